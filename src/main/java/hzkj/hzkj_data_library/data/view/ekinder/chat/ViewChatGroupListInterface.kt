package hzkj.hzkj_data_library.data.view.ekinder.chat

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel

import java.util.ArrayList
import java.util.HashMap

/**
 * Uses the same ChatModel element type as the person list; entries may be null.
 */
interface ViewChatGroupListInterface {
    //获取聊天群数据
    fun _get_chat_group_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChatPersonModel.ChatModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
