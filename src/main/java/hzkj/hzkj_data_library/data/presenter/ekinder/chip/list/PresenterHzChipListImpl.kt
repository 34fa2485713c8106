/*
 * Fetches the chip list on a background thread, then reports to the view on the UI thread. Refresh
 * always asks for page 1, and load asks for the page after the caller's. Both send the same
 * request map and funnel every outcome into the view's single _get_chip_list callback. A success
 * flag, a message, the page number the view should now hold and a refresh/load flag let the view
 * choose between replacing and appending. Null responses and empty lists both report failure with
 * no items.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_chip_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzChipListImpl constructor(val _view: ViewChipListInterface) : PresenterChipListInterface {
    override fun _get_chip_list_refresh(_search_key : String?) {
        // A null search key is sent as an empty keyword rather than being left out of the map.
        val searchKey = _search_key ?: ""

        // doAsync runs the model call off the main thread, and uiThread hands the result back so
        // the view is only touched on the UI thread.
        doAsync {
            val _hmci = get_model_chip_hz()
            // Without an app context, the branch and user ids fall back to "0", so the request is
            // still sent.
            val _branch_id = get_app_context()?.let { get_branch_id(it) } ?: "0"
            val _user_id = get_app_context()?.let { get_user_id(it) } ?: "0"
            val json_model = _hmci._get_chip_list(
                mapOf(
                    "_interface_name" to "/api/frag/fragList",
                    "page_no" to 1,
                    "page_size" to HttpRequestInterface._HZ_PAGE_SIZE,
                    "branch_id" to _branch_id,
                    "user_id" to _user_id,
                    "keyword" to searchKey
                )
            )

            uiThread {
                // A null model reports failure with an empty list, page 1 and the refresh flag
                // true.
                if (json_model == null){
                    _view._get_chip_list(
                        false,
                        "/api/frag/fragList",
                        ArrayList(),
                        "请求失败",
                        1,
                        true,
                        null
                    )
                } else {
                    // The cast lets the nested msg, obj and list fields be read directly in the
                    // checks below.
                    json_model as ChipListModel
                    // A non-null list with zero items takes the empty-data branch, not the success
                    // one.
                    if (json_model.msg != null &&
                        json_model.msg.obj != null &&
                        json_model.msg.obj.list != null &&
                        json_model.msg.obj.list.size > 0){
                        _view._get_chip_list(
                            true,
                            "/api/frag/fragList",
                            json_model.msg.obj.list,
                            "请求成功",
                            1,
                            true,
                            null
                        )
                    } else {
                        _view._get_chip_list(
                            false,
                            "/api/frag/fragList",
                            ArrayList(),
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

    override fun _get_chip_list_load(_search_key: String?, _page: Int) {
        // The caller passes the page it already has, so for example _page 2 requests page_no 3.
        val page_number = _page + 1
        val searchKey = _search_key ?: ""

        doAsync {
            val _hmci = get_model_chip_hz()
            val _branch_id = get_app_context()?.let { get_branch_id(it) } ?: "0"
            val _user_id = get_app_context()?.let { get_user_id(it) } ?: "0"
            val json_model = _hmci._get_chip_list(
                mapOf(
                "_interface_name" to "/api/frag/fragList",
                    "page_no" to page_number,
                    "page_size" to HttpRequestInterface._HZ_PAGE_SIZE,
                    "branch_id" to _branch_id,
                    "user_id" to _user_id,
                    "keyword" to searchKey
                )
            )

            uiThread {
                if (json_model == null){
                    _view._get_chip_list(
                        false,
                        "/api/frag/fragList",
                        ArrayList(),
                        "请求失败",
                        page_number - 1,
                        false,
                        null
                    )
                } else {
                    json_model as ChipListModel
                    if (json_model.msg != null &&
                        json_model.msg.obj != null &&
                        json_model.msg.obj.list != null &&
                        json_model.msg.obj.list.size > 0){
                        // Only a non-empty result advances the reported page: with _page 2,
                        // success reports 3, while empty or failed results report 2. The false
                        // flag marks these rows for appending.
                        _view._get_chip_list(
                            true,
                            "/api/frag/fragList",
                            json_model.msg.obj.list,
                            "请求成功",
                            page_number,
                            false,
                            null
                        )
                    } else {
                        _view._get_chip_list(
                            false,
                            "/api/frag/fragList",
                            ArrayList(),
                            "数据为空",
                            page_number - 1,
                            false,
                            null
                        )
                    }
                }
            }
        }
    }
}
