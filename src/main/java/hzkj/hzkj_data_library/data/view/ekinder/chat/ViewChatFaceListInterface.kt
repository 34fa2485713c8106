package hzkj.hzkj_data_library.data.view.ekinder.chat

import hzkj.hzkj_data_library.data.entity.face.FaceModel

import java.util.ArrayList
import java.util.HashMap

/**
 * The face list itself is never null.
 */
interface ViewChatFaceListInterface {
    //获取表情数据
    fun _get_chat_face_list(_result: Boolean, _interface_name: String, _obj: ArrayList<FaceModel.ObjModel>, _http_request_msg: String?, _http_request_code: Int?, _load_more_enabled: Boolean?, _load_more_data: HashMap<String, Any>?)
}
