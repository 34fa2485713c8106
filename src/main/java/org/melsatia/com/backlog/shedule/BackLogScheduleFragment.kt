/*
 * Shows one paged list of BLScheduleModel entries, filtered by code, which is sent as countStr.
 * The base list fragment builds each request from getUrl and maps the "list" field into the
 * adapter. Refresh, load-more and a broadcast whose action depends on code all reload through
 * getThreadType. code is kept across recreation through the saved state.
 */
package org.melsatia.com.backlog.shedule

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.app.BaseListFragment
import org.melsatia.com.backlog.model.BLScheduleModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter

@SuppressLint("ValidFragment", "HandlerLeak")
class BackLogScheduleFragment(code:String = "no"):BaseListFragment<BLScheduleModel>(){
    var code = "no"
    init {
        this.code = code
    }
    override fun getUrl(): String {
        // With code "yes", the query ends "&countStr=yes". Only code tells the two tabs' requests
        // apart.
        return "http://www.backend.example/api/sale/selectKuiSchemeList?pageNo=" + page + "&pageSize=" + pageSize + "&user_id="+CommonUtil.userInfo.msg.obj.id + "&countStr=" + code
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getObjClz(): Class<*> {
        return BLScheduleModel::class.java

    }
 override fun getShowTitle(): Boolean {
        return false;
    }

    override fun initOtherView() {
        (getActivity() as BaseActivity).addReceivers("artcleAction"+code, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getThreadType(1)
            }
        })

        setListViewBoth(object :OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
               getThreadType(2)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
               getThreadType(1)
            }
        });
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // code is restored before super.onCreate, so the URL and the receiver action built later
        // use the restored value.
        if (savedInstanceState != null) code = savedInstanceState.getString("backlog_schedule_code", code)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("backlog_schedule_code", code)
    }

    override fun getListAdapter(): SuperAdapter<BLScheduleModel> {
        adapter = BackLogScheduleAdapter(baseContext,mData);
        return adapter
    }
}
