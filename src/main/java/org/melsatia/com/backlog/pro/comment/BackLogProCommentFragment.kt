/*
 * Paged list of entries of one content type (code, "comment" by default) for one question. It
 * fills the hooks of BaseListFragment: request URL, item class, list key and adapter. The URL
 * takes page, pageSize, the current user id, code and ques_id from the current state.
 * Pull-to-refresh calls getThreadType(1), load-more calls getThreadType(2), and a
 * "refreshProDetail"+code broadcast also calls getThreadType(1). ques_id survives recreation
 * through the saved instance state.
 */
package org.melsatia.com.backlog.pro.comment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.backlog.model.BLProReComModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class BackLogProCommentFragment(var code: String = "comment", var ques_id: Int = 0) : BaseListFragment<BLProReComModel>() {

    /**
     * Recomputed on each call, so it reflects the current page and pageSize, e.g. page 2, pageSize
     * 10 and ques_id 7 give "pageNo=2&pageSize=10…&ques_id=7".
     */
    override fun getUrl(): String =
            "http://www.sales-api.example/api/sale/selectDealPageByQuesId" + "?pageNo=" + page +
                "&pageSize=" + pageSize +
                "&user_id=" + CommonUtil.userInfo.msg.obj.id +
                "&content_type=" + code +
                "&ques_id=" + ques_id


    override fun getShowImageNone(): Boolean {
        return false
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun getObjClz(): Class<*> =
            BLProReComModel::class.java

    override fun getListParams(): Array<String> =
            arrayOf("list")


    override fun initOtherView() {
        // The receiver is registered on the host activity, so the host must be a BaseActivity, or
        // the cast throws.
        refreshLayout.setEnableNestedScroll(true)
        (activity as BaseActivity).addReceivers("refreshProDetail" + code,
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        getThreadType(1)
                    }
                })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A system recreation uses the no-argument constructor, which leaves ques_id at 0; it is
        // restored here before super.onCreate runs.
        if (savedInstanceState != null) ques_id = savedInstanceState.getInt("backlog_pro_comment_ques_id", ques_id)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("backlog_pro_comment_ques_id", ques_id)
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is also stored in the base class's adapter field, over the same mData list.
        adapter = BackLogProCommentAdapter(baseContext, mData)
        return adapter
    }
}
