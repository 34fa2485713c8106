package hzkj.hzkj_data_library.data.model.ekinder.chat

/*** 班级圈 ***/

interface ModelChatInterface{

    /*** 获取 班级圈信息列表 ***/
    fun _get_chat_list(_http_request_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /*** 获取 表情列表 ***/
    fun _get_chat_face_list(_http_request_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?


    /*** 新增 班级圈信息 ***/
    fun _insert_chat_model(_http_request_map: Map<String,Any>): Any?
}
