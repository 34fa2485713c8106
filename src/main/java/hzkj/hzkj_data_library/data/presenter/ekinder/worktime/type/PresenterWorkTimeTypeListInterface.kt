/*
 * Declares a single argument-free call for the work-time type list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.type

interface PresenterWorkTimeTypeListInterface {
    fun _get_work_time_type_list()
}
