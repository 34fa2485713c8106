/*
 * Single callback that delivers LeaveCauseListModel entries from WorkTimeTypeListModel, the same
 * model the type-list callback reads ProcessListModel entries from, plus nullable paging values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel

interface ViewWorkTimeThingsListInterface {
    fun _get_work_time_things_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
