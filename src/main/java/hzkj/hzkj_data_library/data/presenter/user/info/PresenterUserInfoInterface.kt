/*
 * Declares one operation for fetching user information; it takes no arguments and returns nothing.
 */
package hzkj.hzkj_data_library.data.presenter.user.info

interface PresenterUserInfoInterface {
    //获取用户信息
    fun _get_user_info()
}
