package hzkj.hzkj_data_library.data.view.ekinder.chat

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel

import java.util.ArrayList
import java.util.HashMap

/**
 * Shares its element type with the group list; the list is non-null.
 */
interface ViewChatPersonListInterface {
    //获取聊天个人数据
    fun _get_chat_person_list(_result: Boolean, _interface_name: String, _bean: ArrayList<ChatPersonModel.ChatModel>, _msg: String?, _page: Int?, _fp_tag: Boolean?, _fp_map: HashMap<String, Any>?)
}
