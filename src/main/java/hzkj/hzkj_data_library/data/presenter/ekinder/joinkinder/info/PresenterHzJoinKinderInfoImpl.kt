/*
 * Fetches one enrollment record on a background thread through the model from
 * get_model_join_kinder_hz, then reports the outcome to the view on the UI thread. Every view
 * callback carries the same endpoint path, a success flag, the record or null, and a status
 * message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.info

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_join_kinder_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 入园信息 业务实现类
 *
 */
class PresenterHzJoinKinderInfoImpl(val _view: ViewJoinKinderInfoInterface) :
    PresenterJoinKinderInfoInterface {

    /**
     * 获取入园信息
     *
     * @param _join_kinder_id Int 入园编号
     */
    override fun _get_join_kinder_info(_join_kinder_id: Int) {

        doAsync {

            val mjki = get_model_join_kinder_hz()

            // The request map pairs the endpoint path with branch and enter ids, and the branch id
            // falls back to the string "0" when no app context is available.
            val result = mjki._get_join_kinder_info(
                mapOf(
                    "_interface_name" to "/api/enter/enterInfo",
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "enter_id" to _join_kinder_id
                )
            )

            uiThread {

                if (result == null) {

                    _view._get_join_kinder_info(false, "/api/enter/enterInfo", null, "请求失败")

                } else {

                    // The cast exposes msg and obj for the checks below, and if the model returned
                    // another type it would throw here on the UI thread.
                    result as JoinKinderInfoModel

                    // A response with no msg or no obj is reported as a failure with "数据为空", so
                    // the view is never handed a null record with a true flag.
                    if (result.msg == null || result.msg.obj == null) {

                        _view._get_join_kinder_info(false, "/api/enter/enterInfo", null, "数据为空")

                    } else {

                        _view._get_join_kinder_info(
                            true,
                            "/api/enter/enterInfo",
                            result.msg.obj,
                            "请求成功"
                        )
                    }
                }
            }
        }
    }
}
