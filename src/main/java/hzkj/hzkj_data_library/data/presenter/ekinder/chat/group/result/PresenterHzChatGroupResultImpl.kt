/*
 * Saves a group chat object through the model on a background thread and reports the outcome to a
 * view on the UI thread. The presenter reads the branch and user ids itself and sends them with
 * the chat string. It then maps the model's reply to one of three _get_base_result calls, each
 * with a null _fp_tag.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.group.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelHzGroupChatImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzChatGroupResultImpl(val _view : ViewBaseResultInterface) : PresenterChatGroupResultInterface{

    override fun _insert_chat_group_info(_chat_obj: String?) {
        doAsync {
            val _model = ModelHzGroupChatImpl()

            // Both ids fall back to "0" when there is no app context or the lookup returns null,
            // so the request map never holds a null id.
            var _branch_id = "0"
            if(null != get_app_context())
                _branch_id = get_branch_id(get_app_context()!!) ?: "0"

            var _user_id = "0"
            if(null != get_app_context())
                _user_id = get_un_id(get_app_context()!!) ?: "0"

            // A null _chat_obj is sent as "" under orgChatObj.
            val _result = _model._insert_chat_model(mapOf("_interface_name" to "/api/orgChat/saveOrgChat",
                    "branch_id" to _branch_id,
                    "user_id" to _user_id,
                    "orgChatObj" to (_chat_obj ?: "")))

            // The model call above runs off the UI thread, and the view is only called from inside
            // this block.
            uiThread {
                // A null reply is reported as false before any cast is attempted.
                if (null == _result) {
                    _view._get_base_result(_result = false,
                            _interface_name = "/api/orgChat/saveOrgChat",
                            _msg = "请求失败",
                            _fp_tag = null)
                    return@uiThread
                }
                val _chat_result = _result as ResultModel
                // A parsed reply whose success flag is false gets its own message, separate from
                // the null-reply case.
                if (!_chat_result.success) {
                    _view._get_base_result(_result = false,
                            _interface_name = "/api/orgChat/saveOrgChat",
                            _msg = "添加失败",
                            _fp_tag = null)
                } else {
                    _view._get_base_result(_result = true,
                            _interface_name = "/api/orgChat/saveOrgChat",
                            _msg = "请求成功",
                            _fp_tag = null)
                }
            }
        }
    }
}
