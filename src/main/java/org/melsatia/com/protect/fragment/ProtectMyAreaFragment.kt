/*
 * Shows the current user's area guard records from userAreaGuardList, one page at a time, with no
 * filters. The user is identified by CommonUtil.userInfo. Broadcasts under "refreshPro" + code and
 * pull-to-refresh both reload through getThreadType(1), and load-more goes through
 * getThreadType(2).
 */
package org.melsatia.com.protect.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.protect.adapter.ProtectMyAreaAdapter
import org.melsatia.com.protect.model.ProtectModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class ProtectMyAreaFragment(code: String = "area", title: String = "") : BaseListFragment<ProtectModel>() {

    var code = "area"

    var title = ""

    /**
     * The init block copies the constructor arguments into code and title, overriding the "area"
     * and "" defaults.
     */
    init {
        this.code = code
        this.title = title
    }

    override fun getUrl(): String {
        // The user id is read from CommonUtil.userInfo each time the URL is built, so a change of
        // user shows up on the next request.
        return "http://www.guard-service.example/api/custGuard/userAreaGuardList?page_no=$page&page_size=$pageSize&user_id=${CommonUtil.userInfo.msg.obj.id}"
    }

    override fun getObjClz(): Class<*> {
        return ProtectModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshPro" + code, object : BroadcastReceiver() {
            // The intent's extras are not read. Any broadcast under the key only triggers a
            // reload.
            override fun onReceive(context: Context?, intent: Intent?) {
                getThreadType(1)
            }

        })

        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // There are no filters to reset, so refresh only reloads.
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }

        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is kept in the inherited field and returned, sharing mData.
        adapter = ProtectMyAreaAdapter(baseContext, mData, 1)
        return adapter
    }

    override fun getShowTitle(): Boolean {
        return false
    }


}
