/*
 * Requests the handle task list off the main thread and delivers it to the view's _get_handle_list
 * on the UI thread. Refresh always asks for page 1 and passes true as the sixth argument; load
 * asks for the page after _page and passes false. A null model, a missing msg or obj, and a null
 * or empty list all count as failure and send an empty list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.handle.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_handle_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzHandleListImpl(val _view: ViewHandleListInterface) : PresenterHandleListInterface {
    override fun _get_handle_list_refresh() {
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
                if(hlm == null) {
                    _view._get_handle_list(false, "/api/process/selectHandleTaskListAjax", arrayListOf(),
                        "请求失败", 1, true, null)
                }else{
                    // Unlike the count presenter, an empty list is a failure here, so the view
                    // gets false and "data empty" even when the server answered.
                    if(hlm.msg == null || hlm.msg!!.obj == null || hlm.msg!!.obj!!.list == null || hlm.msg!!.obj!!.list!!.size <= 0) {
                        _view._get_handle_list(false, "/api/process/selectHandleTaskListAjax", arrayListOf(),
                            "数据为空", 1, true, null)
                    }else{
                        _view._get_handle_list(true, "/api/process/selectHandleTaskListAjax", hlm.msg!!.obj!!.list!!,
                            "请求成功", 1, true, null)
                    }
                }
            }
        }
    }

    /**
     * For _page = 3, page 4 is requested. Success reports 4 back, while failure or an empty page
     * reports 3, the last page actually loaded.
     */
    override fun _get_handle_list_load(_page: Int) {
        /*请求下一页;失败时页码回退*/
        var page = _page + 1
        // page is a local var captured by this lambda. Only one branch below runs, so it is
        // decremented at most once.
        doAsync {
            val mhi = get_model_handle_hz()
            val hlm = mhi._get_handle_list(mapOf(
                "_interface_name" to "/api/process/selectHandleTaskListAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                "page_no" to page,
                "status" to "a",
                "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
            )) as HandleListModel?

            uiThread {
                if(hlm == null) {
                    // The prefix --page yields the decremented value, so the view receives _page
                    // again.
                    _view._get_handle_list(false, "/api/process/selectHandleTaskListAjax", arrayListOf(),
                        "请求失败", --page, false, null)
                }else{
                    if(hlm.msg == null || hlm.msg!!.obj == null || hlm.msg!!.obj!!.list == null || hlm.msg!!.obj!!.list!!.size <= 0) {
                        _view._get_handle_list(false, "/api/process/selectHandleTaskListAjax", arrayListOf(),
                            "数据为空", --page, false, null)
                    }else{
                        // page is passed unchanged here, so the reported page advances by one over
                        // _page.
                        _view._get_handle_list(true, "/api/process/selectHandleTaskListAjax", hlm.msg!!.obj!!.list!!,
                            "请求成功", page, false, null)
                    }
                }
            }
        }
    }
}
