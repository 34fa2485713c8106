package hzkj.hzkj_data_library.ui.chat

/**
 * Message kinds, the same numbers as the server's msg_type (0 text, 1 picture, 2 voice, 3 file).
 */
object ChatMsgType {
    const val _CHAT_TXT = 0
    const val _CHAT_PIC = 1
    const val _CHAT_VOICE = 2
    const val _CHAT_FILE = 3
}
