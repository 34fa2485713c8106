/*
 * Shows a paged list of contracts that the current user either created or takes part in, filtered
 * by search text and by type, status, owner, date and amount ranges. Filters arrive through a
 * broadcast registered on the host activity. It stores them in the private fields and then calls
 * getThreadType(1). Pull-to-refresh also passes 1, and load-more passes 2. getUrl rebuilds the
 * request from those fields plus the inherited page and pageSize, so the fields must be set before
 * getThreadType is called.
 */
package org.melsatia.com.agreement.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.agreement.adapter.AgreementMineAdapter
import org.melsatia.com.agreement.model.AgreementListModel.MsgModel.ObjModel.ListModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter
import java.net.URLEncoder

@SuppressLint("ValidFragment", "HandlerLeak")
class AgreementMineFragment(code: String = "", title: String = "") : BaseListFragment<ListModel>() {
    private var _url: String = ""
    private var _search: String = ""
    /**
     * Value 1 makes getUrl send page_type=my, and any other value sends mp. It starts at 1 and
     * only changes through the broadcast.
     */
    private var _type: Int = 1 //我参与[mp]，我创建[my]
    private var _agreement_type: String = ""
    private var _agreement_state: String = ""
    private var _owner: String = ""
    private var _sign_start_date: String = ""
    private var _sign_end_date: String = ""
    private var _pay_start_date: String = ""
    private var _pay_end_date: String = ""
    private var _money_start: String = ""
    private var _money_end: String = ""

    override fun getObjClz(): Class<*> {
        return ListModel::class.java
    }
    override fun getUrl(): String {
        // Clearing first matters because the field persists between calls; without it, each page
        // request would append a second full URL onto the previous one.
        this._url = ""
        this._url += "http://www.contracts.example/api/contract/selectContractList?page_no=" + page + "&page_size=" + pageSize + "&user_id=" + CommonUtil.userInfo.msg.obj.id
        if (_type == 1) {
            this._url += "&page_type=my"
        } else {
            this._url += "&page_type=mp"
        }
        //搜索
        this._url += "&search=" + encodeParam(_search)
        //类型
        this._url += "&type=" + encodeParam(_agreement_type)
        //状态
        this._url += "&status=" + encodeParam(_agreement_state)
        //合同负责人
        this._url += "&owner=" + encodeParam(_owner)
        //合同签约时间：min
        this._url += "&create_time_min=" + encodeParam(_sign_start_date)
        //合同签约时间：max
        this._url += "&create_time_max=" + encodeParam(_sign_end_date)
        //合同应付时间：min
        this._url += "&amt_time_min=" + encodeParam(_pay_start_date)
        //合同应付时间：max
        this._url += "&amt_time_max=" + encodeParam(_pay_end_date)
        //合同金额：min
        this._url += "&money_min=" + encodeParam(_money_start)
        //合同金额：max
        this._url += "&money_max=" + encodeParam(_money_end)
        // Every filter parameter is sent on each request, even when blank, so the server always
        // receives the full set.
        return this._url
    }

    /**
     * Form-encodes in UTF-8, so "a b&c" becomes "a+b%26c". Spaces, ampersands or non-ASCII text in
     * a filter cannot split the query into extra parameters.
     */
    private fun encodeParam(value: String): String {
        return URLEncoder.encode(value, "UTF-8")
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        //下面是广播接收器实现筛选的回调
        (this.activity as BaseActivity).addReceivers("refreshAgreementFragmentMine", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                // A null intent is ignored entirely: no field changes and no reload happens.
                if (p1 != null) {
                    // A missing extra becomes "" so getUrl never has to encode null.
                    _search = p1.getStringExtra("search") ?: ""
                    // The list kind is only taken from the broadcast when no search text came with
                    // it. A search keeps whichever of my or mp was last chosen, and a missing type
                    // extra falls back to 1.
                    if (_search.isEmpty()) {
                        _type = p1.getIntExtra("type", 1)
                    }
                    // Each remaining filter is overwritten, so a filter left out of the intent is
                    // cleared rather than kept.
                    _agreement_type = p1.getStringExtra("agreement_type") ?: ""
                    _agreement_state = p1.getStringExtra("agreement_state") ?: ""
                    _owner = p1.getStringExtra("owner") ?: ""
                    _sign_start_date = p1.getStringExtra("sign_date_start") ?: ""
                    _sign_end_date = p1.getStringExtra("sign_date_end") ?: ""
                    _pay_start_date = p1.getStringExtra("pay_date_start") ?: ""
                    _pay_end_date = p1.getStringExtra("pay_date_end") ?: ""
                    _money_start = p1.getStringExtra("money_start") ?: ""
                    _money_end = p1.getStringExtra("money_end") ?: ""
                    // Called only after every field is set, because the reload reads them back
                    // through getUrl.
                    getThreadType(1)
                }
            }
        })
        //下面是刷新加载监听
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                //刷新
                _search = ""
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                //加载
                getThreadType(2)
            }
        })
    }

    override fun getShowTitle(): Boolean {
        return false
    }


    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is built over the inherited mData list and is stored in the inherited
        // adapter field as well as returned.
        adapter = AgreementMineAdapter(
            baseContext,
            mData,
            1
        )
        return adapter
    }

}
