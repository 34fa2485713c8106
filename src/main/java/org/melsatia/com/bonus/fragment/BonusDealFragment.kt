/*
 * Lists contract bonuses in the deal state, paging with page_type=deal. Each item parses into
 * BonusDealListModel's ListModel and is shown by BonusDealAdapter. The fragment hands
 * BaseListFragment the URL, item class, JSON key "list" and adapter. The search term in _search is
 * the only state it adds, and getUrl reads it for every request. A "refreshBonusFragmentDeal"
 * broadcast replaces the term and reloads. Pull-to-refresh empties the term before reloading,
 * while load-more fetches further pages with the term unchanged.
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
import org.melsatia.com.bonus.adapter.BonusDealAdapter
import org.melsatia.com.bonus.model.BonusDealListModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
/**
 *  说明: 奖金待处理(deal)的页面
 */
class BonusDealFragment constructor(code : String = "", title : String = ""):BaseListFragment<BonusDealListModel.MsgModel.ObjModel.ListModel>(){

    /**
     * Written by the broadcast and refresh handlers and read by getUrl. Empty still yields
     * "search=".
     */
    private var _search = ""
    override fun getUrl(): String {
        // Builds the query from the base class's page and pageSize, the logged-in user's id and
        // page_type=deal. The term is URL-encoded as UTF-8, so a space becomes "+".
        return "http://www.sales-app.example/api/bonus/selectContractBonusPage?page_no=$page&page_size=$pageSize&user_id=${CommonUtil.userInfo.msg.obj.id}&page_type=deal&search=${URLEncoder.encode(_search, "UTF-8")}"
    }

    override fun getObjClz(): Class<*> {
        return BonusDealListModel.MsgModel.ObjModel.ListModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("refreshBonusFragmentDeal", object : BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                // With no "search" extra the term becomes empty, giving an unfiltered reload of
                // deal items.
                _search = intent?.getStringExtra("search") ?: ""
               super@BonusDealFragment.getThreadType(1)
            }
        })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {//刷新
                // A pull-to-refresh drops any search set by broadcast. Load-more keeps the term,
                // so appended pages match the first.
                _search = ""
               super@BonusDealFragment.getThreadType(1)//默认是刷新的代码
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {//加载
               super@BonusDealFragment.getThreadType(2)//默认是加载的代码
            }
        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // Stored in the adapter field as well as returned, wrapping the same mData list.
        adapter =  BonusDealAdapter(activity as Context,mData)
        return adapter!!
    }

    override fun getShowTitle(): Boolean {
        return false
    }


}
