/*
 * Fetches the same response from the same endpoint as the things-list presenter, off the main
 * thread, but hands the view only processList, on the UI thread. Branch and user ids are read from
 * the app context.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.type

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_work_time_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeTypeListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzWorkTimeTypeListImpl(val _view:ViewWorkTimeTypeListInterface): PresenterWorkTimeTypeListInterface {

    override fun _get_work_time_type_list() {
        doAsync {
            val model = get_model_work_time_hz()
            // Each id becomes "0" when get_app_context returns null, so the request is still sent
            // without a context.
            val o=model._get_work_time_type_list(mapOf("_interface_name" to "/api/extraWorkApply/selectApplyTypeListAjax",
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),"user_id" to (get_app_context()?.let { get_user_id(it) }?:"0")
            ))
                    uiThread {
                        // The failure calls keep the endpoint path and the other trailing
                        // arguments the same as the success call; only the flag, list and message
                        // differ.
                        if(o==null) {
                            _view._get_work_time_type_list(false, "/api/extraWorkApply/selectApplyTypeListAjax", ArrayList(), "请求失败", 1, true, null)
                        }else{
                            o as WorkTimeTypeListModel
                            // Success requires msg, obj and processList to be non-null and
                            // processList to hold at least one entry; an empty processList is
                            // reported as "数据为空" even if leaveCauseList has items.
                            if(o.msg!=null&&o.msg.obj!=null&&o.msg.obj!=null&&o.msg.obj.processList!=null&&o.msg.obj.processList.size>0) {
                                _view._get_work_time_type_list(true, "/api/extraWorkApply/selectApplyTypeListAjax", o.msg.obj.processList, "请求成功", 1, true, null)
                            }else{
                                _view._get_work_time_type_list(false, "/api/extraWorkApply/selectApplyTypeListAjax", ArrayList(), "数据为空", 1, true, null)
                            }
                        }

            }
        }
    }
}
