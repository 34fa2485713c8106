/*
 * Shows the result page after an agreement is reviewed or handed over, and offers three ways to
 * leave it. The activity reads the add type, add status and agreement id from the launching
 * intent, then fills the title and content text. "Back" and "view agreement" broadcast
 * "finishAgreementList" before closing, so any screen that listens for that action can close too.
 * "View agreement" also opens AgreementDetailReadActivity for the same agreement id. "Add again"
 * only closes this page.
 */
package org.melsatia.com.agreement.agreement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity

import org.melsatia.com.R
import org.jetbrains.anko.startActivity

class AgreementReviewResultActivity : BaseActivity(), View.OnClickListener {

    /**
     *  添加类型
     */
    private var _add_type : Int = 0

    /**
     *  添加状态
     */
    private var _add_status : Int = 0

    /**
     *  合同id
     */
    private var _agreement_id : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_review_result)

        // 初始化数据
        _init_data()

        // 初始化View
        _init_view()
    }

    /**
     *  初始化数据
     */
    private fun _init_data() {
        // Missing extras fall back to 0, so a launch without them shows the status-0 text, and
        // "view agreement" then opens agreement id 0.
        _add_type = intent.getIntExtra("_add_type",0)
        _add_status = intent.getIntExtra("_add_status",0)
        _agreement_id = intent.getIntExtra("_agreement_id",0)

        // The click listeners are attached here in _init_data, which onCreate calls before
        // _init_view.
        findViewById<TextView>(R.id._add_result_back).setOnClickListener(this)
        findViewById<TextView>(R.id._add_result_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id._add_result_again).setOnClickListener(this)
    }

    /**
     *  初始化View
     */
    private fun _init_view() {
        // 判断流程
        if(_add_type == 0){
            // Both branches set the same texts, so what is shown depends only on _add_status. A
            // status of 0 or 1 shows "审核成功" (review succeeded), and 2 shows "转交成功" (handed over).
            // Any other value leaves the layout's own text in place.
            if(_add_status == 0){
                findViewById<TextView>(R.id._add_result_title).text = "审核成功"
                findViewById<TextView>(R.id._add_result_content).text = "可前往合同管理查看审核情况"
            }else if(_add_status == 1){
                findViewById<TextView>(R.id._add_result_title).text = "审核成功"
                findViewById<TextView>(R.id._add_result_content).text = "可前往合同管理查看审核情况"
            }else if(_add_status == 2){
                findViewById<TextView>(R.id._add_result_title).text = "转交成功"
                findViewById<TextView>(R.id._add_result_content).text = "可前往合同管理查看审核情况"
            }
        }else{
            if(_add_status == 0){
                findViewById<TextView>(R.id._add_result_title).text = "审核成功"
                findViewById<TextView>(R.id._add_result_content).text = "可前往合同管理查看审核情况"
            }else if(_add_status == 1){
                findViewById<TextView>(R.id._add_result_title).text = "审核成功"
                findViewById<TextView>(R.id._add_result_content).text = "可前往合同管理查看审核情况"
            }else if(_add_status == 2){
                findViewById<TextView>(R.id._add_result_title).text = "转交成功"
                findViewById<TextView>(R.id._add_result_content).text = "可前往合同管理查看审核情况"
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // The broadcast is sent before finish(), so a listening list screen is told to close
            // in the same tap that closes this page.
            org.melsatia.com.huazhansale.R.id._add_result_back -> { // 返回
                // 发送广播，结束合同添加审核列表
                sendBroadcast(Intent("finishAgreementList"))

                finish()
            }
            // Anko's startActivity puts each pair in as an intent extra: the agreement id from the
            // launching intent, plus _detail_page set to 0.
            org.melsatia.com.huazhansale.R.id._add_result_agreement -> { // 查看合同
                // 发送广播，结束合同添加审核列表
                sendBroadcast(Intent("finishAgreementList"))

                // 进入合同详情
                startActivity<AgreementDetailReadActivity>(
                        "_agreement_id" to _agreement_id,
                        "_detail_page" to 0
                )

                finish()
            }
            // No broadcast is sent here, so a list screen that listens for "finishAgreementList"
            // stays open and the user returns to it.
            org.melsatia.com.huazhansale.R.id._add_result_again -> { // 再次添加
                finish()
            }
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
