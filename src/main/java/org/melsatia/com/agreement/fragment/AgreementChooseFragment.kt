/*
 * Pages through the current user's contract list of type "receive" and feeds the rows into a
 * recycler adapter. Each request posts the page number, page size and a search string from a
 * background block. Refresh, load-more and search all share the fields _page and _load_search.
 * Refresh resets to page 1 with no search, load-more moves to the next page with the last search,
 * and a search resets to page 1 with new text. A non-empty reply creates the adapter, replaces its
 * rows on page 1, or appends them.
 */
package org.melsatia.com.agreement.fragment

import android.os.Bundle
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementChooseAdapter
import org.melsatia.com.agreement.model.AgreementListModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.NetWorkUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import qqkj.qqkj_library.toast.ToastUtil
import qqkj.qqkj_library.view.recycler.RecyclerFragment

class AgreementChooseFragment : RecyclerFragment() {
    private var _adapter: AgreementChooseAdapter? = null

    /**
     * One-based page counter that all three entry points change before they send a request, so the
     * second load-more after a refresh sends page_no 3.
     */
    private var _page = 1
    private var _page_size = 20
    /**
     * Remembers the last search text so that load-more keeps the same filter; refresh clears it to
     * an empty string.
     */
    var _load_search = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_load_time(): Int {
        return 1500
    }

    override fun _get_refresh_time(): Int {
        return 1500
    }

    override fun _get_data() {
        // Starts the layout's auto-refresh instead of calling _get_agreement_list directly.
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        // The counter is raised before the reply arrives and is not lowered if the request fails.
        this._page += 1
        _get_agreement_list(_load_search, _page)
    }

    override fun _get_refresh() {
        this._page = 1
        _load_search = ""
        _get_agreement_list("", _page)
    }

    /**
     * Resetting to page 1 makes the reply replace the adapter's rows instead of appending to them.
     */
    fun _get_agreement_search(_search: String) {
        this._page = 1
        _load_search = _search
        _get_agreement_list(_search, _page)
    }

    /**
     * Posts the search text under the key "_url", together with user id, page, page size and the
     * fixed page type; the reply is handled in the StringCallback below.
     */
    private fun _get_agreement_list(_search: String, _param_page: Int) {
        doAsync {
            OkGo.post<String>("http://www.backend.example/api/contract/selectContractList")
                .params("user_id", CommonUtil.userInfo.msg.obj.id)
                .params("_url", _search)
                .params("page_no", _param_page)
                .params("page_size", _page_size)
                .params("page_type", "receive")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            // A body that fails NetWorkUtils.checkRequest is dropped without any
                            // message.
                            if (NetWorkUtils.checkRequest(response.body())) {
                                uiThread {
                                    // Gson parsing runs inside uiThread, so it happens on the main
                                    // thread.
                                    val model = Gson().fromJson<AgreementListModel>(response.body(), AgreementListModel::class.java)
                                    if (model != null && model.msg != null && model.msg.obj != null && model.msg.obj.list != null) {
                                        // An empty or missing list leaves the adapter as it is, so
                                        // rows already shown stay visible.
                                        if (model.msg.obj.list.size > 0) {
                                            // The first non-empty reply creates the adapter and
                                            // attaches it to the view, and later replies reuse it.
                                            if (_adapter == null) {
                                                _adapter = AgreementChooseAdapter(
                                                    activity, model.msg.obj.list,
                                                    R.layout.activity_agreement_choose_item
                                                )
                                                _recycler_view.setAdapter(_adapter)
                                            } else {
                                                // the first page replaces the list, later pages are appended
                                                if (_page == 1) {
                                                    _adapter?.refresh(model.msg.obj.list)
                                                } else {
                                                    _adapter?.addItemValue(model.msg.obj.list)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // Errors only show a short toast, and _page keeps its advanced value.
                    override fun onError(response: Response<String>?) {
                        uiThread {
                            ToastUtil.getIns(activity).get_toast_short("请求错误，查询失败!")
                        }
                    }

                })
        }
    }
}
