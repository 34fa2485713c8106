package hzkj.hzkj_data_library.data.view.ekinder.chat

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel

import java.util.ArrayList
import java.util.HashMap

/**
 * Shares its element type with the group list; the list is non-null, entries nullable.
 */
interface ViewChatPersonListInterface {
    //获取聊天个人数据
    fun _get_chat_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChatPersonModel.ChatModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
