/*
 * Confirms a successful submission. The "_add_type" extra picks the wording: 0 or missing means a
 * contract submission, and any other value means a payment submission. The same value sends the
 * submit-again button to the contract type menu or to the payment form, and every button finishes
 * this screen.
 */
package org.melsatia.com.agreement.agreement

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity

import kotlinx.android.synthetic.main.activity_add_result_agreement.*

import org.melsatia.com.R
import org.melsatia.com.agreement.payment.PaymentAddActivity
import org.jetbrains.anko.startActivity

/**
 * 添加合同结果
 */
class AgreementAddResultActivity : BaseActivity(),View.OnClickListener {
    /**
     * Set once in _init_data; 0 means contract, and any other value means payment.
     */
    private var _add_type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_result_agreement)
        // _init_data must run first because _init_view branches on the _add_type it reads.
        _init_data()
        _init_view()
    }

    private fun _init_data(){
        _add_type = intent.getIntExtra("_add_type",0)
        _add_result_back.setOnClickListener(this)
        _add_result_agreement.setOnClickListener(this)
        _add_result_again.setOnClickListener(this)
    }
    private fun _init_view(){
        when(_add_type){
            0 -> {
//                合同申报
                _add_result_title.text = "合同申报提交成功"
                _add_result_content.text = "可前往我的合同查看进度"

            }
            else -> {
//                回款申报
                _add_result_title.text = "回款申报提交成功"
                _add_result_content.text = "可前往我的回款查看进度"

            }
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }



    override fun onClick(v: View?) {
        when (v?.id) {
            org.melsatia.com.huazhansale.R.id._add_result_back -> {
                finish()
            }
            org.melsatia.com.huazhansale.R.id._add_result_agreement -> {
//                跳转合同列表
                sendBroadcast(Intent("finishAgreementList"))
                startActivity<AgreementListMainActivity>("_page_position" to "0")
                finish()
            }
            org.melsatia.com.huazhansale.R.id._add_result_again -> {
//                跳转添加合同界面
                if(_add_type == 0) {
                    startActivity<AgreementAddMainActivity>()
                    finish()
                }
                else {
                    startActivity<PaymentAddActivity>()
                    finish()
                }
            }
        }
    }
}
