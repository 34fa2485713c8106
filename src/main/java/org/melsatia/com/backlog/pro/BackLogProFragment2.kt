/*
 * Shows the same BLProModel question list as BackLogProFragment, but always with type "all" and
 * filtered by kinder_id instead of a title. Loading, paging and the refresh or load-more callbacks
 * work the same way through BaseListFragment and getThreadType(1) or getThreadType(2). Only
 * kinder_id is set by a constructor and kept in saved state. code and title never reach the
 * request. code only picks the adapter mode, and it stays at "my" unless set from outside.
 */
package org.melsatia.com.backlog.pro

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.backlog.model.BLProModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class BackLogProFragment2 : BaseListFragment<BLProModel> {
    var code: String = "my"
    var title: String = ""
    var kinder_id: String = ""

    override fun getUrl(): String {
        // The type is fixed to "all", and kinder_id is appended without encoding; an empty
        // kinder_id sends "&kinder_id=".
        return "http://www.backend.example/api/sale/selectQuestionPage?pageNo=" + page + "&pageSize=" + pageSize + "&user_id=" + CommonUtil.userInfo.msg.obj.id + "&type=" + "all" + "&kinder_id=" + kinder_id
    }

    override fun getObjClz(): Class<*> {
        return BLProModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshProall", object : BroadcastReceiver() {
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
        // No constructor sets code, so mode 1 is chosen only if code is changed to "read" from
        // outside.
        if (code == "read") this.adapter = BackLogProAdapter(baseContext, mData, 1)
        else this.adapter = BackLogProAdapter(baseContext, mData, 0)
        return this.adapter
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only kinder_id is restored here; after recreation code and title go back to "my" and "".
        if (savedInstanceState != null) kinder_id = savedInstanceState.getString("backlog_pro_kinder_id", kinder_id)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("backlog_pro_kinder_id", kinder_id)
    }

    constructor() : super()

    /**
     * The no-argument constructor above is the one used on recreation, which is why kinder_id also
     * travels through saved state.
     */
    constructor(kinder_id: String) : super() {
        this.kinder_id = kinder_id
    }
}
