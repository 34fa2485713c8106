/*
 * Declares a single argument-free call for the handle list count.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.handle.count

interface PresenterHandleCountInterface {
    fun _get_handle_list_count()
}
