/*
 * Single callback that delivers ProcessListModel entries from WorkTimeTypeListModel, the same
 * model the things-list callback reads LeaveCauseListModel entries from, plus nullable paging
 * values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel

interface ViewWorkTimeTypeListInterface {
    fun _get_work_time_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
