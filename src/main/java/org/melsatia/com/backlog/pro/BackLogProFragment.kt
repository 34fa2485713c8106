/*
 * Shows a paged, pull-to-refresh list of BLProModel items, filtered by a type code and a title
 * search. BaseListFragment drives the loading: it builds each request from getUrl with its page
 * and pageSize, and getListParams gives "list" as the response field that holds the items.
 * Pull-down and the broadcast named "refreshPro" plus the code reload through getThreadType(1),
 * and load-more uses getThreadType(2). code and title come from the two-argument constructor and
 * go through saved state, because recreation uses the no-argument constructor.
 */
package org.melsatia.com.backlog.pro

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.backlog.model.BLProModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class BackLogProFragment : BaseListFragment<BLProModel> {
    var code: String = "my"
    var title: String = ""

    override fun getUrl(): String {
        // The title is URL-encoded but the code is appended as is; an empty title still sends
        // "&title=".
        return "http://www.backend.example/api/sale/selectQuestionPage?pageNo=" + page + "&pageSize=" + pageSize + "&user_id=" + CommonUtil.userInfo.msg.obj.id + "&type=" + code + "&title=" + Uri.encode(title)
    }

    override fun getObjClz(): Class<*> {
        return BLProModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshPro" + code, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getThreadType(1)
            }

        })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                getThreadType(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                getThreadType(2)
            }
        })

    }

    override fun getListAdapter(): SuperAdapter<*> {
        // Only code "read" selects adapter mode 1; every other code uses mode 0.
        if (code == "read") this.adapter = BackLogProAdapter(activity, mData, 1)
        else this.adapter = BackLogProAdapter(activity, mData, 0)
        return this.adapter
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are restored before super.onCreate so code and title are already set when the base
        // class's own creation runs.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("backlog_pro_code", code)
            title = savedInstanceState.getString("backlog_pro_title", title)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("backlog_pro_code", code)
        outState.putString("backlog_pro_title", title)
    }

    /**
     * On recreation this constructor leaves the defaults "my" and "" until onCreate restores the
     * saved values.
     */
    constructor() {}

    constructor(code: String, title: String) {
        this.code = code
        this.title = title
    }
}
