/*
 * Fetches the chat emoji list on a background thread and reports it to the view on the UI thread.
 * The request map carries the endpoint path plus branch and user ids. Each id falls back to "0"
 * when the app context or the id is null. The map is passed to the chat model from
 * get_model_chat_hz. The view's callback then runs once with one of three outcomes: failure when
 * the model returns null, empty when the list is null or empty, or success with the model's list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.face

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_chat_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzChatFaceListImpl(val _view:ViewChatFaceListInterface): PresenterChatFaceListInterface {
    override fun _get_chat_face_list() {
        doAsync {
            var mci=get_model_chat_hz()

            var _branch_id= get_app_context()?.get_branch_id()?:"0"
            var _user_id= get_app_context()?.get_user_id()?:"0"

            var _map=HashMap<String,Any>()
            _map["_interface_name"]= "/api/user/selectEmoji"
            _map["branch_id"]= _branch_id
            _map["user_id"]= _user_id

            var _obj=mci._get_chat_face_list(
                _http_request_map = _map
            )
            uiThread {
                if (_obj!=null) {
                    // The model result is cast without a check, so it must be a FaceModel; any
                    // other type throws here on the UI thread.
                    var _model=_obj as FaceModel
                    if (_model.obj==null||_model.obj.size<=0) {
                        // The status code is 1 in every branch, so the view tells the outcomes
                        // apart by the boolean and message, not the code.
                        _view._get_chat_face_list(false
                            , _interface_name = "/api/user/selectEmoji"
                            , _obj=ArrayList()
                            , _http_request_msg = "数据为空"
                            , _http_request_code = 1
                            , _load_more_enabled = true
                            , _load_more_data = null)
                    } else {
                        _view._get_chat_face_list(true
                            , _interface_name = "/api/user/selectEmoji"
                            , _obj=_model.obj
                            , _http_request_msg = "请求成功"
                            , _http_request_code = 1
                            , _load_more_enabled = true
                            , _load_more_data = null)
                    }
                } else {
                    _view._get_chat_face_list(false
                        , _interface_name = "/api/user/selectEmoji"
                        , _obj=ArrayList()
                        , _http_request_msg = "请求失败"
                        , _http_request_code = 1
                        , _load_more_enabled = true
                        , _load_more_data = null)
                }
            }
        }
    }
}
