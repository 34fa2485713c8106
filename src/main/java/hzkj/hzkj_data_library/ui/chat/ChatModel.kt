package hzkj.hzkj_data_library.ui.chat

/**
 * One chat bubble as ChatAdapter draws it.
 */
class ChatModel {
    var _app_user_id: String? = null
    var _send_user_id: String? = null
    var _user_name: String? = null
    var _user_head: String? = null
    var _msg_content: String? = null
    var _msg_path: String = ""
    var _msg_date: String? = null
    var _msg_show_date: Boolean = false
    var _msg_mine: Boolean = false
    // True while the local file of this message is still being sent.
    var _msg_load: Boolean = false
    // Voice length in milliseconds.
    var _msg_length: Long = 0
    var _msg_type: Int? = ChatMsgType._CHAT_TXT
}
