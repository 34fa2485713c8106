/*
 * Registers the current user's push device tokens with the server and reports the outcome to a
 * generic result view. The user id is read on the calling thread. The request map is then built
 * and sent through the user model inside doAsync. After that, uiThread delivers one callback with
 * a success flag, the path and a status text, and the data argument is always null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user

import hzkj.hzkj_data_library.base._app_context
import hzkj.hzkj_data_library.base.class_.get_model_user_hz
import hzkj.hzkj_data_library.base.user._un_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzUserResultImpl constructor(val _view: ViewBaseResultInterface) : PresenterUserResultInterface {
    override fun _insert_user_device(_ali_device_token: String?, _device_type: String?, _oppo_device_token: String?, _app_type: String?) {
        // Taken now: the caller may clear the user (log out) before the background work runs.
        val un_id = _app_context?._un_id
        doAsync {
            // Null or empty tokens are sent as empty strings, so the token keys are always present
            // in the request.
            var ali_device_token = if (_ali_device_token == null || _ali_device_token.isEmpty()) "" else _ali_device_token
            var oppo_device_token = if (_oppo_device_token == null || _oppo_device_token.isEmpty()) "" else _oppo_device_token
            val mui = get_model_user_hz()
            // If un_id was null, building the map throws before the request is made and uiThread
            // is never reached, so the view gets no callback at all.
            val o = mui._insert_user_device(
                mapOf(
                    Pair(
                        "_interface_name",
                        "/api/user/bindToken"
                    ),
                    Pair(
                        "un_id",
                        un_id ?: throw NullPointerException()
                    ),
                    Pair("token", ali_device_token),
                    Pair(
                        "oppo_token",
                        oppo_device_token
                    ),
                    Pair(
                        "phone_type",
                        _device_type ?: ""
                    ),
                    Pair(
                        "type",
                        _app_type ?: ""
                    )
                )
            )
            uiThread {
                if (o == null) {
                    _view._get_base_result(
                        false,
                        "/api/user/bindToken",
                        "请求失败",
                        null
                    )

                } else {
                    val model: ResultModel = o as ResultModel
                    // Success needs both a non-null msg and its success flag. A response whose
                    // flag is false gives the "添加失败" text instead of the request-failure text used
                    // for a null result.
                    if (model.msg != null && model.msg.success) {
                        _view._get_base_result(
                            true,
                            "/api/user/bindToken",
                            "请求成功",
                            null
                        )
                    } else {
                        _view._get_base_result(
                            false,
                            "/api/user/bindToken",
                            "添加失败",
                            null
                        )
                    }
                }

            }

        }
    }
}
