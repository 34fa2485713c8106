/*
 * Declares a single argument-free call for the chat face list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.face

interface PresenterChatFaceListInterface {
    fun _get_chat_face_list()
}
