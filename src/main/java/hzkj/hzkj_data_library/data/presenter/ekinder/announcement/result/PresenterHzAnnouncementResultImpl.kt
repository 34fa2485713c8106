/*
 * Submits an announcement through the announcement model on a background thread, then reports the
 * outcome to the bound view on the UI thread. The request map carries the endpoint path, the
 * branch and user ids from the app context, and the caller's type id and JSON. Every branch calls
 * the view's result callback with a success flag, the same endpoint path, a status message and
 * null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_announcement_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelAnnouncementInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 插入公告内容的json字符串
 */
class PresenterHzAnnouncementResultImpl(val _view:ViewBaseResultInterface):PresenterAnnouncementResultInterface {

    override fun _insert_announcement_info(_announcement_type_id: Int?, _announcement_json: String?) {
        doAsync {
            val mai: ModelAnnouncementInterface = get_model_announcement_hz()
            // Missing ids fall back to "0", a null type id to 0 and null JSON to an empty string,
            // so no value in the map is null.
            val result = mai._insert_announcement_model(mapOf(
                    "_interface_name" to "/api/pub/addContentAjax",
                    "branch_id" to (get_app_context()?.get_branch_id()?:"0"),
                    "user_id" to (get_app_context()?.get_user_id()?:"0"),
                    "sector_id" to (_announcement_type_id?:0),
                    "contentObj" to (_announcement_json?:"")))
            uiThread {
                // A null model result is reported as a request failure. A non-null result is cast
                // to ResultModel, and any other type would throw here.
                if (null == result){
                    _view._get_base_result(false,"/api/pub/addContentAjax","请求失败",null)

                }else{
                    result as ResultModel
                   // Success needs a non-null msg whose success flag is true; every other case is
                   // reported with the add-failure message.
                   if (null != result.msg && result.msg.success){
                       _view._get_base_result(true,"/api/pub/addContentAjax","请求成功",null)

                   }else{
                       _view._get_base_result(false,"/api/pub/addContentAjax","添加失败",null)

                   }
                }
            }
        }
    }
}
