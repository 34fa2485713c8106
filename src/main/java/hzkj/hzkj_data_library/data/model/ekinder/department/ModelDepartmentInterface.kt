package hzkj.hzkj_data_library.data.model.ekinder.department

/*** 部门 ***/
interface ModelDepartmentInterface{

    /*** 获取 部门信息列表 ***/
    fun _get_department_list(_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?

}
