/*
 * Fetches the department list for the signed-in user on a background thread and reports the
 * outcome to the view on the UI thread. The department model is called synchronously inside
 * doAsync with the branch and user ids. Its result is turned into one of three view calls: a
 * non-empty list, an empty list, or a failed request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.department.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_dept_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.view.ekinder.department.ViewDepartmentListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 获取 服务器 部门列表接口的 Impl
 */
class PresenterHzDepartmentListImpl(val _view:ViewDepartmentListInterface) :PresenterDepartmentListInterface {
    /**
     * 获取-部门列表
     */
    override fun _get_department_list() {
        // The model call blocks, so it runs on Anko's background executor; the view callback must
        // not run here, which is why it is wrapped in uiThread below.
        doAsync {
           val mdi = get_model_dept_hz()
           // Sends all_branch as false; when get_app_context returns null, branch_id and user_id
           // both fall back to the string "0".
           val o = mdi._get_department_list(
                   mapOf(
                           "_interface_name" to "/api/pub/selectDeptListAjax",
                           "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),     // 分配的分店的id，默认为 0
                           "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"), // 登陆者的id，默认为 0
                           "all_branch" to false  // 是否获取所有分店的
                   )
           )
            uiThread {
                // A null result from the model is reported as a failure. Otherwise the standalone
                // cast smart-casts o to DepartmentListModel, and it throws ClassCastException if
                // the model returns another type.
                if(o != null){
                    (o as DepartmentListModel)
                    when{
                        // Success needs msg, msg.obj and at least one entry. A present but empty
                        // obj takes the else branch with "数据为空" and a fresh empty list, so the
                        // view never receives null.
                        o.msg != null && o.msg!!.obj != null && o.msg!!.obj!!.size > 0 ->{
                            _view._get_department_list(
                                    true,
                                    "/api/pub/selectMyDeptListAjax",
                                    o.msg!!.obj!!,
                                    "请求成功",
                                    1,
                                    true,
                                    null
                            )
                        }
                        else -> {
                            _view._get_department_list(
                                    false,
                                    "/api/pub/selectMyDeptListAjax",
                                    ArrayList<DepartmentListModel.MsgModel.ObjModel>(),
                                    "数据为空",
                                    1,
                                    true,
                                    null
                            )
                        }
                    }
                }else{
                    _view._get_department_list(
                            false,
                            "/api/pub/selectMyDeptListAjax",
                            ArrayList<DepartmentListModel.MsgModel.ObjModel>(),
                            "请求失败",
                            1,
                            true,
                            null
                    )
                }
            }
        }
    }
}
