/*
 * Renders one remark per row, with its remark text as the title and the creator name followed by
 * the date as the content line.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.agreement.model.AgreementListModel;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class AgreementReadInfoAdapter extends SuperAdapter<AgreementListModel.MsgModel.ObjModel.ListModel.RemarksModel> {
    private int type = 0;

    public AgreementReadInfoAdapter(Context context, List<AgreementListModel.MsgModel.ObjModel.ListModel.RemarksModel> data, int type) {
        super(context, data, R.layout.activity_agreement_readinfo_item);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AgreementListModel.MsgModel.ObjModel.ListModel.RemarksModel model) {
        // A null model or holder leaves the row untouched.
        if (model == null) return;
        if (holder == null) return;

        holder.setText(R.id._item_readinfo_title, model.remark);
        // A date longer than 16 characters is cut to its first 16; a shorter one is appended
        // whole. Without a date only the creator name shows.
        if (model.create_date != null && model.create_date.length() > 16) {
            // Five spaces separate the name from the date. For example, a 19-character date keeps
            // its first 16 characters and drops the last three.
            holder.setText(R.id._item_readinfo_content, model.creator_name + "     " + model.create_date.substring(0, 16));
        } else
            holder.setText(R.id._item_readinfo_content, model.create_date != null ? model.creator_name + "     " + model.create_date : model.creator_name);
    }
}
