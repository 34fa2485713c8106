package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.handle

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterWorkTimeHandleListInterface {
    fun _get_work_time_handle_list_refresh(_work_inst_id: Int)
    fun _get_work_time_handle_list_load(_work_inst_id: Int, _page: Int)
}
