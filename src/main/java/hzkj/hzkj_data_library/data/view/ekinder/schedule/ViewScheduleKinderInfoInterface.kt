/*
 * Single callback that delivers a Boolean result, the interface name, a nullable MsgModel (one
 * level above ObjModel) and error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.schedule

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel

interface ViewScheduleKinderInfoInterface {
    fun _get_schedule_kinder_info(_result: Boolean, _interface_name: String, _model: ScheduleIfKinderModel.MsgModel?, _error: String?)
}
