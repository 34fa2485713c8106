/*
 * Shows one month's bonus details for the month string passed as the _param_date extra, using two
 * independent GET requests: one for bonus records and one for per-agreement bonuses. onCreate
 * starts both, and they may finish in either order. Each success callback stores its own model and
 * fills only its own RecyclerView, so a failure of one request leaves the other list in place.
 * Both requests send the user id and the month string with -01 appended as cur_date.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import kotlinx.android.synthetic.main.activity_bonus_mine_month_info.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.adapter.BonusMineMonthAgreementAdapter
import org.melsatia.com.bonus.adapter.BonusMineRecoderAdapter
import org.melsatia.com.bonus.model.BonusMineMonthAgreementModel
import org.melsatia.com.bonus.model.BonusMineRecoderModel
import org.melsatia.com.utils.CommonUtil

import qqkj.qqkj_library.toast.ToastUtil

@SuppressLint("HandlerLeak")
class BonusMineMonthInfoActivity : BaseActivity() {
    /**
     * Bonus records for the month. initData sets it and initView reads it.
     */
    private var _model: BonusMineRecoderModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_mine_month_info)

        initTitle()

        // The title starts with the month string passed in by the caller.
        title_text.text = "${intent.getStringExtra("_param_date")}奖金详情"

        initData()

        initAgreementData()
    }

    private fun initData(){
        // Same endpoint and model as BonusMineActivity, but cur_date is the passed month string
        // followed by -01 rather than today's date.
        HttpUtils().setUrl("http://www.bonus-service.example/api/bonus/selectMyBonusDetail?user_id=${CommonUtil.userInfo.msg.obj.id}&cur_date=${intent.getStringExtra("_param_date")}-01").get(object : HttpHandler() {
            override fun hasError() {
                ToastUtil.getIns(this@BonusMineMonthInfoActivity).get_toast_short("查询接口错误，请联系管理人员！")
            }

            override fun dealMessage(msg: Message) {
                _model = getObject(this.result!!.obj.toString(), BonusMineRecoderModel.MsgModel.ObjModel::class.java)

                // A null model or a null list stops here, and the record list then gets no
                // adapter.
                if (_model == null)return

                if (_model?.list == null) return

                initView()
            }
        })
    }

    /**
     * Per-agreement bonuses for the month. initAgreementData sets it and initAgreement reads it.
     */
    private var _model_agreement: BonusMineMonthAgreementModel.MsgModel.ObjModel? = null

    private fun initAgreementData(){
        // Same user id and cur_date as initData, sent to a different endpoint whose response is
        // parsed into the agreement model.
        HttpUtils().setUrl("http://www.bonus-service.example/api/bonus/selectMyBonusListDetail?user_id=${CommonUtil.userInfo.msg.obj.id}&cur_date=${intent.getStringExtra("_param_date")}-01").get(object : HttpHandler() {
            override fun hasError() {
                ToastUtil.getIns(this@BonusMineMonthInfoActivity).get_toast_short("查询接口错误，请联系管理人员！")
            }

            override fun dealMessage(msg: Message) {
                _model_agreement = getObject(this.result!!.obj.toString(), BonusMineMonthAgreementModel.MsgModel.ObjModel::class.java)

                if (_model_agreement == null)return

                if (_model_agreement?.list == null) return

                initAgreement()
            }
        })
    }

    /**
     * Reached only when _model.list is non-null. The empty-list fallback covers any other call.
     */
    fun initView(){
        this._bonus_mine_month_info_recycler.layoutManager = LinearLayoutManager(this)

        this._bonus_mine_month_info_recycler.adapter = BonusMineRecoderAdapter(this,_model?.list?:ArrayList())
    }

    /**
     * Fills the second recycler on its own, independent of whether initView has run.
     */
    fun initAgreement(){
        this._bonus_mine_month_info_agreement_recycler.layoutManager = LinearLayoutManager(this)

        this._bonus_mine_month_info_agreement_recycler.adapter = BonusMineMonthAgreementAdapter(this,_model_agreement?.list?:ArrayList())
    }
}
