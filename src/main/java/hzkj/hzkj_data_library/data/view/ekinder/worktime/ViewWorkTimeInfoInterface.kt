/*
 * Single callback that delivers a Boolean result, the interface name, a nullable ObjModel detail
 * and error text, with no paging values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel

interface ViewWorkTimeInfoInterface {
    fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?)
}
