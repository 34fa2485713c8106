/*
 * Binds project bonus entries from a BonusCanListModel list into rows of activity_bonus_can_item
 * and opens BonusCanDetailActivity with the tapped entry. The constructor passes the items and the
 * layout to SuperAdapter. onBind fills the title, number, four money figures and a status badge,
 * then attaches the click handler; it matches BonusAlreadyAdapter except for the screen opened and
 * the extra sent.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import hzkj.hzkj_data_library.ui.number.NumberFormatUtil
import org.melsatia.com.R
import org.melsatia.com.bonus.bonus.BonusCanDetailActivity
import org.melsatia.com.bonus.model.BonusCanListModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder
import org.jetbrains.anko.startActivity

/**
 *
 * @说明: 项目奖金界面 子类适配器
 */
class BonusCanAdapter : SuperAdapter<BonusCanListModel.MsgModel.ObjModel.ListModel> {
    /**
     * Held for the click handler, which starts the detail screen from it.
     */
    val _context: Context

    constructor(_context: Context, items: List<BonusCanListModel.MsgModel.ObjModel.ListModel>)
            : super(_context, items, R.layout.activity_bonus_can_item) {
        this._context = _context
    }

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int
                        , _model: BonusCanListModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null) return
        if (_model == null) return

        //  设置标题
        _holder.setText(R.id._item_can_bonus_title_name, _model.kinder_name ?: "")
        // A null contract_id shows as 编号：0 rather than leaving the field blank.
        _holder.setText(R.id._item_can_bonus_number, "编号：" + (_model.contract_id ?: "0"))

        //  设置协议标题
        _holder.setText(R.id._item_can_bonus_title, _model.title ?: "")

        //  设置协议金额
        try {
            _holder.setText(R.id._item_can_bonus_money, _model.money.toDouble().toString())
            //  设置数据
            _holder.setText(R.id._item_can_bonus_amt, _model.amt.toDouble().toString())
            //  设置已回款
            _holder.setText(R.id._item_can_bonus_bonus, NumberFormatUtil()._format_double_1(_model.amt.toDouble() - _model.allocate_bonus.toDouble()))
            //  设置未回款
            _holder.setText(R.id._item_can_bonus_amt_no, NumberFormatUtil()._format_double_1(_model.money.toDouble() - _model.amt.toDouble()))
        } catch (e: Exception) {
            _holder.setText(R.id._item_can_bonus_money, "0.0")
            //  设置数据
            _holder.setText(R.id._item_can_bonus_amt, "0.0")
            //  设置已回款
            _holder.setText(R.id._item_can_bonus_bonus, "0.0")
            //  设置未回款
            _holder.setText(R.id._item_can_bonus_amt_no, "0.0")
        }

        //  设置状态
        val status = _holder.itemView.findViewById<TextView>(R.id._item_can_bonus_status)
        // An exact match on "Pa" picks the green 全部回款 badge; every other status falls through to
        // the sky-blue 部分回款 one.
        if ("Pa" == _model.status) {
            status.setText("全部回款")
            status.setBackgroundResource(R.drawable.agreement_list_green_background)
        } else {
            status.setText("部分回款")
            status.setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
        }

        //  设置点击事件
        _holder.itemView.setOnClickListener(View.OnClickListener {
            // The whole model goes as the "_bonus_model" extra, so its type must be one Anko can
            // put into an Intent, such as Serializable or Parcelable.
            _context.startActivity<BonusCanDetailActivity>("_bonus_model" to _model)
        })
    }
}
