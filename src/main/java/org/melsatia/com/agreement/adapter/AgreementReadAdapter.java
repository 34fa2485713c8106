/*
 * Binds each agreement entry into a row with its number, title, customer, amount and date, plus a
 * nested list of its remarks drawn by AgreementReadInfoAdapter. Tapping a row opens
 * AgreementDetailReadActivity with the entry's id, its receive id and a detail-page flag of 1.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementDetailReadActivity;
import org.melsatia.com.agreement.model.AgreementListModel;
import org.melsatia.com.utils.number.NumberUtil;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class AgreementReadAdapter extends SuperAdapter<AgreementListModel.MsgModel.ObjModel.ListModel> {
    private Context context;
    private AgreementReadInfoAdapter adapter;
    private int type = 0;

    public AgreementReadAdapter(Context context, List<AgreementListModel.MsgModel.ObjModel.ListModel> data, int type) {
        super(context, data, R.layout.activity_agreement_read_item);
        this.type = type;
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AgreementListModel.MsgModel.ObjModel.ListModel model) {
        if (model == null) return;
        if (holder == null) return;

        // When remarks exist, the title name is the creator of the last remark. For example, with
        // three remarks it is the creator_name at index 2. With no remarks, or null remarks,
        // leader_name is shown.
        if (model.remarks != null && model.remarks.size() > 0) {
            holder.setText(R.id._item_read_agreement_title_name, model.remarks.get(model.remarks.size() - 1).creator_name);
        } else
            holder.setText(R.id._item_read_agreement_title_name, model.leader_name);
        holder.setText(R.id._item_read_agreement_no, model.contract_number);
        holder.setText(R.id._item_read_agreement_name, model.title);
        holder.setText(R.id._item_read_agreement_customer, model.kinder_name);
        // The amount goes through NumberUtil._get_double_two and is turned into text by appending
        // to an empty string.
        holder.setText(R.id._item_read_agreement_money, "" + NumberUtil._get_double_two(model.money));

        // Only the first ten characters of create_time are kept. A null time shows blank.
        if (model.create_time != null) {
            holder.setText(R.id._item_read_agreement_time, model.create_time.substring(0, 10));
        } else
            holder.setText(R.id._item_read_agreement_time, "");

        // Every bind builds a new layout manager and a new inner adapter over model.remarks, so a
        // recycled row shows this entry's remarks. Nested scrolling is off so the inner list moves
        // with the outer one. The adapter field holds only the inner adapter bound most recently.
        RecyclerView rv = (RecyclerView) holder.itemView.findViewById(R.id._item_read_agreement_readinfo_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setNestedScrollingEnabled(false);
        adapter = new AgreementReadInfoAdapter(context, model.remarks, 0);
        rv.setAdapter(adapter);

        // model is final, so the listener sends the entry of this bind, and each rebind replaces
        // the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), AgreementDetailReadActivity.class)
                        .putExtra("_agreement_id", model.id)
                        .putExtra("_agreement_receive_id", model.contract_receive_id)
                        .putExtra("_detail_page", 1)
                );
            }
        });
    }
}
