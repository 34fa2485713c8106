/*
 * Binds the customer's activity records held in a CustomerRecordBean to RecyclerView rows, each
 * showing a colored type badge, name, date and HTML content. The row's type code chooses the badge
 * and what tapping the row opens. Most codes start CustomerScheduleDetailActivity with the
 * record's schemeId, while the follow-up code starts CustomerFollowDetailActivity with the
 * record's content, name and date. Rows are read straight from msg.obj.list of whichever bean was
 * passed in last.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerFollowDetailActivity;
import org.melsatia.com.customer.CustomerScheduleDetailActivity;
import org.melsatia.com.customer.bean.CustomerRecordBean;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CustomerRecordRvAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Source of every row; onBindViewHolder and getItemCount both dereference msg.obj.list, so the
     * bean and that whole chain must be non-null.
     */
    private CustomerRecordBean customerRecordBean;

    public CustomerRecordRvAdapter(Context context, CustomerRecordBean customerRecordBean) {
        this.context = context;
        this.customerRecordBean = customerRecordBean;
    }

    /**
     * Only swaps the bean; nothing here notifies the RecyclerView, so rows redraw once the caller
     * notifies the adapter.
     */
    public void setData(CustomerRecordBean customerRecordBean) {
        this.customerRecordBean = customerRecordBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_info_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes msg.obj.list directly, so it must stay below the size getItemCount
        // reported from the same list.
        final CustomerRecordBean.MsgBean.ObjBean.ListBean bean = customerRecordBean.msg.obj.list.get(position);


        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // TextView.setWidth pins both the minimum and the maximum width, so these two calls undo
        // that pin on a recycled holder that last showed a fixed-width badge.
        viewHolder.tv_type.setMinWidth(0);
        viewHolder.tv_type.setMaxWidth(Integer.MAX_VALUE);
        // The badge background, label and click target all come from act_type: v, w, t, m and e
        // open the schedule detail keyed by schemeId, and f opens the follow-up detail.
        switch (bean.act_type) {
            case "v":
                viewHolder.tv_type.setBackgroundResource(R.drawable.shape_item_rv_customer_record_type_visit);
                viewHolder.tv_type.setText("拜访");
                // The listener captures this row's final bean, so each tap sends the schemeId of
                // the record bound to this holder at the time.
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CustomerScheduleDetailActivity.class);
                        intent.putExtra("scheme_id", bean.schemeId);
                        context.startActivity(intent);
                    }
                });
                break;
            case "w":
                viewHolder.tv_type.setBackgroundResource(R.drawable.shape_item_rv_customer_record_type_week);
                // Only "w", "m" and "e" set this width. It is reset to the TextView defaults
                // before the switch, so other types do not keep it.
                viewHolder.tv_type.setWidth((int) context.getResources().getDimension(R.dimen.px90));
                viewHolder.tv_type.setText("周计划");
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CustomerScheduleDetailActivity.class);
                        intent.putExtra("scheme_id", bean.schemeId);
                        context.startActivity(intent);
                    }
                });
                break;
            case "t":
                viewHolder.tv_type.setBackgroundResource(R.drawable.shape_item_rv_customer_record_type_training);
                viewHolder.tv_type.setText("培训");
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CustomerScheduleDetailActivity.class);
                        intent.putExtra("scheme_id", bean.schemeId);
                        context.startActivity(intent);
                    }
                });
                break;
            case "f":
                viewHolder.tv_type.setBackgroundResource(R.drawable.shape_item_rv_customer_record_type_follow);
                viewHolder.tv_type.setText("跟进");
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The follow-up detail gets the record's fields directly rather than an
                        // id; the time extra is made a String by concatenation, so a null date
                        // arrives as the text null.
                        Intent intent = new Intent(context, CustomerFollowDetailActivity.class);
                        intent.putExtra("content", bean.content);
                        intent.putExtra("name", bean.name);
                        intent.putExtra("time", "" + bean.assign_date);
                        context.startActivity(intent);
                    }
                });
                break;
            case "m":
                viewHolder.tv_type.setBackgroundResource(R.drawable.shape_item_rv_customer_record_type_month);
                viewHolder.tv_type.setWidth((int) context.getResources().getDimension(R.dimen.px90));
                viewHolder.tv_type.setText("月计划");
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CustomerScheduleDetailActivity.class);
                        intent.putExtra("scheme_id", bean.schemeId);
                        context.startActivity(intent);
                    }
                });
                break;
            case "e":
                // The e type reuses the month badge background and the fixed badge width, with its
                // own label.
                viewHolder.tv_type.setBackgroundResource(R.drawable.shape_item_rv_customer_record_type_month);
                viewHolder.tv_type.setWidth((int) context.getResources().getDimension(R.dimen.px90));
                viewHolder.tv_type.setText("事件");
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CustomerScheduleDetailActivity.class);
                        intent.putExtra("scheme_id", bean.schemeId);
                        context.startActivity(intent);
                    }
                });
                break;
        }
        // Name, date and content are set after the switch for every row, whether or not a case
        // matched.
        viewHolder.tv_name.setText(bean.name);
        viewHolder.tv_time.setText(bean.assign_date);
        // Concatenating with an empty string turns content into a String, a null one into the text
        // null; images referenced in the HTML are loaded through an HtmlHttpImageGetter bound to
        // this view.
        viewHolder.tv_content.setHtml(bean.content + "", new HtmlHttpImageGetter(viewHolder.tv_content));
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list onBindViewHolder indexes, so the two stay in step for
        // one bean.
        return customerRecordBean.msg.obj.list.size();
    }

    /**
     * Looks up the row's views once at creation so binding only sets their content; view is the
     * whole row and receives the click listener.
     */
    private class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type, tv_name;
        HtmlTextView tv_content;
        TextView tv_time;
        View view;

        RecordViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            // tv_time and tv_content resolve through the huazhansale R class, while tv_type and
            // tv_name use org.melsatia.com.R. All of them must name ids inside
            // item_rv_customer_info_record.
            tv_time = itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tv_content = itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
        }
    }
}
