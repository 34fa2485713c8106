/*
 * Fills one row of the agreement list for each entry: the kinder name, a line with the contract
 * number and date, four money fields, and a status label with a coloured background. The four
 * amounts are formatted through NumberFormatUtil inside one shared try block. Tapping a row opens
 * BonusMineMonthInfoDetailActivity and passes the name, the id and the entry's userPositions list.
 * That list has the same element type that BonusMineMonthAgreementRecoderAdapter binds.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import hzkj.hzkj_data_library.ui.number.NumberFormatUtil

import java.io.Serializable

import org.melsatia.com.R
import org.melsatia.com.bonus.bonus.BonusMineMonthInfoDetailActivity
import org.melsatia.com.bonus.model.BonusMineMonthAgreementModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder
import org.jetbrains.anko.startActivity

class BonusMineMonthAgreementAdapter(val _context: Context, items: List<BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel>) :
        SuperAdapter<BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel>(_context, items, R.layout.activity_bonus_mine_agreement_item) {

    /**
     * If either the holder or the model is null, the method returns before any view is touched.
     */
    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int, _model: BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null)
            return
        if (_model == null)
            return
        _holder.setText(R.id._item_mine_agreement_bonus_title_name, _model.kinder_name ?: "")
        // A null contract_id shows as "0". For check_date only the first ten characters are kept,
        // so a value shaped like yyyy-MM-dd HH:mm:ss is shown as yyyy-MM-dd. A null date gets
        // fallback text instead.
        _holder.setText(R.id._item_mine_agreement_bonus_number, "编号：" + (_model.contract_id ?: "0") + "    " + "日期：" + (_model.check_date?.substring(0, 10) ?: "暂无日期"))
        // All four amounts share one try block. If any conversion or format throws, the catch sets
        // all four fields to "0.0", including any that were already set.
        try {
            NumberFormatUtil()._format_double_1(_model.allocate_bonus.toDouble()).apply { _holder.setText(R.id._item_mine_agreement_bonus_money, this) }
            NumberFormatUtil()._format_double_1(_model.money.toDouble()).apply { _holder.setText(R.id._item_mine_agreement_bonus_sum_money, this) }
            NumberFormatUtil()._format_double_1(_model.amt.toDouble()).apply { _holder.setText(R.id._item_mine_agreement_bonus_amt, this) }
            // The fourth field is derived rather than read. For example, money 1000 and amt 400
            // give 600, which is then formatted like the other amounts.
            NumberFormatUtil()._format_double_1(_model.money.toDouble() - _model.amt.toDouble()).apply { _holder.setText(R.id._item_mine_agreement_bonus_amt_no, this) }
        } catch (_e: Exception) {
            _holder.setText(R.id._item_mine_agreement_bonus_money, "0.0")
            _holder.setText(R.id._item_mine_agreement_bonus_sum_money, "0.0")
            _holder.setText(R.id._item_mine_agreement_bonus_amt, "0.0")
            _holder.setText(R.id._item_mine_agreement_bonus_amt_no, "0.0")
        }
        (_holder.itemView.findViewById<View>(R.id._item_mine_agreement_bonus_status) as TextView).apply {
            // The literal is on the left, so a null contract_status makes no call on null. Only an
            // exact "Pa" gets the first label with the green background. Any other value,
            // including null, gets the second label with the blue background.
            if ("Pa" == _model.contract_status) {
                this.text = "全部回款"
                this.setBackgroundResource(R.drawable.agreement_list_green_background)
            } else {
                this.text = "部分回款"
                this.setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
            }
        }
        // The listener is replaced on every bind, so a recycled row opens the entry it shows now.
        _holder.itemView.setOnClickListener {
            _context.startActivity<BonusMineMonthInfoDetailActivity>(
                    "_customer_name" to _model.kinder_name,
                    "_agreement_number" to _model.id,
                    "_agreement_bonus_list" to (_model.userPositions as Serializable)
            )
        }
    }
}
