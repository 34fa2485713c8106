/*
 * Lists review records, where each one is a contract review or a payment review, chosen by
 * process_code. The adapter supplies its layouts through a multi-type scheme. A null item gets
 * view type 0 and the empty layout, and any other item gets type 1 and the record layout. onBind
 * fills the status badge and, for payment reviews only, the amount, payment time and payer rows.
 * It then fills the fields common to both kinds: finish date, result, remark and operator.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.agreement.model.AgreementReviewRecordListModel;
import org.melsatia.com.utils.refresh.IMulItemViewType;
import org.melsatia.com.utils.refresh.SimpleMulItemViewType;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class AgreementReviewRecordAdapter extends SuperAdapter<AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel> {
    public AgreementReviewRecordAdapter(Context context, List<AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel> data) {
        // No single layout id is given, because layouts come from offerMultiItemViewType.
        super(context, data, null);
    }

    @Override
    protected IMulItemViewType<AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel>() {
            @Override
            public int getItemViewType(int position, AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel item) {
                // A null item gives type 0, which getLayoutId maps to the empty layout.
                return item == null ? 0 : 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1
                        ? R.layout.activity_agreement_review_record_item
                        : R.layout.default_empty;
            }
        };
    }

    // An empty list still shows one item: the empty-state layout
    @Override
    public int getItemCount() {
        return mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AgreementReviewRecordListModel.MsgModel.ObjModel.ListModel model) {
        // Type 0 rows use the empty layout and get no binding, so the null model is never read.
        if (viewType == 0) return;

        TextView state = (TextView) holder.itemView.findViewById(R.id._item_review_record_agreement_status);
        LinearLayout lin1 = (LinearLayout) holder.itemView.findViewById(R.id._item_review_record_agreement_lin_4);
        LinearLayout lin2 = (LinearLayout) holder.itemView.findViewById(R.id._item_review_record_agreement_lin_5);
        LinearLayout lin3 = (LinearLayout) holder.itemView.findViewById(R.id._item_review_record_agreement_lin_6);

        // Only process_code "contract" counts as a contract review; any other value, including
        // null, takes the payment branch. Each branch sets the text color, the background and the
        // visibility of all three payment rows, so a recycled view never keeps the other kind's
        // look.
        if ("contract".equals(model.process_code)) {
            state.setTextColor(Color.parseColor("#ff7171"));
            state.setBackgroundResource(R.drawable.agreement_list_red_border);
            state.setText("合同审核记录");
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
            lin3.setVisibility(View.GONE);
        } else {
            state.setTextColor(Color.parseColor("#0aadad"));
            state.setBackgroundResource(R.drawable.agreement_list_blue_sky_border);
            state.setText("回款审核记录");
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);

            // A null contractReceive blanks the amount, the payment time and the payer.
            holder.setText(R.id._item_review_record_agreement_pay, model.contractReceive != null ? model.contractReceive.amt : "");
            // As with remarks, a date longer than 16 characters is cut to 16 and a shorter one
            // shows whole. A missing date shows blank.
            if (model.contractReceive != null && model.contractReceive.create_date != null && model.contractReceive.create_date.length() > 16) {
                holder.setText(R.id._item_review_record_agreement_pay_time, model.contractReceive.create_date.substring(0, 16));
            } else
                holder.setText(R.id._item_review_record_agreement_pay_time, model.contractReceive != null && model.contractReceive.create_date != null ? model.contractReceive.create_date : "");
            holder.setText(R.id._item_review_record_agreement_pay_person, model.contractReceive != null ? model.contractReceive.create_name : "");
        }

        holder.setText(R.id._item_review_record_agreement_time, model.finish_date);
        TextView check_res = (TextView) holder.itemView.findViewById(R.id._item_review_record_agreement_result);
        // Only check_status "R" shows the rejected text; any other value, including null, shows
        // the passed text. Both cases use the same black.
        if ("R".equals(model.check_status)) {
            check_res.setText("不通过");
            check_res.setTextColor(Color.parseColor("#000000"));
        } else {
            check_res.setText("通过");
            check_res.setTextColor(Color.parseColor("#000000"));
        }
        holder.setText(R.id._item_review_record_agreement_remark, model.result_detail);
        holder.setText(R.id._item_review_record_agreement_title_name, model.operator_name);
    }
}
