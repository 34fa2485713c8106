/*
 * Loads the handling-task list for a join-kinder process instance in pages and hands each result
 * to a view. Both methods build the same request map and run the model call on a background thread
 * through Anko doAsync. They then switch to the UI thread and make one view callback with a
 * success flag, the interface path, a list, a message, a page number and a refresh flag. A refresh
 * always asks for page 1. A load asks for the page after the one given, and reports the earlier
 * page back when nothing new arrives.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.handle

import hzkj.hzkj_data_library.base._app_context
import hzkj.hzkj_data_library.base.class_.get_model_join_kinder_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user._branch_id
import hzkj.hzkj_data_library.base.user._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderHandleListModel
import hzkj.hzkj_data_library.data.model.ekinder.joinkinder.ModelJoinKinderInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderHandleListInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzJoinKinderHandleListImpl(val _view: ViewJoinKinderHandleListInterface): PresenterJoinKinderHandleListInterface {

    /**
     * The sixth callback argument is true here and false in the load method, which lets the view
     * tell a refresh from a page load.
     */
    override fun _get_join_kinder_handle_list_refresh(_join_inst_id: Int) {
        doAsync {
            var mjki : ModelJoinKinderInterface = get_model_join_kinder_hz()
            // branch_id and user_id fall back to "0" when the app context or the value is null.
            // The page size comes from the shared constant, so both methods request equal-sized
            // pages.
            var resValue = mjki._get_join_kinder_handle_list(
                    mapOf(
                            "_interface_name" to "/api/process/processTaskList",
                            "branch_id" to (_app_context?._branch_id ?: "0"),
                            "user_id" to (_app_context?._user_id ?: "0"),
                            "page_no" to 1,
                            "page_size" to HttpRequestInterface.HZ_PAGE_SIZE,
                            "inst_id" to _join_inst_id
                    )
            )
            uiThread {
                // A null result from the model is reported as a failure with an empty list.
                if (resValue == null) {
                    _view._get_join_kinder_handle_list(
                            false,
                            "/api/process/processTaskList",
                            arrayListOf(),
                            "请求失败",
                            1,
                            true,
                            null)
                } else {
                    // The cast lets the following checks use resValue as JoinKinderHandleListModel
                    // without casting again. A missing msg, obj or list counts as empty, and so
                    // does a list with no items.
                    if((resValue as JoinKinderHandleListModel).msg != null
                        && resValue.msg.obj != null
                        && resValue.msg.obj.list != null
                        && resValue.msg.obj.list.size > 0) {
                        _view._get_join_kinder_handle_list(
                                true,
                                "/api/process/processTaskList",
                                resValue.msg.obj.list,
                                "请求成功",
                                1,
                                true,
                                null
                        )
                    } else {
                        _view._get_join_kinder_handle_list(
                                false,
                                "/api/process/processTaskList",
                                arrayListOf(),
                                "数据为空",
                                1,
                                true,
                                null)
                    }
                }
            }
        }

    }

    override fun _get_join_kinder_handle_list_load(_join_inst_id: Int, _page: Int) {
        // The caller passes the page it already holds, so _page 2 requests page 3.
        var page = _page + 1
        doAsync {
            var mjki : ModelJoinKinderInterface = get_model_join_kinder_hz()
            var resValue = mjki._get_join_kinder_handle_list(
                    mapOf(
                            "_interface_name" to "/api/process/processTaskList",
                            "branch_id" to (_app_context?._branch_id ?: "0"),
                            "user_id" to (_app_context?._user_id ?: "0"),
                            "page_no" to page,
                            "page_size" to HttpRequestInterface.HZ_PAGE_SIZE,
                            "inst_id" to _join_inst_id
                    )
            )
            uiThread {
                // The prefix decrement reports the caller's own page back: with _page 2, the
                // request is for page 3 and the callback gets 2, so the page counter does not move
                // on failure.
                if(resValue == null) {
                    _view._get_join_kinder_handle_list(
                            false,
                            "/api/process/processTaskList",
                            arrayListOf(),
                            "请求失败",
                            --page,
                            false,
                            null)
                } else {
                    if((resValue as JoinKinderHandleListModel).msg != null
                            && resValue.msg.obj != null
                            && resValue.msg.obj.list != null
                            && resValue.msg.obj.list.size > 0) {
                        // Only a non-empty result reports the new page, letting the caller advance
                        // its counter.
                        _view._get_join_kinder_handle_list(
                                true,
                                "/api/process/processTaskList",
                                resValue.msg.obj.list,
                                "请求成功",
                                page,
                                false,
                                null)
                    } else {
                        // An empty page also rolls back to the caller's page, so a later load asks
                        // for the same page again.
                        _view._get_join_kinder_handle_list(
                                false,
                                "/api/process/processTaskList",
                                arrayListOf(),
                                "数据为空",
                                --page,
                                false,
                                null)
                    }
                }
            }
        }
    }

}
