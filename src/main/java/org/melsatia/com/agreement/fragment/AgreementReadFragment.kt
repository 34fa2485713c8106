/*
 * Shows a paged list of contracts with page_type=read for the current user, optionally narrowed by
 * search text. A broadcast on the host activity sets the search and calls getThreadType(1).
 * Pull-to-refresh clears the search and also passes 1, while load-more passes 2. getUrl reads
 * _search together with the inherited page and pageSize each time it builds the request.
 */
package org.melsatia.com.agreement.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.agreement.adapter.AgreementReadAdapter
import org.melsatia.com.agreement.model.AgreementListModel.MsgModel.ObjModel.ListModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter
import java.net.URLEncoder

@SuppressLint("ValidFragment", "HandlerLeak")
class AgreementReadFragment(code: String = "", title: String = "") : BaseListFragment<ListModel>() {
    private var _search: String = ""
    override fun getObjClz(): Class<*> {
        return ListModel::class.java
    }

    override fun getUrl(): String {
        // The search text is form-encoded in UTF-8, so "a b" is sent as "a+b" and an ampersand
        // cannot start a new parameter.
        return "http://www.contracts.example/api/contract/selectContractList?page_no=" + page + "&page_size=" + pageSize + "&user_id=" + CommonUtil.userInfo.msg.obj.id + "&page_type=read" + "&search=" + URLEncoder.encode(_search, "UTF-8")
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        //下面是广播接收器实现筛选的回调
        (this.activity as BaseActivity).addReceivers("refreshAgreementFragmentRead", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                // A null intent is not ignored here: it clears the search and still triggers a
                // reload.
                _search = p1?.getStringExtra("search") ?: ""
                getThreadType(1)
            }
        })
        //下面是刷新加载监听
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Cleared before reloading so a pull-to-refresh always returns the unfiltered
                // list.
                _search = ""
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }
        })
    }

    override fun getShowTitle(): Boolean {
        return false
    }


    override fun getListAdapter(): SuperAdapter<*> {
        // Assigned to the inherited adapter field as well as returned, built over the inherited
        // mData list.
        adapter = AgreementReadAdapter(
            baseContext,
            mData,
            1
        )
        return adapter
    }
}
