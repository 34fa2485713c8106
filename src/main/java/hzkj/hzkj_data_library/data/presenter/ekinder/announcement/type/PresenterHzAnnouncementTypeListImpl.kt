/*
 * Fetches the announcement type list through the announcement model on a background thread and
 * passes it to the view on the UI thread. The query sends the endpoint path, the branch and user
 * ids from the app context, and two fixed filter values. Every outcome calls the view's list
 * callback with the same trailing arguments 1, true and null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.type

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_announcement_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelAnnouncementInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 获取公告类型列表
 */
class PresenterHzAnnouncementTypeListImpl(val _view: ViewAnnouncementTypeListInterface):PresenterAnnouncementTypeListInterface{

    override fun _get_announcement_type_list() {
        doAsync {

            val mai:ModelAnnouncementInterface = get_model_announcement_hz()

            // Branch and user ids default to "0" when unavailable. The org_type and present_extent
            // values carry their single quotes as part of the string.
            val result = mai._get_announcement_type_list(mapOf(
                    "_interface_name" to "/api/pub/selectSectorDefListAjax",
                    "branch_id" to (get_app_context()?.get_branch_id()?:"0"),
                    "user_id" to (get_app_context()?.get_user_id()?:"0"),
                    "org_type" to "'Pu'",
                    "present_extent" to "'Be'"
            ))
            uiThread {
                if (null == result){
                    // On failure the view receives a new empty ArrayList rather than null, so a
                    // list is passed in every branch.
                    _view._get_announcement_type_list(false,"/api/pub/selectSectorDefListAjax", ArrayList(),"请求失败",1,true,null)
                }else{
                    // The result is assumed to be an AnnouncementTypeListModel; any other type
                    // would throw on this cast.
                    result as AnnouncementTypeListModel
                    // Only a non-null msg with a non-null obj holding at least one entry counts as
                    // success. If zero types come back, the view gets failure, the empty-data
                    // message and a fresh empty list.
                    if (null != result.msg && null != result.msg.obj && null != result.msg.obj && null != result.msg.obj && result.msg.obj.count()>0)
                        _view._get_announcement_type_list(true,"/api/pub/selectSectorDefListAjax",result.msg.obj,"请求成功",1,true,null)
                    else
                        _view._get_announcement_type_list(false,"/api/pub/selectSectorDefListAjax", ArrayList(),"数据为空",1,true,null)
                }
            }

        }
    }
}
