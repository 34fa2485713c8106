package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.list

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterJoinKinderListInterface {
    fun _get_join_kinder_list_refresh()
    fun _get_join_kinder_list_load(_page: Int)
}
