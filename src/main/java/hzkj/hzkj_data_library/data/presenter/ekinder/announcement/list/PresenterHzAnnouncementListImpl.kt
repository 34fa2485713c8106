/*
 * Fetches a page of campus notices off the main thread and hands it to the view on the UI thread.
 * A refresh always requests page 1, and a load requests the page after the one it is given. Both
 * send the same request map, using "0" for branch or user id when no app context or id is
 * available. A null result, an empty list or a non-empty list each maps to one view callback
 * carrying success flag, message, page number and a refresh flag.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_announcement_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Keeps no page state between calls, so the caller must track which page it last showed.
 */
class PresenterHzAnnouncementListImpl(val _view: ViewAnnouncementListInterface):PresenterAnnouncementListInterface{
    /**
     * 下拉刷新
     * **/
    override fun _get_announcement_list_refresh() {
        // The model call runs on a background thread, and the view is touched only inside
        // uiThread.
        doAsync {
            val mai=get_model_announcement_hz()
            val result=mai._get_announcement_list(mapOf(
                "_interface_name" to "/api/selectCampusNoticePageAjax",
                "pageNo" to 1,
                "pageSize" to HttpRequestInterface._HZ_PAGE_SIZE,
                "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) }?:"0")
            ))
            uiThread {
                if(result==null){
                    // The trailing true marks this as a refresh; the load path passes false.
                    _view._get_announcement_list(false,"/api/selectCampusNoticePageAjax",ArrayList(),"请求失败",1,true,null)
                }else{
                    // Any null level of msg.obj.page.list, or an empty list, falls through to
                    // "数据为空".
                    if((result as AnnouncementListModel).msg!=null&&result.msg.obj!=null&&result.msg.obj.page!=null&&result.msg.obj.page.list!=null&&result.msg.obj.page.list.size>0){
                        val list=result.msg.obj.page.list
                        _view._get_announcement_list(true,"/api/selectCampusNoticePageAjax",list,"请求成功",1,true,null)
                    }else{
                        _view._get_announcement_list(false,"/api/selectCampusNoticePageAjax",ArrayList(),"数据为空",1,true,null)
                    }
                }
            }

        }
    }
    /**
     * 数据加载
     * @param _page 页数
     * **/
    override fun _get_announcement_list_load(_page: Int) {
        // For example, a view showing page 2 passes 2, so page 3 is requested.
        var page = _page + 1
        doAsync {
            val mai=get_model_announcement_hz()
            val result=mai._get_announcement_list(mapOf(
                "_interface_name" to "/api/selectCampusNoticePageAjax",
                "pageNo" to page,
                "pageSize" to HttpRequestInterface._HZ_PAGE_SIZE,
                "branch_id" to (get_app_context()?.let { get_branch_id(it) }?:"0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) }?:"0")
            ))
            uiThread {
                if(result==null){
                    // Steps back so the view gets the last page that loaded, 3 back to 2.
                    page--
                    _view._get_announcement_list(false,"/api/selectCampusNoticePageAjax",ArrayList(),"请求失败",page,false,null)
                }else{
                    if((result as AnnouncementListModel).msg!=null&&result.msg.obj!=null&&result.msg.obj.page!=null&&result.msg.obj.page.list!=null&&result.msg.obj.page.list.size>0){
                        val list=result.msg.obj.page.list
                        _view._get_announcement_list(true,"/api/selectCampusNoticePageAjax",list,"请求成功",page,false,null)
                    }else{
                        // Likewise reports the previous page when the next one is empty, so a
                        // later load asks for the same number again.
                        _view._get_announcement_list(false,"/api/selectCampusNoticePageAjax",ArrayList(),"数据为空",--page,false,null)
                    }
                }
            }
        }
    }
}
