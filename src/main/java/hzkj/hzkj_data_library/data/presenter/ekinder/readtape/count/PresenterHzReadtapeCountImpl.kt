/*
 * Asks for the red tape record data of the current user and branch and hands the count object to
 * the view. The model call runs on a background thread with a fixed first page (pageNo 1) and the
 * page size from HttpRequestInterface.get_HZ_PAGE_SIZE(). The result is then delivered on the UI
 * thread. Only the obj part of the response reaches the view. Unlike the purchase type presenter,
 * success needs only a non-null obj and no size check.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.count

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_readtape_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeCountModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeCountInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzReadtapeCountImpl(val _view: ViewReadtapeCountInterface)
    : PresenterReadtapeCountInterface {

    override fun _get_readtape_list_count() {
        doAsync {
            val model = get_model_readtape_hz()

            // missing context or ids fall back to "0"
            val result = model._get_readtape_count(mapOf("_interface_name" to "/api/redTape/selectRedTapeListAjax", "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0") , "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"), "pageNo" to 1, "pageSize" to HttpRequestInterface.get_HZ_PAGE_SIZE()))
            uiThread {
                // A null result means the request failed. The view gets a freshly built empty
                // ObjModel instead of null.
                if (result == null) {
                    _view._get_readtape_count(false, "/api/redTape/selectRedTapeListAjax", ReadtapeCountModel.MsgModel.ObjModel(), "请求失败", 1, true,null)
                } else if ((result as ReadtapeCountModel).msg != null && result.msg.obj != null && result.msg.obj != null && result.msg.obj != null ) {
                    _view._get_readtape_count(true, "/api/redTape/selectRedTapeListAjax", result.msg.obj, "请求成功", 1, true,null)
                } else {
                    _view._get_readtape_count(false, "/api/redTape/selectRedTapeListAjax", ReadtapeCountModel.MsgModel.ObjModel(), "数据为空", 1, true,null)
                }
            }
        }
    }

}
