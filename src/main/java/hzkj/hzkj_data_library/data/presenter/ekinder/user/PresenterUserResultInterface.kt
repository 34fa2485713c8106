/*
 * Contract for presenters that bind a user's Ali and OPPO push tokens.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user

interface PresenterUserResultInterface {
    //添加用户设备令牌
    fun _insert_user_device(_ali_device_token:String?, _device_type: String?, _oppo_device_token:String?, _app_type: String?)
}
