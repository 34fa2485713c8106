/*
 * Sends enrollment records to a backend model to add, update, delete or audit them, and reports
 * each outcome to the view given at construction. Each method builds a parameter map that holds
 * the request path under "_interface_name", the user and branch ids from the app context, and its
 * own fields. It then runs the model call inside Anko's doAsync and calls _view._get_base_result
 * inside uiThread. That callback receives a success flag, the same path, a message and null. The
 * view is the only state the calls share, and nothing here orders concurrent calls.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_join_kinder_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

//- 招生
class PresenterHzJoinKinderResultImpl(val _view: ViewBaseResultInterface)
    : PresenterJoinKinderResultInterface
{
    //- 添加招生信息
    override fun _insert_join_kinder_info(_join_kinder_type_id: Int, _join_kinder_org_id: Int,
                                          _join_kinder_thing: String, _join_kinder_person_num: String,
                                          _join_kinder_date: String, _join_kinder_person_list: String) {

        // The model call runs off the main thread, and the view is touched only inside the
        // uiThread block below.
        doAsync {
            val mjki = get_model_join_kinder_hz()

            // If the app context is null, branch_id and user_id fall back to "0", so the request
            // is still sent with both ids as "0". The map mixes value types: the ids are Strings
            // and pro_id and org_id are Ints.
            val map = mapOf(
                "_interface_name" to "/api/enter/addEnter",
                "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                "pro_id" to _join_kinder_type_id,
                "org_id" to _join_kinder_org_id,
                "enter_cause" to _join_kinder_thing,
                "people_nums" to _join_kinder_person_num,
                "enter_date" to _join_kinder_date,
                "people_list" to _join_kinder_person_list)

            // The model's return value is untyped here, and a null return is reported below as a
            // request failure.
            val _result = mjki._insert_join_kinder_model(map)

            uiThread {

                // A null result and an unsuccessful result send different messages, so the view
                // can tell a failed request from a rejected one.
                if (_result == null)
                    _view._get_base_result(false, "/api/enter/addEnter", "请求失败", null)

                else {

                    val r = _result as ResultModel

                    // Success needs both a non-null msg and msg.success true. A missing msg counts
                    // as failure.
                    if (r.msg != null && r.msg.success) {
                        // The path goes back with the flag so a view that shares one callback
                        // across requests can tell which one finished.
                        _view._get_base_result(true, "/api/enter/addEnter", "请求成功", null)
                    } else
                        _view._get_base_result(false, "/api/enter/addEnter", "添加失败", null)
                }
            }
        }
    }

    //- 修改招生信息
    override fun _update_join_kinder_info(_join_kinder_id: Int, _join_kinder_org_id: Int,
                                          _join_kinder_thing: String, _join_kinder_person_num: String,
                                          _join_kinder_date: String, _join_kinder_person_list: String) {

        doAsync {
            val mjki = get_model_join_kinder_hz()

            // Unlike insert, this map sends enter_id to name the existing record and has no
            // pro_id, so the type cannot be changed through this call.
            val map = mapOf(
                "_interface_name" to "/api/enter/updateEnter",
                "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                "enter_id" to _join_kinder_id,
                "org_id" to _join_kinder_org_id,
                "enter_cause" to _join_kinder_thing,
                "people_nums" to _join_kinder_person_num,
                "enter_date" to _join_kinder_date,
                "people_list" to _join_kinder_person_list)

            val _result = mjki._update_join_kinder_model(map)

            uiThread {

                if (_result == null)
                    _view._get_base_result(false, "/api/enter/updateEnter", "请求失败", null)
                else {

                    val r = _result as ResultModel

                    // This uses the same success test as insert, and only the message texts
                    // differ.
                    if (r.msg != null && r.msg.success)
                        _view._get_base_result(true, "/api/enter/updateEnter", "修改成功", null)
                    else
                        _view._get_base_result(false, "/api/enter/updateEnter", "修改失败", null)
                }
            }
        }
    }

    //- 删除招生信息
    override fun _delete_join_kinder_info(_join_kinder_id: Int) {
        doAsync {
            val mjki = get_model_join_kinder_hz()

            // Delete sends only the record id plus the user and branch ids.
            val map = mapOf(
                "_interface_name" to "/api/enter/deleteEnter",
                "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                "enter_id" to _join_kinder_id)

            val _result = mjki._delete_join_kinder_model(map)

            uiThread {

                if (_result == null)
                    _view._get_base_result(false, "/api/enter/deleteEnter", "请求失败...", null)

                else {
                    val r = _result as ResultModel

                    // A failed delete is reported with the same path, so the view can keep or
                    // restore the row.
                    if (r.msg != null && r.msg.success)
                        _view._get_base_result(true, "/api/enter/deleteEnter", "删除成功...", null)
                    else
                        _view._get_base_result(false, "/api/enter/deleteEnter", "删除失败...", null)

                }
            }
        }
    }

    //- 审核招生信息
    override fun _auditing_join_kinder_info(_audit_id: Int, _audit_result: String, _audit_remark: String) {
        doAsync {
            val mjki = get_model_join_kinder_hz()

            // The audit id is sent as task_id, and the remark is sent as opinion, next to the
            // result string.
            val map = mapOf(
                "_interface_name" to "/api/enter/enterCheck",
                "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                "task_id" to _audit_id,
                "result" to _audit_result,
                "opinion" to _audit_remark)

            val _result = mjki._auditing_join_kinder_model(map)

            uiThread {

                if (_result == null)
                    _view._get_base_result(false, "/api/enter/enterCheck", "请求失败...", null)

                else {
                    val r = _result as ResultModel

                    // As in the other methods, success is reported only when msg is present and
                    // msg.success is true.
                    if (r.msg != null && r.msg.success)
                        _view._get_base_result(true, "/api/enter/enterCheck", "审核成功...", null)
                    else
                        _view._get_base_result(false, "/api/enter/enterCheck", "审核失败...", null)

                }
            }
        }
    }


}
