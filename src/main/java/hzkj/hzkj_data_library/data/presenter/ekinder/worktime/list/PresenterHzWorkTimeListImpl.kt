/*
 * Loads the work-time list page by page off the main thread and delivers each result to the view
 * on the UI thread. Refresh and load-more send the same request map to the same model call and
 * differ only in which page they ask for. They also differ in the page number and the boolean they
 * hand back. The view receives the endpoint path, a success flag, a list, a status message, a page
 * number, a refresh flag and null. On failure that list is an empty ArrayList rather than null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.list

import hzkj.hzkj_data_library.base.class_.get_model_work_time_hz
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzWorkTimeListImpl(
        val _view:ViewWorkTimeListInterface
):PresenterWorkTimeListInterface{
    /**加载工时列表*/
    override fun _get_work_time_list_refresh() {
        doAsync {
            val mwti = get_model_work_time_hz()
            val s = get_app_context()?.get_branch_id()?:"0"
            // Like the branch id, the user id falls back to "0" when the context or the value is
            // missing.
            val s1 = get_app_context()?.get_user_id()?:"0"
            // A refresh always requests pageNo 1, with the page size taken from
            // HttpRequestInterface.HZ_PAGE_SIZE.
            val o = mwti._get_work_time_list(mapOf(
                    "_interface_name" to "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                    "branch_id" to s,
                    "user_id" to s1,
                    "pageNo" to 1,
                    "pageSize" to HttpRequestInterface.HZ_PAGE_SIZE
            ))
            uiThread {
                if(null == o)
                    _view._get_work_time_list(
                            false,
                            "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                            ArrayList(),
                            "请求失败",
                            1,
                            true,
                            null
                    )
                else{
                    val model = o as WorkTimeListModel
                    // A list with no items is treated as a failure ("数据为空"), just like a missing
                    // msg, obj or list. So an empty first page reaches the view with false and
                    // page 1.
                    if(null == model.msg || null == model.msg.obj || null == model.msg.obj.list || model.msg.obj.list.size<1)
                        _view._get_work_time_list(
                                false,
                                "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                                ArrayList(),
                                "数据为空",
                                1,
                                true,
                                null
                        )
                    else
                        _view._get_work_time_list(
                                true,
                                "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                                model.msg.obj.list,
                                "请求成功",
                                1,
                                true,
                                null
                        )
                }
            }
        }
    }

    /**
     * Requests the page after _page and passes false as the refresh flag. On failure or an empty
     * page the number is stepped back, so the view gets the page it already had. For example,
     * _page 2 requests page 3, then reports 2 if nothing came back and 3 on success.
     */
    override fun _get_work_time_list_load(_page: Int) {
        // This is a var because the uiThread block decrements it before reporting a failed or
        // empty load.
        var page = _page+1
        doAsync {
            val mwti = get_model_work_time_hz()
            val s = get_app_context()?.get_branch_id()?:"0"
            val s1 = get_app_context()?.get_user_id()?:"0"
            val o = mwti._get_work_time_list(mapOf(
                    "_interface_name" to "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                    "branch_id" to s,
                    "user_id" to s1,
                    "pageNo" to page,
                    "pageSize" to HttpRequestInterface.HZ_PAGE_SIZE
            ))
            uiThread {
                if(null == o)
                    _view._get_work_time_list(
                            false,
                            "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                            ArrayList(),
                            "请求失败",
                            --page,
                            false,
                            null
                    )
                else{
                    val model = o as WorkTimeListModel
                    // Running past the last page gives an empty list. That case lands here and is
                    // reported as empty data with the previous page number.
                    if(null == model.msg || null == model.msg.obj  || null == model.msg.obj.list || model.msg.obj.list.size<1)
                        _view._get_work_time_list(
                                false,
                                "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                                ArrayList(),
                                "数据为空",
                                --page,
                                false,
                                null
                        )
                    else
                        _view._get_work_time_list(
                                true,
                                "/api/extraWorkApply/selectExtraWorkApplyListAjax",
                                model.msg.obj.list,
                                "请求成功",
                                page,
                                false,
                                null
                        )
                }
            }
        }
    }
}
