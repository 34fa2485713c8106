/*
 * Fills one row for each bonus record: the position_type label, the previous and current bonus
 * formatted through NumberFormatUtil, and a trend icon chosen by bonus_status. Each bind sets only
 * the views of its own row, and it returns early when the holder or model is null.
 */
package org.melsatia.com.bonus.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import hzkj.hzkj_data_library.ui.number.NumberFormatUtil

import org.melsatia.com.R
import org.melsatia.com.bonus.model.BonusMineRecoderModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder

class BonusMineRecoderAdapter(val _context: Context, items: List<BonusMineRecoderModel.MsgModel.ObjModel.ListModel>) :
        SuperAdapter<BonusMineRecoderModel.MsgModel.ObjModel.ListModel>(_context, items, R.layout.activity_bonus_mine_item) {

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int, _model: BonusMineRecoderModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null)
            return
        if (_model == null)
            return
        _holder.setText(R.id._bonus_mine_item_month_key, _model.position_type ?: "")
        // Both amounts share one try block. A throw from either one resets both fields to "0".
        try {
            // If the formatter returns null, the "0" fallback is shown instead of null text.
            NumberFormatUtil()._format_double_1(_model.prev_bonus).apply { _holder.setText(R.id._bonus_mine_item_month_old, this ?: "0") }
            NumberFormatUtil()._format_double_1(_model.cur_bonus).apply { _holder.setText(R.id._bonus_mine_item_month_new, this ?: "0") }
        } catch (_e: Exception) {
            _holder.setText(R.id._bonus_mine_item_month_old, "0")
            _holder.setText(R.id._bonus_mine_item_month_new, "0")
        }
        (_holder.itemView.findViewById<View>(R.id._bonus_mine_item_month_img) as ImageView).apply {
            // The values -1, 0 and 1 pick the down, equal and up icons. Any other value sets no
            // image, so the ImageView keeps whatever it showed before.
            when (_model.bonus_status) {
                -1 -> setImageResource(R.mipmap.bonus_mine_down_icon)
                0 -> setImageResource(R.mipmap.bonus_mine_equal_icon)
                1 -> setImageResource(R.mipmap.bonus_mine_up_icon)
            }
        }
    }
}
