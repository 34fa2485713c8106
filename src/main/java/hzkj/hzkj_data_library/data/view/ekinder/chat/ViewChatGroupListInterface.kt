package hzkj.hzkj_data_library.data.view.ekinder.chat

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel

import java.util.ArrayList
import java.util.HashMap

/**
 * Uses the same ChatModel element type as the person list.
 */
interface ViewChatGroupListInterface {
    //获取聊天群数据
    fun _get_chat_group_list(_result: Boolean, _interface_name: String, _obj: ArrayList<ChatPersonModel.ChatModel>, _http_request_msg: String?, _http_request_code: Int?, _load_more_enabled: Boolean?, _load_more_data: HashMap<String, Any>?)
}
