/*
 * Lists the current user's contracts of type "deal" through BaseListFragment and puts the search
 * term into the request URL. The search text arrives only through the
 * "refreshAgreementFragmentDeal" broadcast, which stores it and reloads with getThreadType(1).
 * Pull-to-refresh clears it and reloads, while load-more keeps it and calls getThreadType(2).
 */
package org.melsatia.com.agreement.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.agreement.adapter.AgreementDealAdapter
import org.melsatia.com.agreement.model.AgreementListModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter
import java.net.URLEncoder

@SuppressLint("ValidFragment", "HandlerLeak")
class AgreementDealFragment(code: String = "", title: String = "") :
    BaseListFragment<AgreementListModel.MsgModel.ObjModel.ListModel>() {
    /**
     * getUrl reads this each time it builds a URL, so the value set by the broadcast applies to
     * that reload and to every later load-more.
     */
    private var _search = ""

    override fun getObjClz(): Class<*> {
        return AgreementListModel.MsgModel.ObjModel.ListModel::class.java
    }

    override fun getShowTitle(): Boolean = false

    /**
     * URLEncoder with UTF-8 keeps spaces, ampersands and non-ASCII search text from breaking the
     * query string; an empty search ends the URL with "search=".
     */
    override fun getUrl(): String =
        "http://www.backend.example/api/contract/selectContractList?page_no=" + page + "&page_size=" + pageSize + "&user_id=" + CommonUtil.userInfo.msg.obj.id + "&page_type=deal&search=" + URLEncoder.encode(_search, "UTF-8")

    override fun getListParams(): Array<String> {
        return arrayOf("list");
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshAgreementFragmentDeal", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, intent: Intent?) {
                // A null intent or a missing extra gives an empty search string instead of null.
                _search = intent?.getStringExtra("search") ?: ""
                getThreadType(1)
            }
        })

        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {// 上拉加载
                getThreadType(2);
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) { // 下拉刷新
                _search = ""
                getThreadType(1)
            }
        })
    }


    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is built on the shared mData list and also stored in the inherited adapter
        // field.
        adapter = AgreementDealAdapter(baseContext, mData, 1)
        return adapter
    }
}
