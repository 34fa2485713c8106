/*
 * Sends a chat object string to the save-user-chat endpoint on a background thread and reports the
 * outcome back to a view. The call reads branch and user ids from the app context and passes them,
 * with the string, to the chat model. It then switches to the UI thread and picks one of three
 * messages: request failed, add failed or request succeeded. The data argument passed to the view
 * is null in every case.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_chat_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzChatPersonResultImpl(_view: ViewBaseResultInterface): PresenterChatPersonResultInterface {

    // result 控制层
    val _view = _view


    override fun _insert_chat_person_info(_chat_obj: String?) {
        doAsync {
            // ①拿到 model 层操作者
            val _model_chat = get_model_chat_hz()
            // ②拿到 branch_id user_id json_obj
            val _branch_id = get_app_context()?.let { get_branch_id(it) } ?:"0"
            // Both ids fall back to "0" when no app context is available, and a null chat string
            // becomes an empty string.
            val _user_id = get_app_context()?.let { get_un_id(it) } ?:"0"
            val _json_obj = _chat_obj ?:""
            // 存储 UserChat 的接口地址
            val _user_chat_save = "/api/user/saveUserChat".toString()
            // ③拿到 model 层获取数据的结果
            var _result_msg = _model_chat._insert_chat_model(mapOf(
                "_interface_name" to _user_chat_save,
                "branch_id" to _branch_id,
                "user_id" to _user_id,
                "userChatObj" to _json_obj
            ))
            // ④返回主线程，更新 UI 显示
            uiThread {

                // a) 返回空，更新“请求失败”的数据显示
                if(_result_msg == null){
                    _view._get_base_result(false,_user_chat_save,"请求失败",null)
                } else{
                    // b) 返回不为空，更新 UI
                    val _result_ok = _result_msg as ResultModel
                    if(!_result_ok.success){
                        // A non-null result whose success flag is false is still reported to the
                        // view as a failure.
                        _view._get_base_result(false, _user_chat_save, "添加失败", null)
                    } else {
                        _view._get_base_result(true, _user_chat_save, "请求成功", null)
                    }
                }
            }// end of uiThread
        }// end of doAsync
    }// end of insert_chat_person_info

}
