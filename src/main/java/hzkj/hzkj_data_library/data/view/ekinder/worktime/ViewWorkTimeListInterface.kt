/*
 * Single callback that delivers a Boolean result, the interface name, a non-null list of ListModel
 * items, error text, and nullable page, refresh and extra-map values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel

interface ViewWorkTimeListInterface {
    fun _get_work_time_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
