/*
 * Fills the nested member list of one audit record; each row of activity_bonus_audit_item_item
 * shows a member's type name and one sentence built from user, bonus and percent.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import org.melsatia.com.R
import org.melsatia.com.bonus.model.BonusAuditRecordModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder

/**
 *
 * @说明: 内部子类  适配器
 */
class BonusAuditRecoderAdapter : SuperAdapter<BonusAuditRecordModel.MsgModel.ObjModel.ListModel.MembersModel> {
    val _context: Context

    constructor(_context: Context, items: List<BonusAuditRecordModel.MsgModel.ObjModel.ListModel.MembersModel>)
            : super(_context, items, R.layout.activity_bonus_audit_item_item) {
        this._context = _context
    }

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int
                        , _model: BonusAuditRecordModel.MsgModel.ObjModel.ListModel.MembersModel?) {
        if (_holder == null) return
        if (_model == null) return
        _holder.setText(R.id._item_review_record_bonus_name, _model.type_name ?: "")
        // A null percent shows as "0%". For user A with bonus 200 and percent 20%, the line reads
        // A  奖励200元，占基数20%.
        _holder.setText(R.id._item_review_record_bonus_value, _model.user_name + "  奖励" + _model.bonus + "元，占基数" + (_model.percent ?: "0%"))
    }
}
