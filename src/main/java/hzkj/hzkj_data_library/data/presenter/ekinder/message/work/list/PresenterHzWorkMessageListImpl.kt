/*
 * Loads work messages one page at a time for a list view. A refresh always asks for page 1, and a
 * load-more asks for the page after the one the caller passes. Both methods run the request in
 * doAsync and then call the view's _get_work_message_list on the UI thread. That call receives a
 * success flag, the endpoint, the list, a message, a page number, true for refresh or false for
 * load-more, and null. A null result, or a list that is missing or empty, is reported as failure.
 * On failure, load-more reports the caller's page back unchanged.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message.work.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_work_message_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzWorkMessageListImpl(val _view: ViewWorkMessageListInterface):
        PresenterWorkMessageListInterface {
    override fun _get_message_list_refresh() {
        doAsync {
            val mmi = get_model_work_message_hz()
            // Ids fall back to "0" when there is no app context or the lookup yields null.
            val branch_id = get_app_context()?.let{ get_branch_id(it) }?: "0"
            val user_id = get_app_context()?.let{ get_user_id(it) }?: "0"
            // Both methods take the page size from the same getter, so refresh and load-more pages
            // line up.
            val result = mmi._get_message_list(mapOf("_interface_name" to "/api/push/selectNotifyAjax",
                    "page_no" to 1,
                    "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),
                    "branch_id" to branch_id,
                    "user_id" to user_id), arrayOf())

            uiThread {
                when(result) {
                    null -> _view._get_work_message_list(false,
                            "/api/push/selectNotifyAjax",
                            ArrayList(),
                            "请求失败",
                            1,
                            true,
                            null)
                    else -> {
                        // The cast assumes the model returns a MessageWorkModel; any other type
                        // throws on the UI thread.
                        val class_list_model = result as MessageWorkModel
                        // Every level, down to the list, is checked for null before size is read;
                        // an empty list goes to the failure branch.
                        if(class_list_model.msg != null &&
                                class_list_model.msg.obj != null &&
                                class_list_model.msg.obj.list != null &&
                                class_list_model.msg.obj.list.size > 0) {
                            // A successful refresh always reports page 1 with true, which marks
                            // the result as a refresh.
                            _view._get_work_message_list(true,
                                    "/api/push/selectNotifyAjax",
                                    class_list_model.msg.obj.list,
                                    "请求成功",
                                    1,
                                    true,
                                    null)
                        } else {
                            _view._get_work_message_list(false,
                                    "/api/push/selectNotifyAjax",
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

    override fun _get_message_list_load(_page: Int) {
        // The next page is requested, e.g. _page 2 asks for page 3; page_no is a var because the
        // failure branches step it back.
        var page_no = _page + 1
        doAsync {
            val mmi = get_model_work_message_hz()
            val branch_id = get_app_context()?.let{ get_branch_id(it) }?: "0"
            val user_id = get_app_context()?.let{ get_user_id(it) }?: "0"
            val result = mmi._get_message_list(mapOf("_interface_name" to "/api/push/selectNotifyAjax",
                    "page_no" to page_no,
                    "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),
                    "branch_id" to branch_id,
                    "user_id" to user_id), arrayOf())

            uiThread {
                when(result) {
                    // Prefix decrement returns the lowered value, so the view gets back the
                    // caller's page (3 becomes 2). Only one branch runs per call, so page_no drops
                    // at most once.
                    null -> _view._get_work_message_list(false,
                            "/api/push/selectNotifyAjax",
                            ArrayList(),
                            "请求失败",
                            --page_no,
                            false,
                            null)
                    else -> {
                        val class_list_model = result as MessageWorkModel
                        if(class_list_model.msg != null &&
                                class_list_model.msg.obj != null &&
                                class_list_model.msg.obj.list != null &&
                                class_list_model.msg.obj.list.size > 0) {
                            // A success reports the page actually fetched, e.g. 3, so passing it
                            // back as _page next time asks for page 4.
                            _view._get_work_message_list(true,
                                    "/api/push/selectNotifyAjax",
                                    class_list_model.msg.obj.list,
                                    "请求成功",
                                    page_no,
                                    false,
                                    null)
                        } else {
                            // An empty page, such as one past the end, is also stepped back, so
                            // the view keeps its last good page number.
                            _view._get_work_message_list(false,
                                    "/api/push/selectNotifyAjax",
                                    ArrayList(),
                                    "数据为空",
                                    --page_no,
                                    false,
                                    null)
                        }
                    }
                }
            }
        }
    }
}
