/*
 * Shows a paged list of BLProReComModel records for one question, letting the base list fragment
 * do the loading. For each request it asks getUrl for the address, reads the "list" field of the
 * reply into getObjClz objects, and passes them to the adapter from getListAdapter.
 * Pull-to-refresh, load-more and a "refreshProRecord" broadcast all start the load again through
 * getThreadType. ques_id is kept across recreation through the saved state.
 */
package org.melsatia.com.backlog.pro.record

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
class BackLogProRecordFragment(code:String = "deal",ques_id:Int = 0):BaseListFragment<BLProReComModel>(){
    var code = "deal"
    var ques_id = 0
    init {
        this.code = code
        this.ques_id = ques_id
    }

    override fun getUrl(): String {
        // page and pageSize are read on each call. For example, code "deal" and ques_id 7 end the
        // query with "&content_type=deal&ques_id=7".
        return "http://www.backend.example/api/sale/selectDealPageByQuesId?pageNo=" + page + "&pageSize=" + pageSize + "&user_id="+CommonUtil.userInfo.msg.obj.id + "&content_type=" + code + "&ques_id=" + ques_id
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getObjClz(): Class<*> {
        return BLProReComModel::class.java
    }

    override fun getShowTitle(): Boolean {
        return false;
    }

    override fun getShowImageNone(): Boolean {
        return false
    }



    override fun initOtherView() {
        refreshLayout.setEnableNestedScroll(true)
        (getActivity() as BaseActivity).addReceivers("refreshProRecord", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getThreadType(1)
            }
        })
        setListViewBoth(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
              getThreadType(2)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
              getThreadType(1)
            }

        });
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is restored before super.onCreate, so anything the base class does while being
        // created already sees it.
        if (savedInstanceState != null) ques_id = savedInstanceState.getInt("backlog_pro_record_ques_id", ques_id)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("backlog_pro_record_ques_id", ques_id)
    }

    override fun getListAdapter(): SuperAdapter<BLProReComModel> {
        adapter = BackLogProRecordAdapter(baseContext,mData);
        return adapter
    }
}
