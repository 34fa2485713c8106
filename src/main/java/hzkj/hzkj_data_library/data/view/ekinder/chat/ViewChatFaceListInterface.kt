package hzkj.hzkj_data_library.data.view.ekinder.chat

import hzkj.hzkj_data_library.data.entity.face.FaceModel

import java.util.ArrayList
import java.util.HashMap

/**
 * The face list itself is never null; its entries may be.
 */
interface ViewChatFaceListInterface {
    //获取表情数据
    fun _get_chat_face_list(_result: Boolean, _interface_name: String, _model: ArrayList<FaceModel.ObjModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
