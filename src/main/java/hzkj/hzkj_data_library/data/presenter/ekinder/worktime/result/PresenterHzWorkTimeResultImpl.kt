/*
 * Sends extra-work applications to a remote API on a background thread and reports each outcome to
 * a view. Each of the four operations builds a parameter map holding the API path under
 * "_interface_name", the current branch and user ids, and its own payload. It passes that map to
 * the matching method of the object from get_model_work_time_hz, then switches to the UI thread
 * and calls _get_base_result once. That callback gets a success flag, the same API path (which
 * lets the view tell which call answered), a status message and a null data argument.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.result

import hzkj.hzkj_data_library.base.class_.get_model_work_time_hz
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * _view receives every outcome, and is called only from inside a uiThread block.
 */
class PresenterHzWorkTimeResultImpl(val _view: ViewBaseResultInterface) : PresenterWorkTimeResultInterface {
    /**
     * _work_time_type_id is sent as process_id, and the JSON string is sent unchanged as
     * extraWorkObj.
     */
    override fun _insert_work_time_info(_work_time_type_id: String, _work_time_json_object_string: String) {
        doAsync {
            val mwti = get_model_work_time_hz()
            // A missing app context yields "0" for both branch_id and user_id, so the request is
            // still sent rather than skipped.
            val o = mwti._insert_work_time_model(mapOf(
                    "_interface_name" to "/api/extraWorkApply/addExtraWorkApplyAjax",
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "process_id" to _work_time_type_id,
                    "extraWorkObj" to _work_time_json_object_string))
            uiThread {
                // A null return from the model is reported as a request failure, kept apart from a
                // rejection by the server below.
                if (o == null) {
                    _view._get_base_result(false, "/api/extraWorkApply/addExtraWorkApplyAjax", "请求失败", null)
                } else {
                    // A non-null result is cast to ResultModel, so the model call has to return
                    // that type.
                    val model = (o as ResultModel)
                    // This fails when the response has no msg or msg.success is false; for
                    // example, a msg with success=false gives the add-failed message with a false
                    // flag.
                    if (model.msg == null || !model.msg.success) {
                        _view._get_base_result(false, "/api/extraWorkApply/addExtraWorkApplyAjax", "添加失败", null)
                    } else {
                        _view._get_base_result(true, "/api/extraWorkApply/addExtraWorkApplyAjax", "请求成功", null)
                    }
                }
            }
        }
    }

    /**
     * A null JSON argument is sent as an empty string in extraWorkObj, and no separate record id
     * is added to the map.
     */
    override fun _update_work_time_info(_work_time_info_json_object: String?) {
        doAsync {
            val mwti = get_model_work_time_hz()
            val o = mwti._update_work_time_model(mapOf(
                    "_interface_name" to "/api/extraWorkApply/updateExtraWorkApplyAjax",
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "extraWorkObj" to (_work_time_info_json_object ?: "")))
            uiThread {
                if (o == null) {
                    _view._get_base_result(false, "/api/extraWorkApply/updateExtraWorkApplyAjax", "请求失败", null)
                } else {
                    val model = (o as ResultModel)
                    // Same test as in insert: a missing msg and a false success flag both report a
                    // failed update.
                    if (model.msg == null || !model.msg.success) {
                        _view._get_base_result(false, "/api/extraWorkApply/updateExtraWorkApplyAjax", "修改失败", null)
                    } else {
                        _view._get_base_result(true, "/api/extraWorkApply/updateExtraWorkApplyAjax", "修改成功", null)
                    }
                }
            }
        }
    }

    /**
     * The id goes into the map as an Int under extra_work_id, while the other operations send
     * String payloads.
     */
    override fun _delete_work_time_info(_work_time_id: Int) {
        doAsync {
            val mwti = get_model_work_time_hz()
            val o = mwti._delete_work_time_model(mapOf(
                    "_interface_name" to "/api/extraWorkApply/deleteExtraWorkApplyAjax",
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "extra_work_id" to _work_time_id))
            uiThread {
                if (o == null) {
                    _view._get_base_result(false, "/api/extraWorkApply/deleteExtraWorkApplyAjax", "请求失败...", null)
                } else {
                    val model = (o as ResultModel)
                    // A response with no msg or with success=false reports a failed delete, not a
                    // request failure.
                    if (model.msg == null || !model.msg.success) {
                        _view._get_base_result(false, "/api/extraWorkApply/deleteExtraWorkApplyAjax", "删除失败...", null)
                    } else {
                        _view._get_base_result(true, "/api/extraWorkApply/deleteExtraWorkApplyAjax", "删除成功...", null)
                    }
                }
            }
        }
    }

    /**
     * The task id is sent as curr_task_id, and the review payload is sent as extraWorkObj.
     */
    override fun _auditing_work_time_info(_work_time_task_id: Int, _work_time_task_obj: String) {
        doAsync {
            val mwti = get_model_work_time_hz()
            val o = mwti._auditing_work_time_model(mapOf(
                    "_interface_name" to "/api/extraWorkApply/examineExtraWorkApplyAjax",
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "curr_task_id" to _work_time_task_id,
                    "extraWorkObj" to _work_time_task_obj))
            uiThread {
                if (o == null) {
                    _view._get_base_result(false, "/api/extraWorkApply/examineExtraWorkApplyAjax", "请求失败...", null)
                } else {
                    val model = (o as ResultModel)
                    // The review counts as succeeded only when msg exists and msg.success is true.
                    if (model.msg == null || !model.msg.success) {
                        _view._get_base_result(false, "/api/extraWorkApply/examineExtraWorkApplyAjax", "审核失败...", null)
                    } else {
                        _view._get_base_result(true, "/api/extraWorkApply/examineExtraWorkApplyAjax", "审核成功...", null)
                    }
                }
            }
        }
    }
}
