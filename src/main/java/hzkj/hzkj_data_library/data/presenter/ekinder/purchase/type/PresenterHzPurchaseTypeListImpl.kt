/*
 * Loads the purchase process types for the current user and branch and shows them in the view.
 * _get_purchase_type_list builds the request map and calls the purchase model on a background
 * thread. It then switches to the UI thread and makes exactly one call to the view: request
 * failed, success, or empty data. The two failure paths pass a new empty list, so the view never
 * receives a null list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.type

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_purchase_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzPurchaseTypeListImpl(val _view: ViewPurchaseTypeListInterface)
    :PresenterPurchaseTypeListInterface{

    /**
     * _type is passed straight through as the request's "type" field.
     */
    override fun _get_purchase_type_list(_type: Int) {
        doAsync {
            val model = get_model_purchase_hz()
            // missing context or ids fall back to "0"
            val result = model._get_purchase_type_list(mapOf("_interface_name" to "/api/purchase/processList"
                    , "type" to _type, "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0") , "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0")))
            // The view is only touched here, after the blocking model call has returned in the
            // background block.
            uiThread {
                // A null result is reported as a failed request ("请求失败").
                if (result == null) {
                    _view._get_purchase_type_list(false, "/api/purchase/processList", ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>(), "请求失败", 1, true,null)
                } else if ((result as PurchaseTypeListModel).msg != null && result.msg.obj != null && result.msg.obj != null && result.msg.obj != null &&
                        result.msg.obj.size > 0) {
                    _view._get_purchase_type_list(true, "/api/purchase/processList", result.msg.obj, "请求成功", 1, true,null)
                } else {
                    // Covers a null msg, a null obj or a zero-length list, all reported as "数据为空".
                    _view._get_purchase_type_list(false, "/api/purchase/processList", ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>(), "数据为空", 1, true,null)
                }
            }
        }
    }

}
