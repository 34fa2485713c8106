/*
 * Fetches attendance statistics for one kindergarten and date off the main thread, then reports
 * the result to a view. The presenter builds a parameter map and hands it to the model returned by
 * get_model_attence_statistics_hz. It then switches to the main thread and calls the view once,
 * with either the response object or an empty placeholder. The view is the only state it holds,
 * and each request reports back to it exactly once.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_attence_statistics_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *  desc : 考勤统计，考勤统计列表
 */

class PresenterHzAttencestatisticsListImpl(
        val _view : ViewAttencestatisticsListInterface
) : PresenterAttencestatisticsListInterface{


    /**
     * _kinder_id goes into the map as org_id and _select_date as day_no, unchanged and unchecked,
     * so an empty string is passed along as-is.
     */
    override fun _get_attence_statistics_list(_kinder_id:String,_select_date:String){

        // The model call runs on Anko's background thread, and the view is touched only inside
        // uiThread below.
        doAsync {

            // In the map built next, branch_id and user_id fall back to the string "0" when no app
            // context is available, so both keys are always present.
            var masi = get_model_attence_statistics_hz()

            //加载请求
            var _interface_obj = masi._get_attence_statistics_list(mapOf(
                    "_interface_name" to "/api/infantAttend/infantAttendStatistics",                    //请求指定接口
                    "branch_id" to (get_app_context()?.let{ context ->
                        get_branch_id(context)
                    }?:"0"),
                    "user_id" to (get_app_context()?.let{ context ->
                        get_user_id(context)
                    }?:"0"),
                    "org_id" to _kinder_id,
                    "day_no" to _select_date
            ))

            //回调到主线程
            uiThread {
                // A null result is reported as failure with a fresh ObjModel, so the view never
                // receives null data.
                if(_interface_obj == null){
                    _view._get_attence_statistics_list(
                            false,
                            "/api/infantAttend/infantAttendStatistics",
                            AttenceStatisticsListModel.MsgModel.ObjModel(),
                            "请求失败",
                            1,
                            true,
                            null
                    )
                }
                else{
                    // If the model returns another type, this cast throws ClassCastException.
                    // Otherwise the compiler smart-casts _interface_obj for the field reads below.
                    _interface_obj as AttenceStatisticsListModel
                    // Success only needs a non-null obj, whose contents are not inspected. The
                    // kinder-type presenter also demands a non-empty list.
                    if(_interface_obj.msg?.obj != null){
                        _view._get_attence_statistics_list(
                                true,
                                "/api/infantAttend/infantAttendStatistics",
                                 _interface_obj.msg?.obj!!,
                                "请求成功",
                                1,
                                true,
                                null
                        )
                    }
                    else{
                        // Reached when msg or obj is null. It is reported as "数据为空" rather than
                        // "请求失败", so the view can tell an empty response from a missing one by the
                        // message.
                        _view._get_attence_statistics_list(
                                false,
                                "/api/infantAttend/infantAttendStatistics",
                                AttenceStatisticsListModel.MsgModel.ObjModel(),
                                "数据为空",
                                1,
                                true,
                                null
                        )
                    }
                }
            }

        }

    }


}
