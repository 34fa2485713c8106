/*
 * Declares a single argument-free call for the work-time things list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.thing

interface PresenterWorkTimeThingsListInterface {
    fun _get_work_time_things_list()
}
