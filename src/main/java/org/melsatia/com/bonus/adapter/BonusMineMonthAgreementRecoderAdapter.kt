/*
 * Fills one two-text row for each user position: the position name, or empty text when it is null,
 * and the bonus placed between fixed text before and after it.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context

import org.melsatia.com.R
import org.melsatia.com.bonus.model.BonusMineMonthAgreementModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder

class BonusMineMonthAgreementRecoderAdapter(val _context: Context, items: List<BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel.UserPositionsModel>) :
        SuperAdapter<BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel.UserPositionsModel>(_context, items, R.layout.activity_bonus_audit_item_item) {

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int, _model: BonusMineMonthAgreementModel.MsgModel.ObjModel.ListModel.UserPositionsModel?) {
        if (_holder == null)
            return
        if (_model == null)
            return
        _holder.setText(R.id._item_review_record_bonus_name, _model.position_name ?: "")
        // The bonus is joined as it is, with no number formatting. Whatever its string form is,
        // for example 12.5, appears between the two fixed parts.
        _holder.setText(R.id._item_review_record_bonus_value, "奖励" + _model.bonus + "元")
    }
}
