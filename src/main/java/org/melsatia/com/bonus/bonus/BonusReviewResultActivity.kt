/*
 * Shows the outcome of a bonus allocation review, picking a title and message from the integer
 * "_add_status" extra and offering three ways out. onCreate sets the layout first, then _init_data
 * reads the extras and wires the buttons, then _init_view fills the texts. _init_view must not run
 * before _init_data, or it would see the default status. Every button in onClick ends this screen.
 */
package org.melsatia.com.bonus.bonus

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity

import kotlinx.android.synthetic.main.activity_bonus_review_result.*
import org.melsatia.com.R
import org.jetbrains.anko.startActivity

/**
 *
 *  说明:  奖金分配申请审核结果
 *
 */
class BonusReviewResultActivity : BaseActivity(), View.OnClickListener {
    private var _add_status = 0
    private var _bonus_id = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_review_result)

        _init_data()
        _init_view()
    }

    private fun _init_data(){
        // A missing extra defaults to 0, which shows the success text.
        _add_status = intent.getIntExtra("_add_status",0)
        _bonus_id = intent.getIntExtra("_bonus_id",0)
        _add_result_back.setOnClickListener(this)
        _add_result_bonus.setOnClickListener(this)
        _add_result_again.setOnClickListener(this)
    }

    private fun _init_view(){
        // Statuses 0 and 1 give the same success text. Any value other than 0, 1 or 2 leaves the
        // texts the layout defines.
        if (_add_status == 0){
            _add_result_title.text = "审核成功"
            _add_result_content.text = "可前往奖金分配功能查看详情"
        }else if (_add_status == 1){
            _add_result_title.text = "审核成功"
            _add_result_content.text = "可前往奖金分配功能查看详情"
        }else if (_add_status == 2){//2.转交
            _add_result_title.text = "转交成功"
            _add_result_content.text = "可前往奖金分配功能查看审核情况"
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            org.melsatia.com.huazhansale.R.id._add_result_back -> {
                // Any receiver registered for the "finishBonusList" action gets the chance to
                // close before this screen finishes.
                sendBroadcast(Intent("finishBonusList"))
                finish()
            }
            org.melsatia.com.huazhansale.R.id._add_result_bonus -> {
                // Passes on the "_contract_id" string this screen received; it is null if the
                // caller sent none.
                startActivity<BonusAlreadyActivity>("_contract_id" to (intent?.getStringExtra("_contract_id")))
                finish()
            }
            org.melsatia.com.huazhansale.R.id._add_result_again -> finish()
        }
    }

    override fun _get_user_permission(){

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
