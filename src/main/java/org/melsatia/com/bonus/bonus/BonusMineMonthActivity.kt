/*
 * Lists the current user's past monthly bonus entries in a RecyclerView under a fixed title.
 * onCreate calls initTitle before it sets title_text, then starts one GET request. Only a
 * successful response with a non-null list reaches initView, which chooses between the list and
 * the empty-state view.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import kotlinx.android.synthetic.main.activity_bonus_mine_month.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.adapter.BonusMineMonthAdapter
import org.melsatia.com.bonus.model.BonusMineMonthModel
import org.melsatia.com.utils.CommonUtil

import qqkj.qqkj_library.toast.ToastUtil

@SuppressLint("HandlerLeak")
class BonusMineMonthActivity : BaseActivity() {
    private var _model: BonusMineMonthModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_mine_month)

        initTitle()

        title_text.text = "我的月度奖金记录"

        initData()
    }

    private fun initData(){
        HttpUtils().setUrl("http://www.bonus-service.example/api/bonus/selectOldMonthBonusList?user_id=${CommonUtil.userInfo.msg.obj.id}").get(object : HttpHandler() {
            override fun hasError() {
                // On error only a toast appears. initView is not called, so the recycler gets no
                // adapter and _bonus_mine_month_none keeps the visibility set in the layout.
                ToastUtil.getIns(this@BonusMineMonthActivity).get_toast_short("查询接口错误，请联系管理人员！")
            }

            override fun dealMessage(msg: Message) {
                _model = getObject(this.result!!.obj.toString(), BonusMineMonthModel.MsgModel.ObjModel::class.java)

                // A null model or a null list returns here. An empty list still reaches initView
                // and shows the empty-state view.
                if (_model == null)return

                if (_model?.list == null) return

                initView()
            }
        })
    }

    /**
     * _bonus_mine_month_none is shown when the model is null, its list is null or the list is
     * empty, and hidden otherwise. The adapter always gets a list, with an empty ArrayList as the
     * fallback.
     */
    fun initView(){
        if (_model == null) {
            this._bonus_mine_month_none.visibility = View.VISIBLE
        }else{
            if (_model?.list == null) {
                this._bonus_mine_month_none.visibility = View.VISIBLE
            }else{
                if (_model?.list?.isEmpty()?:true) {
                    this._bonus_mine_month_none.visibility = View.VISIBLE
                }else{
                    this._bonus_mine_month_none.visibility = View.GONE
                }
            }
        }

        this._bonus_mine_month_recycler.layoutManager = LinearLayoutManager(this)

        this._bonus_mine_month_recycler.adapter = BonusMineMonthAdapter(this,_model?.list?:ArrayList())
    }
}
