/*
 * Declares one operation that submits a chat object string for saving.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.result

interface PresenterChatPersonResultInterface {

    fun _insert_chat_person_info(_chat_obj:String?)

}
