/*
 * Declares two operations: sending a code, which accepts a nullable phone, and logging in, which
 * needs both a non-null phone and a non-null code.
 */
package hzkj.hzkj_data_library.data.presenter.user.login

interface PresenterLoginInterface {
    //发送验证码
    fun _send_code(_phone: String?)

    //用户登录
    fun _user_login(_phone: String, _code: String)
}
