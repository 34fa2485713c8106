/*
 * Binds audit records into rows of activity_bonus_audit_item, showing the reviewer name, a
 * pass/fail badge, the creator, the bonus total, a share line and then a nested list of the
 * record's members. On every bind, each row's inner RecyclerView gets a fresh LinearLayoutManager
 * and a new BonusAuditRecoderAdapter over members, so the inner list always matches the record
 * bound last.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import hzkj.hzkj_data_library.ui.number.NumberFormatUtil
import org.melsatia.com.R
import org.melsatia.com.bonus.model.BonusAuditRecordModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder

/**
 *
 * @说明: 审核记录适配器
 */
class BonusAuditAdapter : SuperAdapter<BonusAuditRecordModel.MsgModel.ObjModel.ListModel> {
    val _context: Context

    constructor(_context: Context, items: List<BonusAuditRecordModel.MsgModel.ObjModel.ListModel>)
            : super(_context, items, R.layout.activity_bonus_audit_item) {
        this._context = _context
    }

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int
                        , _model: BonusAuditRecordModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null) return
        if (_model == null) return
        _holder.setText(R.id._item_review_record_bonus_title_name, _model.check_name ?: "")
        //  审核结果
        val _status = _holder.itemView.findViewById<TextView>(R.id._item_review_record_bonus_status)
        // Only status "R" shows the red 审核不通过 badge; any other value, null included, shows the
        // green 审核通过 badge.
        if ("R" == _model.status) {
            _status.setText("审核不通过")
            _status.setBackgroundResource(R.drawable.agreement_list_red_background)
        } else {
            _status.setText("审核通过")
            _status.setBackgroundResource(R.drawable.agreement_list_green_background)
        }
        //  设置负责人
        _holder.setText(R.id._item_review_record_bonus_fpr, _model.create_name)
        //  设置总数
        _holder.setText(R.id._item_review_record_bonus_js, "${_model.all_bonus}元")

        // The remainder is all_bonus minus allocate_bonus. With all_bonus 1000 and allocate_bonus
        // 400, the line reads 400元，占比, then percent exactly as given, then 剩余 and _format_double_1
        // applied to 600, then 元.
        _holder.setText(R.id._item_review_record_bonus_sum, "${_model.allocate_bonus}元，占比" + _model.percent
                + ", 剩余" + NumberFormatUtil()._format_double_1(_model.all_bonus - _model.allocate_bonus) + "元")

        //  设置循环
        _holder.itemView.findViewById<RecyclerView>(R.id._item_review_record_bonus_recycle).run {
            layoutManager = LinearLayoutManager(_context)
            adapter = BonusAuditRecoderAdapter(_context, _model.members)
        }
    }
}
