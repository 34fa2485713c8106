/*
 * Loads one work-time record off the main thread and reports the outcome to the view on the UI
 * thread. The request map carries the endpoint path under "_interface_name" along with the branch,
 * record and inst ids. Every callback hands back that same path, a success flag, the record or
 * null, and a status message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info

import hzkj.hzkj_data_library.base.class_.get_model_work_time_hz
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzWorkTimeInfoImpl(
        val _view:ViewWorkTimeInfoInterface
):PresenterWorkTimeInfoInterface{
    /**获取工时信息*/
    override fun _get_work_time_info(_work_time_id: Int,_inst_id:Int) {
        doAsync {
            val mwti = get_model_work_time_hz()
            // If there is no app context or it yields no branch id, "0" is sent as the branch id
            // and the request still goes out.
            val s = get_app_context()?.get_branch_id()?:"0"
            val o = mwti._get_work_time_info(mapOf(
                    "_interface_name" to "/api/extraWorkApply/selectExtraWorkInfoAjax",
                    "branch_id" to s,
                    "extra_work_id" to _work_time_id,
                    "inst_id" to _inst_id
            ))
            uiThread {
                // A null model result is reported as a failed request ("请求失败"). A response without
                // msg or msg.obj is reported as empty data ("数据为空"). Only a non-null msg.obj
                // reaches the view with true.
                if(null == o)
                    _view._get_work_time_info(
                            false,
                            "/api/extraWorkApply/selectExtraWorkInfoAjax",
                            null,
                            "请求失败"
                    )
                else{
                    val model = o as WorkTimeInfoModel
                    if(null == model.msg || null == model.msg.obj)
                        _view._get_work_time_info(
                                false,
                                "/api/extraWorkApply/selectExtraWorkInfoAjax",
                                null,
                                "数据为空"
                        )
                    else
                        _view._get_work_time_info(
                                true,
                                "/api/extraWorkApply/selectExtraWorkInfoAjax",
                                model.msg.obj,
                                "请求成功"
                        )
                }
            }
        }
    }
}
