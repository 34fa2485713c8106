/*
 * Lists contract bonuses of the read type, paging with page_type=read. Items parse into
 * BonusReadListModel's ListModel and are shown by BonusReadAdapter over mData. BaseListFragment
 * receives the URL, item class, JSON key "list" and adapter from the overrides here. _search holds
 * the only filter and is read by getUrl when each request is built. A "refreshBonusFragmentRead"
 * broadcast sets the term from its extra and reloads. Pull-to-refresh clears the term first, and
 * load-more fetches the next page keeping the term.
 */
package org.melsatia.com.bonus.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.net.URLEncoder

import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.bonus.adapter.BonusReadAdapter
import org.melsatia.com.bonus.model.BonusReadListModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
/**
 *  说明: 奖金查阅(read)的页面
 */
class BonusReadFragment constructor(code : String = "", title : String = ""):BaseListFragment<BonusReadListModel.MsgModel.ObjModel.ListModel>(){

    /**
     * Empty by default and after every pull-to-refresh. An empty value is sent as "search=".
     */
    private var _search = ""
    override fun getUrl(): String {
        // Combines page and pageSize from the base class with the logged-in user's id and
        // page_type=read. The term is encoded with URLEncoder as UTF-8, so "a&b" becomes "a%26b".
        return "http://www.sales-app.example/api/bonus/selectContractBonusPage?page_no=$page&page_size=$pageSize&user_id=${CommonUtil.userInfo.msg.obj.id}&page_type=read&search=${URLEncoder.encode(_search, "UTF-8")}"
    }

    override fun getObjClz(): Class<*> {
        return BonusReadListModel.MsgModel.ObjModel.ListModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshBonusFragmentRead", object : BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                // A broadcast without a "search" extra sets an empty term, so the reload is
                // unfiltered.
                _search = intent?.getStringExtra("search") ?: ""
               super@BonusReadFragment.getThreadType(1)
            }
        })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {//刷新
                // Emptying the term makes a manual refresh show every read item again. Load-more
                // leaves it as it is, keeping pages consistent with the current search.
                _search = ""
               super@BonusReadFragment.getThreadType(1)//默认是刷新的代码
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {//加载
               super@BonusReadFragment.getThreadType(2)//默认是加载的代码
            }

        })

    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is assigned to the adapter field and wraps the fragment's mData list.
        adapter =  BonusReadAdapter(activity as Context,mData)
        return adapter!!
    }

    override fun getShowTitle(): Boolean {
        return false
    }


}
