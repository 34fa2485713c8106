/*
 * Declares one operation for logging out; it takes no arguments and returns nothing.
 */
package hzkj.hzkj_data_library.data.presenter.user.logout

interface PresenterLogoutInterface {
    //退出登录
    fun _login_out()
}
