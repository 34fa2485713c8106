package hzkj.hzkj_data_library.data.presenter.ekinder.department.list

/**
 * 获取 部门列表 的请求接口
 */
interface PresenterDepartmentListInterface {
    /**
     * 获取-部门列表
     */
    fun _get_department_list()
}
