/*
 * Contract for presenters that check for a kindergarten public schedule.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

interface PresenterScheduleInfoInterface {
    //查询是否有公共课程表
    fun _get_schedule_has_kinder_info()
}
