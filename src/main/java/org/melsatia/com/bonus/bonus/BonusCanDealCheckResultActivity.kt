/*
 * Confirmation screen shown after a bonus allocation has been submitted. onCreate attaches this
 * activity as the click listener of three views and fills in the labels. onClick then either
 * closes the screen, opens the allocation detail for the same contract, or opens the allocation
 * management list. In the last two cases it finishes this screen as well.
 */
package org.melsatia.com.bonus.bonus

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity

import kotlinx.android.synthetic.main.activity_add_result_agreement.*

import org.melsatia.com.R
import org.jetbrains.anko.startActivity

//分配完成跳转
class BonusCanDealCheckResultActivity : BaseActivity(), View.OnClickListener {
    /**
     * Asks for no permissions and returns an empty array.
     */
    override fun _set_user_permission(): Array<String?> {
        return arrayOfNulls(0)
    }

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_result_agreement)
        // Listeners are attached before the labels are filled, and neither step depends on the
        // other.
        _init_data()
        _init_view()
    }

    private fun _init_data() {

        _add_result_back.setOnClickListener(this)
        _add_result_agreement.setOnClickListener(this)
        _add_result_again.setOnClickListener(this)
    }

    private fun _init_view() {
        _add_result_page_title.text = "奖金分配"
        _add_result_title.text = "提交成功，等待审核"
        _add_result_content.text = "可前往奖金分配功能查看审核情况"
        _add_result_agreement.text = "本次分配详情"
        _add_result_again.text = "奖金分配管理"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            org.melsatia.com.huazhansale.R.id._add_result_back -> {
                finish()
            }
            org.melsatia.com.huazhansale.R.id._add_result_agreement -> {
                // Passes the _contract_id extra on unchanged, so the detail screen shows the
                // contract that was just submitted.
                startActivity<BonusAlreadyActivity>("_contract_id" to intent.getStringExtra("_contract_id"))
                finish()
            }
            org.melsatia.com.huazhansale.R.id._add_result_again -> {
                // An empty _page_position makes the list screen pick its starting tab from the
                // counts it fetches.
                startActivity<BonusListMainActivity>("_page_position" to "")
                finish()
            }
        }
    }
}
