/*
 * Loads the first page of pending handle tasks on a background thread and hands the outcome to the
 * view on the UI thread through _get_handle_count. Branch and user ids fall back to "0" when no
 * app context is available. Every callback passes the same endpoint path, page 1, true and null;
 * only the success flag, the ObjModel and the message vary.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.handle.count

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_handle_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleCountInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzHandleCountImpl(val _view: ViewHandleCountInterface) : PresenterHandleCountInterface {
    override fun _get_handle_list_count() {
        doAsync {
            val mhi = get_model_handle_hz()
            val hlm = mhi._get_handle_list(mapOf(
                "_interface_name" to "/api/process/selectHandleTaskListAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                "page_no" to 1,
                "status" to "a",
                "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
            )) as HandleListModel?

            uiThread {
                // With no model at all, the view gets failure and "request failed", plus a fresh
                // empty ObjModel so it never receives null.
                if(hlm == null) {
                    _view._get_handle_count(false, "/api/process/selectHandleTaskListAjax", HandleListModel.MsgModel.ObjModel(),
                        "请求失败", 1, true, null)
                }else{
                    // A model without msg or obj is reported as "data empty". An obj whose list is
                    // empty still counts as success here.
                    if(hlm.msg == null || hlm.msg!!.obj == null) {
                        _view._get_handle_count(false, "/api/process/selectHandleTaskListAjax", HandleListModel.MsgModel.ObjModel(),
                            "数据为空", 1, true, null)
                    }else{
                        _view._get_handle_count(true, "/api/process/selectHandleTaskListAjax", hlm.msg!!.obj!!,
                            "请求成功", 1, true, null)
                    }
                }
            }
        }
    }
}
