package hzkj.hzkj_data_library.data.presenter.ekinder.message.work.list

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterWorkMessageListInterface {
    fun _get_message_list_refresh()
    fun _get_message_list_load(_page: Int)
}
