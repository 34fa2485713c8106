/*
 * Binds rows of agreements awaiting review and opens their detail screen on tap. onBind sets a
 * colored status badge from the status code, shows amounts through NumberUtil, fills reviewer name
 * and time from the item's last task, and uses a placeholder text where a field is absent.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementDetailDealActivity;
import org.melsatia.com.agreement.model.AgreementListModel;
import org.melsatia.com.utils.number.NumberUtil;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class AgreementDealAdapter extends SuperAdapter<AgreementListModel.MsgModel.ObjModel.ListModel> {

    private int type = 0;

    public AgreementDealAdapter(Context context, List<AgreementListModel.MsgModel.ObjModel.ListModel> items, int type) {
        super(context, items, R.layout.activity_agreement_deal_item);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AgreementListModel.MsgModel.ObjModel.ListModel item) {
        // A null item or holder leaves the row as it is.
        if (item == null) {
            return;
        }
        if (holder == null){
            return;
        }
        TextView _item_deal_agreement_status = (TextView) holder.itemView.findViewById(R.id._item_deal_agreement_status);
        holder.setText(R.id._item_deal_agreement_number, item.contract_number);
        // Only status "Dr" gets the red badge and its label; every other status, null included,
        // gets the green badge.
        if ("Dr".equals(item.status)) {
            _item_deal_agreement_status.setBackgroundResource(R.drawable.agreement_list_red_border);
            _item_deal_agreement_status.setTextColor(Color.parseColor("#ff7171"));
            _item_deal_agreement_status.setText("待审核合同");
        } else {
            _item_deal_agreement_status.setBackgroundResource(R.drawable.agreement_list_green_border);
            _item_deal_agreement_status.setTextColor(Color.parseColor("#0aadad"));
            _item_deal_agreement_status.setText("待审核回款");
        }
        holder.setText(R.id._item_deal_agreement_title_name, item.create_name);
        holder.setText(R.id._item_deal_agreement_zd, item.leader_name);
        holder.setText(R.id._item_deal_agreement_name, item.title);
        holder.setText(R.id._item_deal_agreement_customer, item.kinder_name);
        // The formatted number is joined to an empty string so setText receives text.
        holder.setText(R.id._item_deal_agreement_money, "" + NumberUtil._get_double_two(item.money));
        holder.setText(R.id._item_deal_agreement_pay, "" + NumberUtil._get_double_two(item.amt));
        // The reviewer comes from lasteTask; with no task or no checker name, a placeholder is
        // shown.
        if (item.lasteTask != null && item.lasteTask.checker_name != null) {
            holder.setText(R.id._item_deal_agreement_pass, item.lasteTask.checker_name);
        } else {
            holder.setText(R.id._item_deal_agreement_pass, "暂无");
        }
        if (item.lasteTask != null && item.lasteTask.finish_date != null) {
            // Longer finish times are cut to their first 16 characters, so a 19-character value
            // loses its last 3; values of 16 or fewer are shown whole.
            if (item.lasteTask.finish_date.length() > 16) {
                holder.setText(R.id._item_deal_agreement_pass_time, item.lasteTask.finish_date.substring(0, 16));
            } else {
                holder.setText(R.id._item_deal_agreement_pass_time, item.lasteTask.finish_date);
            }
        } else {
            holder.setText(R.id._item_deal_agreement_pass_time, "暂无");
        }
        // Null and empty remarks both fall back to the placeholder.
        if (item.remark == null || "".equals(item.remark)) {
            holder.setText(R.id._item_deal_agreement_remark, "暂无");
        } else {
            holder.setText(R.id._item_deal_agreement_remark, item.remark);
        }
        // Only the first 10 characters of the creation time are shown.
        if (item.create_time != null) {
            holder.setText(R.id._item_deal_agreement_time, item.create_time.substring(0, 10));
        } else {
            holder.setText(R.id._item_deal_agreement_time, "");
        }
        // The listener is set on every bind so a recycled row opens the item it now shows; the
        // agreement id and receive id go along as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), AgreementDetailDealActivity.class)
                        .putExtra("_agreement_id", item.id)
                        .putExtra("_agreement_receive_id", item.contract_receive_id)
                );
            }
        });
    }
}
