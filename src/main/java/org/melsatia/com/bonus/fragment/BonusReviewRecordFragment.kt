/*
 * Shows the review records of one contract in a list run by BaseListFragment. getUrl builds the
 * request from _id and the signed-in user's id. getObjClz and getListParams tell the base class to
 * parse entries of the "list" key as ListModel. getListAdapter binds mData to a BonusAuditAdapter.
 * Pull-to-refresh and the "refreshBonusReviewRecord" broadcast both reload through
 * getThreadType(1), and load-more only ends its spinner, so one page is ever shown.
 */
package org.melsatia.com.bonus.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.bonus.adapter.BonusAuditAdapter
import org.melsatia.com.bonus.model.BonusAuditRecordModel.MsgModel.ObjModel.ListModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

/**
 * 提成单审核记录
 */
@SuppressLint("ValidFragment", "HandlerLeak")
class BonusReviewRecordFragment(code: String = "deal", _id: String = "0") : BaseListFragment<ListModel>() {
    var code = "deal"
    var _id = "0"
    /**
     * The constructor arguments are copied into var properties because onCreate may overwrite _id
     * from saved state.
     */
    init{
        this.code = code
        this._id = _id
    }
    override fun getUrl(): String {
        return "http://www.demo-host.example/api/bonus/selectCheckListByContractId?contract_id="+_id+"&user_id=" + CommonUtil.userInfo.msg.obj.id
    }

    override fun getObjClz(): Class<*> {
        return ListModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }
    override fun initOtherView() {
        refreshLayout.setEnableNestedScroll(true)
        (activity as BaseActivity).addReceivers("refreshBonusReviewRecord",object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getThreadType(1)
            }
        })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                getThreadType(1)
            }
            // No further page is requested; the footer animation is just closed.
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                refreshlayout?.finishLoadMore()
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // When the system recreates the fragment it uses the default arguments, so _id would be
        // "0". The saved value is read back before super.onCreate runs, so setup in the base class
        // already sees the real contract id.
        if (savedInstanceState != null) _id = savedInstanceState.getString("bonus_review_record_id", _id)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bonus_review_record_id", _id)
    }

    override fun getListAdapter(): SuperAdapter<*> {
        adapter = BonusAuditAdapter(baseContext, mData)
        return adapter
    }
    override fun getShowImageNone(): Boolean {
        return false
    }
    override fun getShowTitle(): Boolean {
        return false
    }
}
