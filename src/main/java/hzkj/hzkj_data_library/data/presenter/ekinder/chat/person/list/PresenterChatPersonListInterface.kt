/*
 * Contract for fetching a user's chat list with a sendee id, either as a fresh first page or as a
 * following page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.list

interface PresenterChatPersonListInterface {
    //get refresh
    fun _get_chat_person_list_refresh(_sendee_id : String?)

    //get load more
    fun _get_chat_person_list_load(_sendee_id : String?,
                                   _page: Int,
                                   _load_or_refresh: Boolean)
}
