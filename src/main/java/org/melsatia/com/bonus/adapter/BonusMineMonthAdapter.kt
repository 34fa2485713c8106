/*
 * Binds one row per month of a BonusMineMonthModel list into activity_bonus_mine_month_item,
 * showing sum_bonus as the value and finish_date as the key, and opens BonusMineMonthInfoActivity
 * for the tapped month.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import org.melsatia.com.R
import org.melsatia.com.bonus.bonus.BonusMineMonthInfoActivity
import org.melsatia.com.bonus.model.BonusMineMonthModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder
import org.jetbrains.anko.startActivity

/**
 *
 * @说明: 我的奖金 按月选择 适配器
 */
class BonusMineMonthAdapter : SuperAdapter<BonusMineMonthModel.MsgModel.ObjModel.ListModel> {
    /**
     * Needed to start the month detail screen from the click handler.
     */
    val _context: Context

    constructor(_context: Context, items: List<BonusMineMonthModel.MsgModel.ObjModel.ListModel>)
            : super(_context, items, R.layout.activity_bonus_mine_month_item) {
        this._context = _context
    }

    /**
     * Both values are shown through toString, so numbers appear in Kotlin's default text form; a
     * click sends the same finish_date text as the "_param_date" extra.
     */
    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int
                        , _model: BonusMineMonthModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null) return
        if (_model == null) return

        //  设置 具体数据
        _holder.setText(R.id._bonus_mine_month_item_value, _model.sum_bonus.toString() ?: "")
        //  设置日期
        _holder.setText(R.id._bonus_mine_month_item_key, _model.finish_date.toString() ?: "")

        //  设置 监听事件
        _holder.itemView.setOnClickListener {
            //  设置具体时间
            _context.startActivity<BonusMineMonthInfoActivity>("_param_date" to (_model.finish_date.toString() ?: ""))
        }
    }
}
