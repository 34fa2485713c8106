/*
 * Fetches the current user's customer guard records from userCustGuardList in pages, filtered by
 * name, status, renewal state, and expire or left day counts. A "refreshPro" + code broadcast
 * loads all five filters from its extras, and pull-to-refresh empties them. getUrl appends only
 * the non-empty ones after the user_id taken from CommonUtil.userInfo. Both reload paths call
 * getThreadType(1), and paging calls getThreadType(2).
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
import org.melsatia.com.protect.adapter.ProtectMyKinderAdapter
import org.melsatia.com.protect.model.ProtectModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class ProtectMyKinderFragment(code: String = "kinder", title: String = "") : BaseListFragment<ProtectModel>() {


    var _search = ""
    //是否密保
    var _state = ""
    //是否续保
    var _again_state = ""
    /**
     * Sent as expire_days. Like every filter here, it is omitted from the URL while empty.
     */
    var _expire_days = ""
    /**
     * Sent as left_days, and likewise omitted while empty.
     */
    var _left_days = ""
    var code = "kinder"

    var title = ""

    init {
        this.code = code
        this.title = title
    }

    /**
     * Parameter order is cust_name, status, is_left_guard, expire_days, left_days, each UTF-8
     * URL-encoded. For example, _state "1", _again_state "0" and _expire_days "30" give
     * "...&user_id=ID&status=1&is_left_guard=0&expire_days=30".
     */
    override fun getUrl(): String {
        var _url = "http://www.guard-service.example/api/custGuard/userCustGuardList?page_no=$page&page_size=$pageSize&user_id=${CommonUtil.userInfo.msg.obj.id}"
        if (_search != "") {
            _url += "&cust_name=${URLEncoder.encode(_search, "UTF-8")}"
        }
        //密保
        val _state_str = if (_state != "") "&status=${URLEncoder.encode(_state, "UTF-8")}" else ""
        //续保
        val _again_state_str = if (_again_state != "") "&is_left_guard=${URLEncoder.encode(_again_state, "UTF-8")}" else ""

        val _expire_days_str = if (_expire_days != "") "&expire_days=${URLEncoder.encode(_expire_days, "UTF-8")}" else ""

        val _left_days_str = if (_left_days != "") "&left_days=${URLEncoder.encode(_left_days, "UTF-8")}" else ""

        _url += "$_state_str$_again_state_str$_expire_days_str$_left_days_str"
        return _url
    }

    override fun getObjClz(): Class<*> {
        return ProtectModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    /**
     * The receiver key is "refreshProkinder" by default. The cast fails with ClassCastException if
     * the activity is not a BaseActivity.
     */
    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshPro" + code, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A non-null intent overwrites all five filters together, so a broadcast that
                // omits an extra does not keep that filter's earlier value. A null intent keeps
                // them unchanged.
                if (intent != null) {
                    _search = intent.getStringExtra("_search_value")
                    _state = intent.getStringExtra("_state")
                    _again_state = intent.getStringExtra("_again_state")
                    _expire_days = intent.getStringExtra("_expire_days")
                    _left_days = intent.getStringExtra("_left_days")
                }
                getThreadType(1)
            }
        })

        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Every filter is blanked, including the renewal and day filters, so refresh
                // returns the user's full list.
                _search = ""
                _again_state = ""
                _state = ""
                _expire_days = ""
                _left_days = ""
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }

        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The new adapter is saved in the inherited field and returned, both over mData.
        adapter = ProtectMyKinderAdapter(baseContext, mData, 1)
        return adapter
    }

    override fun getShowTitle(): Boolean {
        return false
    }


}
