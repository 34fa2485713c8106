package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.handle

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterJoinKinderHandleListInterface {
    fun _get_join_kinder_handle_list_refresh(_join_inst_id: Int)
    fun _get_join_kinder_handle_list_load(_join_inst_id: Int, _page: Int)
}
