/*
 * Fetches the join-kinder type list on a background thread and hands the outcome to the view on
 * the UI thread. It builds a parameter map of the endpoint path plus branch and user ids, passes
 * it to the model, and reports one of three outcomes to the view: a failed request when the model
 * returns null, success with a non-empty list, or empty data. Every outcome passes page 1, true
 * and null as the last three arguments, so the view always treats this as a first-page load.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.type

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_join_kinder_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderTypeListInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzJoinKinderTypeListImpl(val _view: ViewJoinKinderTypeListInterface):
        PresenterJoinKinderTypeListInterface {
    override fun _get_join_kinder_type_list() {
        doAsync {
            val mjki = get_model_join_kinder_hz()
            // "0" is sent when there is no app context or the lookup gives null, so the request is
            // still made without a real id.
            val branch_id = get_app_context()?.let{ get_branch_id(it) }?: "0"
            val user_id = get_app_context()?.let{ get_user_id(it) }?: "0"
            // The endpoint path travels inside the parameter map under "_interface_name", next to
            // the query values, and the second argument is an empty array.
            val result = mjki._get_join_kinder_type_list(mapOf("_interface_name" to "/api/enter/processList",
                    "branch_id" to branch_id,
                    "user_id" to user_id), arrayOf())

            uiThread {
                when(result) {
                    null -> _view._get_join_kinder_type_list(false,
                            "/api/enter/processList",
                            ArrayList(),
                            "请求失败",
                            1,
                            true,
                            null)
                    else -> {
                        // The cast assumes the model returns a JoinKinderTypeListModel for this
                        // endpoint; any other type throws here on the UI thread.
                        val result_list = result as JoinKinderTypeListModel
                        // An empty list counts as failure rather than as success with no items.
                        if(result_list.msg != null && result_list.msg.obj != null && result_list.msg.obj.size > 0) {
                            _view._get_join_kinder_type_list(true,
                                    "/api/enter/processList",
                                    result_list.msg.obj,
                                    "请求成功",
                                    1,
                                    true,
                                    null)
                        } else {
                            _view._get_join_kinder_type_list(false,
                                    "/api/enter/processList",
                                    ArrayList(),
                                    "数据为空",
                                    1,
                                    true,
                                    null)
                        }
                    }
                }
            }
        }
    }
}
