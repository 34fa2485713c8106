/*
 * Posts an announcement comment. On a background thread it reads the branch and user ids and sends
 * the comment through the announcement model. It then switches to the UI thread and reports one of
 * three outcomes to the view. Each report carries the endpoint path as its second argument,
 * matching the "_interface_name" sent in the request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_announcement_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzAnnouncementCommentResultImpl(val _view: ViewBaseResultInterface) : PresenterAnnouncementCommentResultInterface {
    override fun _insert_announcement_comment_info(_announcement_id: Int?, _announcement_type: String?, _comment_content: String?) {
        doAsync {
            var _model_announcement = get_model_announcement_hz()

            // Both ids fall back to "0" when no app context is available, so the request is still
            // sent.
            val _branch_id = get_app_context()?.let { get_branch_id(it) } ?: "0"
            val _user_id = get_app_context()?.let { get_user_id(it) } ?: "0"

            // Null arguments are replaced by defaults: empty content and type, and context id 0.
            val _result_model = _model_announcement._insert_announcement_comment_model(mapOf(
                    "_interface_name" to "/api/pub/addUserCreateCommentsAjax",
                    "branch_id" to _branch_id,
                    "user_id" to _user_id,

                    "content" to (_comment_content ?: ""),
                    "context_id" to (_announcement_id ?: 0),
                    "context_type" to (_announcement_type ?: "")
            ))

            uiThread {
                // A null model reports failure with 请求失败 ("request failed").
                if (_result_model == null) {
                    _view._get_base_result(false, "/api/pub/addUserCreateCommentsAjax", "请求失败", null)
                } else {
                    val _result = _result_model as ResultModel
                    // Success with 请求成功 ("request succeeded") requires both a non-null msg and its
                    // success flag.
                    if (_result.msg != null && _result.msg.success) {
                        _view._get_base_result(true, "/api/pub/addUserCreateCommentsAjax", "请求成功", null)
                    } else {
                        _view._get_base_result(false, "/api/pub/addUserCreateCommentsAjax", "添加失败", null)
                    }
                }
            }
        }
    }
}
