/*
 * Declares a callback that delivers class entries for attendance statistics. Unlike the
 * announcement lists, neither the list nor its ObjModel elements are nullable, so entries need no
 * null check. It also passes the usual outcome, error and paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attencestatistics

import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewAttencestatisticsKinderTypeListInterface {
    //获取儿童考勤页面班级列表数据
    fun _get_attence_statistics_kinder_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
