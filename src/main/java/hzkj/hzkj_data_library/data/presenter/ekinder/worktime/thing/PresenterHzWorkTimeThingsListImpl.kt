/*
 * Requests the type list from the selectApplyTypeListAjax endpoint on a background thread, using
 * the model from get_model_work_time_hz, then reports to the view on the UI thread. Only the
 * leaveCauseList part of the response reaches the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.thing

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_work_time_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeThingsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzWorkTimeThingsListImpl(val _view: ViewWorkTimeThingsListInterface): PresenterWorkTimeThingsListInterface {
    override fun _get_work_time_things_list() {
        doAsync {
            val model = get_model_work_time_hz()
            // The endpoint path goes in the same map as the request parameters under
            // _interface_name; each id falls back to "0" when get_app_context returns null.
            val o=model._get_work_time_type_list(mapOf("_interface_name" to "/api/extraWorkApply/selectApplyTypeListAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),"user_id" to (get_app_context()?.let { get_user_id(it) }?:"0")
            ))
            uiThread {
                // A null model result is reported as failure with an empty list, so the view gets
                // a list on every branch.
                if(o==null) {
                    _view._get_work_time_things_list(false, "/api/extraWorkApply/selectApplyTypeListAjax", ArrayList(), "请求失败", 1, true, null)
                }else{
                    // The cast smart-casts o for the checks below and throws if the model returned
                    // another type.
                    o as WorkTimeTypeListModel
                    // Success needs msg, obj and a non-empty leaveCauseList; a missing level or a
                    // list of size 0 falls to the "数据为空" branch.
                    if(o.msg!=null&&o.msg.obj!=null&&o.msg.obj!=null&&o.msg.obj.leaveCauseList!=null&&o.msg.obj.leaveCauseList.size>0) {
                        _view._get_work_time_things_list(true, "/api/extraWorkApply/selectApplyTypeListAjax", o.msg.obj.leaveCauseList, "请求成功", 1, true, null)
                    }else{
                        _view._get_work_time_things_list(false, "/api/extraWorkApply/selectApplyTypeListAjax", ArrayList(), "数据为空", 1, true, null)
                    }
                }
            }
        }
    }
}
