/*
 * Loads a paged ProtectModel list from areaGuardList, narrowed by up to three filters: area name,
 * status and area code. A broadcast under the key "refreshPro" + code writes the filters,
 * pull-to-refresh clears them, and getUrl reads them. Both of these paths call getThreadType(1),
 * and load-more calls getThreadType(2).
 */
package org.melsatia.com.protect.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.net.URLEncoder

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.protect.adapter.ProtectAllAreaAdapter
import org.melsatia.com.protect.model.ProtectModel
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class ProtectAllAreaFragment(code: String = "area", title: String = "") : BaseListFragment<ProtectModel>() {
    var _url = ""

    var _search = ""

    var _area_code = ""

    var _state = ""

    var code = "area"

    var title = ""

    /**
     * The constructor parameters are not properties, so init copies them over the field defaults.
     * ProtectAllAreaFragment("x") gives code "x" and an empty title.
     */
    init {
        this.code = code
        this.title = title
    }

    /**
     * Only non-empty filters are appended, in the order area_name, status, area_code, each UTF-8
     * URL-encoded. With _search "A B" and _state "1", the tail is "&area_name=A+B&status=1".
     */
    override fun getUrl(): String {
        var _url = "http://www.guard-service.example/api/custGuard/areaGuardList?page_no=$page&page_size=$pageSize"
        if (_search != "") {
            _url += "&area_name=${URLEncoder.encode(_search, "UTF-8")}"
        }
        val _state_str = if (_state != "") "&status=${URLEncoder.encode(_state, "UTF-8")}" else ""
        val _area_code_str = if (_area_code != "") "&area_code=${URLEncoder.encode(_area_code, "UTF-8")}" else ""
        _url += "$_state_str$_area_code_str"
        return _url
    }

    override fun getObjClz(): Class<*> {
        return ProtectModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    /**
     * With the default code the receiver key is "refreshProarea". The cast throws
     * ClassCastException if the host activity is not a BaseActivity.
     */
    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshPro" + code, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent keeps the previous filters but still reloads.
                if (intent != null) {
                    _search = intent.getStringExtra("_search_value")
                    _state = intent.getStringExtra("_state")
                    _area_code = intent.getStringExtra("_area_code")
                }
                getThreadType(1)
            }
        })

        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // All three filters are emptied, so a manual refresh requests the unfiltered list
                // and discards any broadcast search.
                _search = ""
                _area_code = ""
                _state = ""
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }

        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is stored in the inherited field and also returned, so both refer to one
        // instance built over mData.
        adapter = ProtectAllAreaAdapter(baseContext, mData, 1)
        return adapter
    }

    override fun getShowTitle(): Boolean {
        return false
    }


}
