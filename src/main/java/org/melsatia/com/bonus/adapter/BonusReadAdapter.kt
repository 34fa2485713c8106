/*
 * Fills one row for each read record with the kinder name and create_date. The date is parsed with
 * _get_date_3 and then re-rendered with _get_time_3. The row body joins every readList entry into
 * one text. Tapping the row opens BonusReadActivity with record_id, as a string, under
 * "_audit_id".
 */
package org.melsatia.com.bonus.adapter

import android.content.Context

import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import org.melsatia.com.R
import org.melsatia.com.bonus.bonus.BonusReadActivity
import org.melsatia.com.bonus.model.BonusReadListModel
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder
import org.jetbrains.anko.startActivity

class BonusReadAdapter(val _context: Context, items: List<BonusReadListModel.MsgModel.ObjModel.ListModel>) :
        SuperAdapter<BonusReadListModel.MsgModel.ObjModel.ListModel>(_context, items, R.layout.activity_bonus_read_item) {

    override fun onBind(_holder: SuperViewHolder?, _view_type: Int, _position: Int, _model: BonusReadListModel.MsgModel.ObjModel.ListModel?) {
        if (_holder == null)
            return
        if (_model == null)
            return
        _holder.setText(R.id._bonus_read_item_kinder_name, _model.kinder_name ?: "")
        _holder.setText(R.id._bonus_read_item_date, DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_3(_model.create_date)))
        var _message_title: String = ""
        // A null readList counts as size 0, so the loop does not run and the body stays empty.
        for (i in 0 until (_model.readList?.size ?: 0)) {
            // Each entry adds its remark, an indented line naming the creator in parentheses, and
            // a blank line. Two entries therefore make two blocks, one after the other.
            _message_title += _model.readList[i].remark + "\n  (由" + _model.readList[i].creator_name + "提交)\n\n"
        }
        // If nothing was appended, or only whitespace, placeholder text is shown instead of an
        // empty title.
        if (!_message_title.isBlank()) {
            _holder.setText(R.id._bonus_read_item_title, _message_title)
        } else {
            _holder.setText(R.id._bonus_read_item_title, "暂无内容")
        }
        _holder.itemView.setOnClickListener {
            _context.startActivity<BonusReadActivity>(
                    "_audit_id" to _model.record_id.toString()
            )
        }
    }
}
