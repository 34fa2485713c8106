/*
 * Loads the current user's enrollment list page by page: refresh always asks for page 1, while
 * load asks for the page after the one it is given. Both make the model call on a background
 * thread and then call the view on the UI thread with the endpoint path, a success flag, the list
 * (a new empty ArrayList on failure), a message, a page number, a refresh flag (true only from
 * refresh) and a trailing null. When a load fails or returns no rows, the reported page is stepped
 * back so the caller's page count stays on its last filled page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_join_kinder_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 入园信息 业务实现类
 *
 */
class PresenterHzJoinKinderListImpl(val _view: ViewJoinKinderListInterface) :
    PresenterJoinKinderListInterface {

    /**
     * 获取入园信息列表
     *
     */
    override fun _get_join_kinder_list_refresh() {

        doAsync {

            val mjki = get_model_join_kinder_hz()

            // page_no is fixed at 1 and page_size comes from HttpRequestInterface.HZ_PAGE_SIZE,
            // while branch and user ids each fall back to "0" without an app context.
            val result = mjki._get_join_kinder_list(
                mapOf(
                    "_interface_name" to "/api/enter/userEnterList",
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                    "page_no" to 1,
                    "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
                )
            )

            uiThread {

                // Failure and no-data cases both still report page 1 with the refresh flag true,
                // so the view gets the same paging values whatever the outcome.
                if (result == null) {

                    _view._get_join_kinder_list(
                        false,
                        "/api/enter/userEnterList",
                        ArrayList(),
                        "请求失败",
                        1,
                        true,
                        null
                    )

                } else {

                    result as JoinKinderListModel

                    // A list with zero rows is treated as no data, so a refresh that returns an
                    // empty page reports false rather than success.
                    if (result.msg == null || result.msg.obj == null || result.msg.obj == null || result.msg.obj.list == null || result.msg.obj.list.size <= 0) {

                        _view._get_join_kinder_list(
                            false,
                            "/api/enter/userEnterList",
                            ArrayList(),
                            "数据为空",
                            1,
                            true,
                            null
                        )

                    } else {

                        _view._get_join_kinder_list(
                            true,
                            "/api/enter/userEnterList",
                            result.msg.obj.list,
                            "请求成功",
                            1,
                            true,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取入园信息列表
     *
     * @param _page Int 当前页码
     */
    override fun _get_join_kinder_list_load(_page: Int) {

        // The next page is computed before the async block and kept in a var so the UI-thread code
        // can step it back; for example, _page 3 requests page_no 4.
        var page = _page + 1

        doAsync {

            val mjki = get_model_join_kinder_hz()

            val result = mjki._get_join_kinder_list(
                mapOf(
                    "_interface_name" to "/api/enter/userEnterList",
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                    "page_no" to page,
                    "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
                ))

            uiThread {

                if (result == null) {

                    // Stepping back means a failed request for page 4 reports page 3, so calling
                    // load again with that value asks for page 4 once more.
                    page--

                    _view._get_join_kinder_list(
                        false,
                        "/api/enter/userEnterList",
                        ArrayList(),
                        "请求失败",
                        page,
                        false,
                        null
                    )

                } else {

                    // The cast exposes msg, obj and list for the checks below, and it would throw
                    // on the UI thread if the model returned another type.
                    result as JoinKinderListModel

                    if (result.msg == null || result.msg.obj == null || result.msg.obj.list == null || result.msg.obj.list.size <= 0) {

                        // An empty page is handled like a failure: with _page 3, page_no 4 returns
                        // no rows and the view is told page 3, the last page that held data.
                        page--

                        _view._get_join_kinder_list(
                            false,
                            "/api/enter/userEnterList",
                            ArrayList(),
                            "数据为空",
                            page,
                            false,
                            null
                        )

                    } else {

                        // Only here does the incremented page reach the view unchanged, together
                        // with the fetched rows and the refresh flag false.
                        _view._get_join_kinder_list(
                            true,
                            "/api/enter/userEnterList",
                            result.msg.obj.list,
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
}
