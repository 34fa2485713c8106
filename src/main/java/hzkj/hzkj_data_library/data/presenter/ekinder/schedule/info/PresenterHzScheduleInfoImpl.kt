/*
 * Asks the server whether the current kindergarten has a public schedule, and reports the answer
 * to a view. The one method builds a request map with the interface path and the branch and user
 * IDs. It calls the schedule model off the main thread via Anko's doAsync, then switches back with
 * uiThread to call the view once with a success flag, the path, the returned msg and a status
 * text.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

import hzkj.hzkj_data_library.base._app_context
import hzkj.hzkj_data_library.base.class_.get_model_schedule_hz
import hzkj.hzkj_data_library.base.user._branch_id
import hzkj.hzkj_data_library.base.user._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleKinderInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzScheduleInfoImpl constructor(val _view: ViewScheduleKinderInfoInterface) : PresenterScheduleInfoInterface {
    /***
     *  查询是否有公共课程表
     *
     *  参数：
     *
     *  branch_id＝＝＝幼儿园ID
     *
     *  user_id ====用户ID
     */
    override fun _get_schedule_has_kinder_info() {
        doAsync {
            val msi = get_model_schedule_hz()
            // A missing app context or ID falls back to "0" rather than skipping the request, so
            // the call is sent either way.
            val o = msi._get_schedule_has_kinder_info(
                mapOf(
                    Pair(
                        "_interface_name",
                        "/api/schedule/isHavePublicSchedule"
                    ),
                    Pair(
                        "branch_id",
                        _app_context?._branch_id ?: "0"
                    ),
                    Pair(
                        "user_id",
                        _app_context?._user_id ?: "0"
                    )
                )
            )
            uiThread {
                // A null return counts as a failed request, and the view gets false with no data.
                if (o == null) {
                    _view._get_schedule_kinder_info(
                        false,
                        "/api/schedule/isHavePublicSchedule",
                        null,
                        "请求失败"
                    )

                } else {
                    // The cast is unchecked, so a non-null result of another type throws
                    // ClassCastException on the UI thread.
                    val model: ScheduleIfKinderModel = o as ScheduleIfKinderModel
                    // Only a non-null msg counts as success, and that value, not the whole model,
                    // is handed to the view.
                    if (model.msg != null && model.msg != null) {
                        _view._get_schedule_kinder_info(
                            true,
                            "/api/schedule/isHavePublicSchedule",
                            model.msg,
                            "请求成功"
                        )
                    } else {
                        _view._get_schedule_kinder_info(
                            false,
                            "/api/schedule/isHavePublicSchedule",
                            null,
                            "数据为空"
                        )
                    }
                }

            }

        }
    }

}
