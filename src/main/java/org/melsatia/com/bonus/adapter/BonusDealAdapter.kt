/*
 * Binds pending bonus allocation records into rows of activity_bonus_deal_item and opens
 * BonusAuditActivity for the tapped record, passing record_id as the "_audit_id" string extra.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import org.melsatia.com.R
import org.melsatia.com.bonus.bonus.BonusAuditActivity
import org.melsatia.com.bonus.model.BonusDealListModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder
import org.jetbrains.anko.startActivity

/**
 *
 * @说明: 待处理列表 适配器
 */
class BonusDealAdapter : SuperAdapter<BonusDealListModel.MsgModel.ObjModel.ListModel> {
    val _context: Context

    constructor(_context: Context, items: List<BonusDealListModel.MsgModel.ObjModel.ListModel>)
            : super(_context, items, R.layout.activity_bonus_deal_item) {
        this._context = _context
    }

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int
                        , _model: BonusDealListModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null) return
        if (_model == null) return

        _holder.setText(R.id._bonus_deal_item_kinder_name, _model.kinder_name ?: "")
        // create_date goes through _get_date_3, that result goes through _get_time_3, and the
        // final value is shown via toString.
        _holder.setText(R.id._bonus_deal_item_date, DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_3(_model.create_date)).toString())
        _holder.setText(R.id._bonus_deal_item_title, _model.create_name + "提交的奖金分配方案")
        // Reads the logged-in user's name from CommonUtil.userInfo, so every row shows the same
        // name whatever the record.
        _holder.setText(R.id._bonus_deal_item_name, CommonUtil.userInfo.msg.obj.name)

        _holder.itemView.setOnClickListener {
            // The listener is replaced on each bind, so a recycled row sends the id of the record
            // it now shows.
            _context.startActivity<BonusAuditActivity>("_audit_id" to _model.record_id.toString())
        }
    }
}
