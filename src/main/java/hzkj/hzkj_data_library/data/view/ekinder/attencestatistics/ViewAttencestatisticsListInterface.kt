/*
 * Declares a callback that delivers a single non-null ObjModel rather than a list, together with
 * the outcome flag, optional error text and the optional paging and extra-data arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attencestatistics

import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel

import java.util.HashMap

interface ViewAttencestatisticsListInterface {
    //获取考勤统数据
    fun _get_attence_statistics_list(_result: Boolean, _interface_name: String, _model: AttenceStatisticsListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
