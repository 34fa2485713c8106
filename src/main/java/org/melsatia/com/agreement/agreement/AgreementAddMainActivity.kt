/*
 * Shows a menu from which the user picks what kind of contract to file. The "_type" extra decides
 * whether the payment entry and its divider appear: 0 or missing hides them, and any other value
 * shows them. Each contract choice opens AgreementAddActivity with a numeric type and a display
 * name, and the payment choice opens PaymentAddActivity. Every choice, the back button included,
 * finishes this menu, so pressing back on the next screen does not return here.
 */
package org.melsatia.com.agreement.agreement

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity

import kotlinx.android.synthetic.main.activity_add_main_agreement.*

import org.melsatia.com.R
import org.melsatia.com.agreement.payment.PaymentAddActivity
import org.jetbrains.anko.startActivity

/**
 * 添加合同类型主页
 */
class AgreementAddMainActivity : BaseActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_main_agreement)
        _init_view()
    }

    fun _init_view(){
        if(intent.getIntExtra("_type",0) == 0){
//            不显示回款合同申报
            _agreement_main_pay_line.visibility = View.GONE
            _agreement_main_pay.visibility = View.GONE
        }
        else{
//            显示回款合同申报
            _agreement_main_pay_line.visibility = View.VISIBLE
            _agreement_main_pay.visibility = View.VISIBLE
        }

        _agreement_main_pay.setOnClickListener(this)
        _agreement_main_first.setOnClickListener(this)
        _agreement_main_second.setOnClickListener(this)
        _agreement_main_defend.setOnClickListener(this)
        _agreement_main_back.setOnClickListener(this)
    }

    /**
     * Returns an empty array, so this screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> {
       return arrayOf()
    }

    override fun _get_user_permission(){

    }

    override fun onClick(v: View?) {
        when (v?.id){
            // Type codes sent to AgreementAddActivity: 0 for a first purchase, 1 for a follow-up
            // purchase, 2 for maintenance.
            org.melsatia.com.huazhansale.R.id._agreement_main_first -> {
//                首次采购合同填写
                startActivity<AgreementAddActivity>("_agreement_type_int" to 0,
                        "_agreement_type_name" to "首次采购合同")
                finish()
            }
            org.melsatia.com.huazhansale.R.id._agreement_main_second -> {
//                后续采购合同填写
                startActivity<AgreementAddActivity>("_agreement_type_int" to 1,
                        "_agreement_type_name" to "后续采购合同")
                finish()
            }
            org.melsatia.com.huazhansale.R.id._agreement_main_defend -> {
//                维护合同填写
                startActivity<AgreementAddActivity>("_agreement_type_int" to 2,
                        "_agreement_type_name" to "维护合同")
                finish()
            }
            org.melsatia.com.huazhansale.R.id._agreement_main_back -> {
//                返回
                finish()
            }
            org.melsatia.com.huazhansale.R.id._agreement_main_pay -> {
//                回款合同填写
                startActivity<PaymentAddActivity>()
                finish()

            }
        }
    }
}
