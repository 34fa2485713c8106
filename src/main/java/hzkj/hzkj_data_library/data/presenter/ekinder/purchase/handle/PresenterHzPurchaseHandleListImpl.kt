/*
 * Fetches pages of process tasks for one purchase instance in the background and hands each
 * outcome to the view on the UI thread. Both methods build the same request map, call the purchase
 * model and report through one view callback. The map uses the stored branch and user ids, or "0"
 * when there is no app context. Refresh asks for page 1 with the refresh flag true. Load asks for
 * the page after the one it is given, passes false, and reports the page the list now reaches.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.handle

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_purchase_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseHandleListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The view passed in receives every result; the class keeps no other state between calls.
 */
class PresenterHzPurchaseHandleListImpl(val _view: ViewPurchaseHandleListInterface) : PresenterPurchaseHandleListInterface {

    override fun _get_purchase_handle_list_refresh(_purchase_inst_id: Int) {
        doAsync {
            val map = mapOf(
                "_interface_name" to "/api/process/processTaskList",
                "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                "page_no" to 1,
                "page_size" to HttpRequestInterface.HZ_PAGE_SIZE,
                "inst_id" to _purchase_inst_id
            )
            val result = get_model_purchase_hz()._get_purchase_handle_list(map)
            uiThread {
                // A null result is treated as a failed request, so the view gets an empty list and
                // page 1.
                if (result == null) {
                    _view._get_purchase_handle_list(false, "/api/process/processTaskList", ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>(), "请求失败", 1, true,null)
                } else {
                    (result as PurchaseHandleListModel).let {
                        // A missing msg, obj or list, or a list of size 0, counts as no data
                        // rather than an error.
                        if (it.msg == null || it.msg.obj == null || it.msg.obj.list==null || it.msg.obj.list.size<=0) {
                            _view._get_purchase_handle_list(false, "/api/process/processTaskList", ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>(), "数据为空", 1, true,null)
                        } else {
                            _view._get_purchase_handle_list(true, "/api/process/processTaskList", it.msg.obj.list, "请求成功", 1, true,null)
                        }
                    }
                }
            }
        }
    }//结束_get_purchase_handle_list_refresh

    override fun _get_purchase_handle_list_load(_purchase_inst_id: Int,_page: Int) {
        // If the view has shown page 2, _page is 2 and this requests page_no 3.
        var _now_page = _page + 1
        doAsync {
            val map = mapOf(
                "_interface_name" to "/api/process/processTaskList",
                "branch_id" to (get_app_context()?.get_branch_id() ?: "0"),
                "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                "page_no" to _now_page,
                "page_size" to HttpRequestInterface.HZ_PAGE_SIZE,
                "inst_id" to _purchase_inst_id
            )
            val result = get_model_purchase_hz()._get_purchase_handle_list(map)
            uiThread {
                if (result == null) {
                    // Stepping back reports the last page actually loaded: _page 2 requests 3 and
                    // reports 2, so the next load asks for page 3 again.
                    _now_page--
                    _view._get_purchase_handle_list(false, "/api/process/processTaskList", ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>(), "请求失败", _now_page, false,null)
                } else {
                    (result as PurchaseHandleListModel).let {
                        if (it.msg == null || it.msg.obj == null || it.msg.obj.list==null || it.msg.obj.list.size<=0) {
                            // An empty page also steps back, so reaching the end of the data
                            // leaves the reported page unchanged.
                            _now_page--
                            _view._get_purchase_handle_list(false, "/api/process/processTaskList", ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>(), "数据为空", _now_page, false,null)
                        } else {
                            // The reported page, passed back as _page, makes the next load request
                            // the page after it.
                            _view._get_purchase_handle_list(true, "/api/process/processTaskList", it.msg.obj.list, "请求成功", _now_page, false,null)
                        }
                    }
                }
            }
        }
    }//结束_get_purchase_handle_list_load

}//结束PresenterHzPurchaseHandleListImpl
