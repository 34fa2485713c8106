/*
 * Lists every agreement visible to the logged-in user as a paged list, with pull-to-refresh and
 * load-more. The base list fragment fetches each page from getUrl. getUrl builds its query string
 * from the user id, the base class's page and pageSize, and the filter fields held in this
 * fragment. Those filters change only when the host activity delivers a
 * "refreshAgreementFragmentAll" broadcast. The receiver replaces every filter and then reloads
 * with getThreadType(1); refresh also calls getThreadType(1), and load-more calls
 * getThreadType(2). Rows are parsed as ListModel objects and shown through AgreementMineAdapter.
 */
package org.melsatia.com.agreement.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.melsatia.com.agreement.adapter.AgreementMineAdapter
import org.melsatia.com.agreement.model.AgreementListModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter
import java.net.URLEncoder

/**
 * 全部合同
 */
@SuppressLint("ValidFragment", "HandlerLeak")
class AgreementAllFragment(code: String = "", title: String = "") : BaseListFragment<AgreementListModel.MsgModel.ObjModel.ListModel>() {

    /**
     *  合同搜索类型
     */
    private var _type = 1

    /**
     *  请求路径
     */
    private var _url: String = ""

    /**
     *  搜索条件
     */
    private var _search: String = ""

    /**
     *  审核状态
     */
    private var _agreement_state: String = ""

    /**
     *  合同类型
     */
    private var _agreement_type: String = ""

    /**
     *  合同归属
     */
    private var _owner: String = ""

    /**
     *  开始签订时间
     */
    private var _sign_start_date: String = ""

    /**
     *  结束签订时间
     */
    private var _sign_end_date: String = ""

    /**
     *  开始收付款时间
     */
    private var _pay_start_date: String = ""

    /**
     *  结束收付款时间
     */
    private var _pay_end_date: String = ""

    /**
     *  开始收付款总金额
     */
    private var _money_start: String = ""

    /**
     *  结束收付款总金额
     */
    private var _money_end: String = ""

    /**
     * _url is reset on every call, so no earlier query leaks in. Each filter is appended even when
     * it is empty, so the request always carries the same set of parameters.
     */
    override fun getUrl(): String {
        // 请求路径
        _url = ""
        // The user id is read from CommonUtil.userInfo on every call. For example, page 2 with
        // page size 10 gives "page_no=2&page_size=10" followed by that id.
        _url += "http://www.agreements.example/api/contract/selectContractList?page_no=$page&page_size=$pageSize&user_id=${CommonUtil.userInfo.msg.obj.id}"
        // 全部合同
        _url += "&page_type=all"
        // 搜索条件
        _url += "&search=${_encode(_search)}"
        // 合同类型
        _url += "&type=${_encode(_agreement_type)}"
        // 审核状态
        _url += "&status=${_encode(_agreement_state)}"
        // 合同归属
        _url += "&owner=${_encode(_owner)}"
        // 开始签订时间
        _url += "&create_time_min=${_encode(_sign_start_date)}"
        // 结束签订时间
        _url += "&create_time_max=${_encode(_sign_end_date)}"
        // 开始收付款时间
        _url += "&amt_time_min=${_encode(_pay_start_date)}"
        // 结束收付款时间
        _url += "&amt_time_max=${_encode(_pay_end_date)}"
        // 开始总金额
        _url += "&money_min=${_encode(_money_start)}"
        // 结束总金额
        _url += "&money_max=${_encode(_money_end)}"

        return _url
    }

    /**
     *  编码查询参数值
     */
    private fun _encode(value: String): String {
        // URLEncoder uses form encoding: a space becomes "+" and "&" becomes "%26". So a keyword
        // such as "a&b" stays inside the search value and cannot split into another parameter.
        // Chinese text is sent as percent-escaped UTF-8 bytes.
        return URLEncoder.encode(value, "UTF-8")
    }

    override fun getObjClz(): Class<*> {
        return AgreementListModel.MsgModel.ObjModel.ListModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    /**
     * The receiver is registered through the host's addReceivers. The cast to
     * org.melsatia.com.app.BaseActivity throws if the fragment is placed in any other kind of
     * activity.
     */
    override fun initOtherView() {
        // 获取Activity，添加广播
        (getActivity() as BaseActivity).addReceivers("refreshAgreementFragmentAll", object : BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every filter is overwritten, and any missing extra becomes "". So a broadcast
                // that carries only a keyword clears all other filters. _type is read from the
                // intent only when the keyword is empty; otherwise it keeps its earlier value.
                intent?.let {
                    // 关键字
                    _search = intent.getStringExtra("search")?:""
                    // 判断关键字是否为空
                    if(_search.length == 0){
                        // 设置搜索类型
                        _type = intent.getIntExtra("type",1)

                    }
                    // 合同类型
                    _agreement_type = intent.getStringExtra("agreement_type")?:""
                    // 审核状态
                    _agreement_state = intent.getStringExtra("agreement_state")?:""
                    // 合同归属
                    _owner = intent.getStringExtra("owner")?:""
                    // 开始签订时间
                    _sign_start_date = intent.getStringExtra("sign_date_start")?:""
                    // 结束签订时间
                    _sign_end_date = intent.getStringExtra("sign_date_end")?:""
                    // 开始收付款时间
                    _pay_start_date = intent.getStringExtra("pay_date_start")?:""
                    // 结束收付款时间
                    _pay_end_date = intent.getStringExtra("pay_date_end")?:""
                    // 收付款开始金额
                    _money_start = intent.getStringExtra("money_start")?:""
                    // 收付款结束金额
                    _money_end = intent.getStringExtra("money_end")?:""
                    // 刷新数据
                    getThreadType(1)
                }
            }
        })

        // 上拉加载，下拉刷新
        setListViewBoth(object : OnRefreshLoadMoreListener {
            // Load-more leaves all filters unchanged, so the next page uses the same query as the
            // pages already loaded.
            override fun onLoadMore(refreshlayout: RefreshLayout?) {// 加载更多

                getThreadType(2)
            }

            // Only the keyword is cleared here. The type, status, owner, date and amount filters
            // from the last broadcast stay in the refreshed query.
            override fun onRefresh(refreshlayout: RefreshLayout?) {// 刷新
                // 设置搜索条件为空
                _search = ""

                // 开启线程
                getThreadType(1)
            }
        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter wraps the base class's mData list directly, cast to the row type, with 1 as
        // its third argument. It is stored in the base field adapter and also returned.
        adapter = AgreementMineAdapter(baseContext, mData as MutableList<AgreementListModel.MsgModel.ObjModel.ListModel>?, 1)
        return adapter
    }
}
