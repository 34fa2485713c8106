/*
 * Declares a refresh by organisation id and a paged load whose page defaults to 1 and flag to
 * true.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.group.list

interface PresenterChatGroupListInterface {
    fun _get_chat_group_list_refresh(_org_id:String?)

    fun _get_chat_group_list_load(_org_id:String?
                                  , _page:Int=1
                                  , _load_or_refresh:Boolean=true)
}
