/*
 * Shows the comments of one contract through BaseListFragment, which loads from getUrl, reads the
 * "list" entry as ListModel objects and shows them with AgreementCommentAdapter. The contract id
 * _id comes from the constructor and is saved to and restored from the instance state.
 * Pull-to-refresh and the "refreshAgreementComment" broadcast call getThreadType(1), and load-more
 * calls getThreadType(2).
 */
package org.melsatia.com.agreement.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.agreement.adapter.AgreementCommentAdapter
import org.melsatia.com.agreement.model.AgreementCommentListModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class AgreementCommentFragment(var code: String = "comment", var _id: Int = 0) :
    BaseListFragment<AgreementCommentListModel.MsgModel.ObjModel.ListModel>() {
    override fun getObjClz(): Class<*> {
        return AgreementCommentListModel.MsgModel.ObjModel.ListModel::class.java
    }

    override fun getShowTitle(): Boolean = false

    /**
     * The URL is rebuilt on each call, so it uses the current page, pageSize and _id; the code
     * parameter is not sent.
     */
    override fun getUrl(): String =
        "http://www.backend.example/api/contract/selectCommentsDetail?page_no=" + page + "&page_size=" + pageSize + "&contract_id=" + _id

    override fun getListParams(): Array<String> {
        return arrayOf("list");
    }

    override fun initOtherView() {
        refreshLayout.setEnableNestedScroll(true)
        (activity as BaseActivity).addReceivers("refreshAgreementComment", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                getThreadType(1)
            }
        })

        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                getThreadType(1)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved id is read before super.onCreate so it is in place before the base class sets
        // up. A fragment recreated by the system uses the constructor defaults, so _id would
        // otherwise be 0.
        if (savedInstanceState != null) _id = savedInstanceState.getInt("agreement_comment_id", _id)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("agreement_comment_id", _id)
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is stored in the inherited adapter field and returned, and it is built on
        // the shared mData list.
        adapter = AgreementCommentAdapter(baseContext, mData)
        return adapter
    }

    override fun getShowImageNone(): Boolean = false
}
