/*
 * Sends purchase create, update, delete and audit requests off the main thread and reports each
 * outcome to the view on the UI thread. Each method builds a parameter map whose "_interface_name"
 * entry holds the API path and adds user and branch ids from the app context, falling back to "0"
 * when the context or id is missing. The map goes to a model from get_model_purchase_hz or
 * get_model_join_kinder_hz. A call counts as successful only when the returned ResultModel has a
 * non-null msg whose success is true. Every _get_base_result call passes the request's API path as
 * its second argument, so one view can tell the four operations apart, and passes null as its last
 * argument.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_join_kinder_hz
import hzkj.hzkj_data_library.base.class_.get_model_purchase_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The view is the only state kept, so overlapping calls do not interfere and each one reports on
 * its own.
 */
class PresenterHzPurchaseResultImpl(val _view: ViewBaseResultInterface) : PresenterPurchaseResultInterface {

    override fun _insert_purchase_info(_purchase_type_id: Int, _purchase_org_id: Int, _purchase_project: String, _purchase_remark: String, _purchase_money_remark: String, _purchase_money_sum: String, _purchase_item_list: String) {
        // doAsync runs the model call on a background thread, and the later uiThread block
        // switches back so that the view is only touched on the main thread.
        doAsync {

            val mpi = get_model_purchase_hz()

            // If get_model_purchase_hz returns null, the safe call leaves result null and it is
            // reported as a failure below. The money and item fields are passed through unchanged
            // as strings, with items already serialized by the caller.
            var result = mpi?._insert_purchase_model(mapOf(
                    "_interface_name" to "/api/purchase/addPurchase",
                    "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                    "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                    "pro_id" to _purchase_type_id,
                    "org_id" to _purchase_org_id,
                    "app_project" to _purchase_project ,
                    "app_desc" to _purchase_remark,
                    "amt_src" to _purchase_money_remark ,
                    "budget_amt" to _purchase_money_sum,
                    "items" to _purchase_item_list
            ))

            uiThread {

                // Null covers both a missing model and a model call that returned nothing.
                if (result == null) {
                    _view._get_base_result(false ,"/api/purchase/addPurchase" ,"请求失败", null)
                } else {
                    // The cast is unchecked, so a non-null result of any other type throws here on
                    // the UI thread.
                    val model = result as ResultModel
                    if (model.msg != null && model.msg!!.success) {
                        _view._get_base_result( true, "/api/purchase/addPurchase" ,"请求成功" , null)
                    } else {
                        // The server's message is shown when present. Otherwise the same fixed
                        // text as the null case is used.
                        _view._get_base_result(false ,"/api/purchase/addPurchase" , model.msg?.message ?: "请求失败" , null)
                    }
                }
            }

        }
    }


    override fun _update_purchase_info(_purchase_id: Int, _purchase_org_id: Int, _purchase_project: String, _purchase_remark: String, _purchase_money_remark: String, _purchase_money_sum: String, _purchase_item_list: String) {
        doAsync {
            val mpi = get_model_purchase_hz()
            // Unlike insert, this sends purchase_id to identify the record and no pro_id, but the
            // result handling is the same.
            var result = mpi?._update_purchase_model(
                    mapOf(
                            "_interface_name" to "/api/purchase/updatePurchase",
                            "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                            "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                            "purchase_id" to _purchase_id,
                            "org_id" to _purchase_org_id,
                            "app_project" to _purchase_project,
                            "app_desc" to _purchase_remark,
                            "amt_src" to _purchase_money_remark,
                            "budget_amt" to _purchase_money_sum,
                            "items" to _purchase_item_list
                    )
            )
            uiThread {
                if (result == null) {
                    _view._get_base_result(false ,"/api/purchase/updatePurchase" ,"请求失败" ,null);
                } else {
                    val model = result as ResultModel
                    if (model.msg != null && model.msg!!.success) {
                        _view._get_base_result(true ,"/api/purchase/updatePurchase" ,"修改成功" ,null);

                    } else {
                        // This falls back to the fixed failure text only when msg or its message
                        // is null.
                        _view._get_base_result(false ,"/api/purchase/updatePurchase" ,model.msg?.message ?: "请求失败" ,null);
                    }
                }
            }
        }
    }


    override fun _delete_purchase_info(_purchase_id: Int) {
        doAsync {
            // Delete goes through the join-kinder model's delete method, with the purchase path
            // carried in "_interface_name".
            val mjki = get_model_join_kinder_hz()
            val _result = mjki?._delete_join_kinder_model(
                    mapOf(
                            "_interface_name" to "/api/purchase/deletePurchase"
                            , "user_id" to (get_app_context()?.get_user_id() ?: "0")
                            , "branch_id" to (get_app_context()?.get_branch_id() ?: "0")
                            , "purchase_id" to _purchase_id
                    )
            )
            uiThread {
                if (_result == null) {
                    _view._get_base_result(false, "/api/purchase/deletePurchase", "请求失败...", null);
                } else {
                    val model = _result as ResultModel
                    if (model.msg != null && model.msg!!.success) {
                        _view._get_base_result(true, "/api/purchase/deletePurchase", "删除成功...", null);
                    } else {
                        // Unlike insert and update, a failed delete ignores model.msg?.message and
                        // always reports fixed text.
                        _view._get_base_result(false, "/api/purchase/deletePurchase", "删除失败...", null);
                    }
                }
            }
        }
    }

    override fun _auditing_purchase_info(_audit_id: Int, _audit_result: String, _audit_remark: String) {
        doAsync {
            val mjki = get_model_join_kinder_hz()
            // _audit_id is sent as task_id, and the result and opinion strings are passed as
            // given.
            val _result = mjki?._auditing_join_kinder_model(
                    mapOf(
                            "_interface_name" to "/api/purchase/purchaseCheck"
                            , "user_id" to (get_app_context()?.get_user_id() ?: "0")
                            , "branch_id" to (get_app_context()?.get_branch_id() ?: "0")
                            , "task_id" to _audit_id
                            , "result" to _audit_result
                            , "opinion" to _audit_remark
                    )
            )
            uiThread {
                if (_result == null) {
                    _view._get_base_result(false, "/api/purchase/purchaseCheck", "请求失败...", null);
                } else {
                    val model = _result as ResultModel
                    if (model.msg != null && model.msg!!.success) {
                        _view._get_base_result(true, "/api/purchase/purchaseCheck", "审核成功...", null);
                    } else {
                        // As with delete, a server rejection is reported with fixed text rather
                        // than the server's message.
                        _view._get_base_result(false, "/api/purchase/purchaseCheck", "审核失败...", null);
                    }
                }
            }
        }
    }

}
