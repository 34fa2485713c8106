/*
 * Contract for reloading the handle task list and fetching further pages.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.handle.list

interface PresenterHandleListInterface {
    fun _get_handle_list_refresh()
    fun _get_handle_list_load(_page: Int)
}
