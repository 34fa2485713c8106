/*
 * Fetches pages of an extra-work handle task list for one work instance and hands each outcome to
 * the view. Both methods build the same request map and run the model call off the main thread
 * with Anko's doAsync. They then switch back with uiThread before calling the view. Refresh always
 * asks for page 1, while load asks for the page after the given one. Every outcome, including
 * failure and empty data, reaches the same view callback, with a flag that is true for refresh and
 * false for load.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.handle

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_work_time_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.model.ekinder.worktime.ModelWorkTimeInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Holds only the view it reports to and keeps no paging state, so callers must pass the current
 * page in.
 */
class PresenterHzWorkTimeHandleListImpl(val _view : ViewWorkTimeHandleListInterface) : PresenterWorkTimeHandleListInterface{

    //刷新，获取第一页数据
    override fun _get_work_time_handle_list_refresh(_work_inst_id: Int) {
        doAsync {
            var mwti : ModelWorkTimeInterface = get_model_work_time_hz()
            // Branch and user ids fall back to "0" when no app context is available.
            val result = mwti._get_work_time_handle_list(mapOf(
                "_interface_name" to "/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0") ,
                    "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0") ,
                    "pageNo" to 1 ,
                    "pageSize" to HttpRequestInterface.HZ_PAGE_SIZE,
                    "inst_id" to _work_inst_id
            ))
            // The view callback runs on the UI thread, after the background call has returned its
            // result.
            uiThread {
                if(result == null) {
                    _view._get_work_time_handle_list(false,"/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",arrayListOf(),"请求失败",1,true,null)
                } else {
                    // The cast smart-casts result for the checks below and throws if the model
                    // returns another type.
                    result as WorkTimeHandleListModel
                    if(result.msg != null
                        && result.msg.obj != null
                        && result.msg.obj != null
                        && result.msg.obj.list != null
                        && result.msg.obj.list.size > 0) {
                        // A null or empty list is reported as a failure with the message "数据为空",
                        // not as an empty success.
                        _view._get_work_time_handle_list(true,"/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",result.msg.obj.list,"请求成功",1,true,null)
                    } else {
                        _view._get_work_time_handle_list(false,"/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",arrayListOf(),"数据为空",1,true,null)
                    }
                }
            }
        }

    }

    override fun _get_work_time_handle_list_load(_work_inst_id: Int,_page: Int) {
        // Requests the next page: with _page 3, this asks for pageNo 4.
        var page : Int = _page + 1
        doAsync {
            var mwti : ModelWorkTimeInterface = get_model_work_time_hz()
            val result = mwti._get_work_time_handle_list(mapOf(
                "_interface_name" to "/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0") ,
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0") ,
                "pageNo" to page ,
                "pageSize" to HttpRequestInterface.HZ_PAGE_SIZE,
                "inst_id" to _work_inst_id
            ))
            uiThread {
                if(result == null) {
                    // Rolls back to the caller's page so the reported page stays the last one
                    // loaded: with _page 3, a failure reports 3.
                    page--
                    _view._get_work_time_handle_list(false,"/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",arrayListOf(),"请求失败",page,false,null)
                } else {
                    result as WorkTimeHandleListModel
                    if(result.msg != null
                        && result.msg.obj != null
                        && result.msg.obj.list != null
                        && result.msg.obj.list.size > 0) {
                        _view._get_work_time_handle_list(true,"/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",result.msg.obj.list,"请求成功",page,false,null)
                    } else {
                        // The same rollback happens when the next page comes back empty, so an
                        // empty page past the end also reports the caller's page.
                        page--
                        _view._get_work_time_handle_list(false,"/api/extraWorkApply/selectExtraWorkHandleTaskListAjax",arrayListOf(),"数据为空",page,false,null)
                    }
                }
            }
        }
    }

}
