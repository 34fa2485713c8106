/*
 * Fetches the list of kindergarten types for the current user in the background and passes it to a
 * view on the main thread. It follows the statistics-list presenter: a map holding only the
 * endpoint, branch_id and user_id goes to the model. The view is then called once with either the
 * list or a new empty ArrayList. Unlike that presenter, an empty list counts as failure.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics.type

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_attence_statistics_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsKinderTypeListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *  desc : 考勤统计，考勤统计幼儿园类型列表
 */

class PresenterHzAttencestatisticsKinderTypeListImpl(
        val _view : ViewAttencestatisticsKinderTypeListInterface
) : PresenterAttencestatisticsKinderTypeListInterface{


    /**
     * Takes no arguments, so the request is scoped only by the stored branch and user ids, each
     * falling back to "0" when no app context exists.
     */
    override fun _get_attence_statistics_kinder_type_list(){
        // The model call runs off the main thread, and all view callbacks happen inside uiThread
        // so the view's UI code stays on the main thread.
        doAsync {

            var masi = get_model_attence_statistics_hz()

            //加载请求
            var _interface_obj = masi._get_attence_statistics_kinder_type_list(mapOf(
                    "_interface_name" to "/api/infantAttend/infantAttendOrgList",                    //请求指定接口
                    "branch_id" to (get_app_context()?.let{ context ->
                        get_branch_id(context)
                    }?:"0"),
                    "user_id" to (get_app_context()?.let{ context ->
                        get_user_id(context)
                    }?:"0")
            ))

            //回调到主线程
            uiThread {
                // Null means the model produced no response. The view gets false with "请求失败" and
                // an empty list instead of null.
                if(_interface_obj == null){
                    _view._get_attence_statistics_kinder_type_list(
                            false,
                            "/api/infantAttend/infantAttendOrgList",
                            ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>(),
                            "请求失败",
                            1,
                            true,
                            null
                    )
                }
                else{
                    // A result of any other type throws ClassCastException here. Otherwise the
                    // smart cast allows reading msg and obj.
                    _interface_obj as AttenceStatisticsKinderTypeListModel
                    // Success needs both a non-null obj and at least one entry. For example, a
                    // response whose obj has size 0 goes to the else branch. The !! is guarded by
                    // the null check just before it.
                    if(_interface_obj.msg?.obj != null && _interface_obj.msg?.obj!!.size > 0){
                        _view._get_attence_statistics_kinder_type_list(
                                true,
                                "/api/infantAttend/infantAttendOrgList",
                               _interface_obj.msg?.obj!!,
                                "请求成功",
                                1,
                                true,
                                null
                        )
                    }
                    else{
                        // Covers both a null msg or obj and an empty list. Both are reported with
                        // "数据为空", so the view can tell them apart from a failed request.
                        _view._get_attence_statistics_kinder_type_list(
                                false,
                                "/api/infantAttend/infantAttendOrgList",
                                ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>(),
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
