package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.list

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterWorkTimeListInterface {
    fun _get_work_time_list_refresh()
    fun _get_work_time_list_load(_page: Int)
}
