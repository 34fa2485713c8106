/*
 * Forwards the department list read, with its map and field array, to get_cache()._bridg_object
 * along with a new DepartmentListModel. Unlike the other methods in this package, this one has no
 * @Synchronized.
 */
package hzkj.hzkj_data_library.data.model.ekinder.department

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel

/*** 部门 ***/
class ModelHzDepartmentImpl: ModelDepartmentInterface {

    /*** 获取 部门信息列表 ***/
    override fun _get_department_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_map, _array, DepartmentListModel())
    }
}
