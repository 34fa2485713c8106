/*
 * Contract for saving a group chat object passed as a string.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.group.result

interface PresenterChatGroupResultInterface {
    fun _insert_chat_group_info(_chat_obj: String?)
}
