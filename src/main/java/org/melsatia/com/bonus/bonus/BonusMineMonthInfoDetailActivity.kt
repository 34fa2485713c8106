/*
 * Shows the bonus breakdown of one agreement without any network call. The customer name,
 * agreement number and list of position entries all come from intent extras. The caller must put
 * _agreement_bonus_list in as a Serializable ArrayList of UserPositionsModel, which initView casts
 * and hands to the adapter.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_bonus_mine_month_info_detail.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.adapter.BonusMineMonthAgreementRecoderAdapter
import org.melsatia.com.bonus.model.BonusMineMonthAgreementModel

@SuppressLint("HandlerLeak")
class BonusMineMonthInfoDetailActivity : BaseActivity() {
    private var _model:ArrayList<BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel.UserPositionsModel>? = null
    private var _model_agreement: BonusMineMonthAgreementModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_mine_month_info_detail)

        initTitle()

        title_text.text = "奖金明细"

        initView()
    }

    fun initView(){
        // A missing string extra sets null text, and the view then shows nothing.
        this._item_bonus_mine_agreement_detail_customer_name.text = intent.getStringExtra("_customer_name")
        this._item_bonus_mine_agreement_detail_agreement_number.text = intent.getStringExtra("_agreement_number")

        this._bonus_mine_month_info_agreement_detail_recycler.layoutManager = LinearLayoutManager(this)
        // The extra must be present. A plain as cast to a non-null ArrayList throws when
        // getSerializableExtra returns null, and the element type is not checked at runtime
        // because of erasure.
        this._model = intent.getSerializableExtra("_agreement_bonus_list") as ArrayList<BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel.UserPositionsModel>

        this._bonus_mine_month_info_agreement_detail_recycler.adapter = BonusMineMonthAgreementRecoderAdapter(this,_model?: ArrayList())
    }
}
