/*
 * Declares a callback that delivers department entries. The list and its ObjModel elements are
 * both non-null. It also passes the outcome flag, optional error text and the optional paging and
 * extra-data arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.department

import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewDepartmentListInterface {
    //获取部门数据
    fun _get_department_list(_result: Boolean, _interface_name: String, _model: ArrayList<DepartmentListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
