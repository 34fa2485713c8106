/*
 * Shows the paged check records of one contract, selected by _id, with no filters. A broadcast on
 * the host activity, pull-to-refresh and load-more all trigger loading through getThreadType. The
 * first two pass 1 and load-more passes 2. _id is written to the instance-state bundle and read
 * back on re-creation, so requests keep targeting the same contract.
 */
package org.melsatia.com.agreement.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.agreement.adapter.AgreementReviewRecordAdapter
import org.melsatia.com.agreement.model.AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class AgreementReviewRecordFragment(code: String = "deal", _id: Int = 0) : BaseListFragment<ListModel>() {
    var code: String = code
    /**
     * Sent as contract_id. It is 0 when the fragment is built without arguments, until onCreate
     * restores a saved value.
     */
    var _id = _id


    override fun getObjClz(): Class<*> {
        return ListModel::class.java
    }

    override fun getUrl(): String {
        return "http://www.contracts.example/api/contract/selectCheckPage?page_no=" + page + "&page_size=" + pageSize + "&contract_id=" + _id
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    override fun initOtherView() {
        // Lets the refresh layout take part in nested scrolling with an enclosing scrolling view.
        refreshLayout.setEnableNestedScroll(true) //嵌套滑动
        //下面是广播接收器实现刷新的回调
        (this.activity as BaseActivity).addReceivers("refreshAgreementReviewRecord", object : BroadcastReceiver() {
            // The intent's contents are ignored; any matching broadcast simply reloads using the
            // current _id.
            override fun onReceive(p0: Context?, p1: Intent?) {
                getThreadType(1)
            }
        })
        //下面是刷新加载监听
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                //刷新
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                //加载
                getThreadType(2)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so anything the base class does during creation already
        // sees the saved id. If the key is missing, the current _id is kept.
        if (savedInstanceState != null) _id = savedInstanceState.getInt("agreement_review_record_id", _id)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back, so the two must stay in step.
        outState.putInt("agreement_review_record_id", _id)
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // Assigned to the inherited adapter field as well as returned, built over the inherited
        // mData list.
        adapter = AgreementReviewRecordAdapter(
            baseContext,
            mData
        )
        return adapter
    }
}
