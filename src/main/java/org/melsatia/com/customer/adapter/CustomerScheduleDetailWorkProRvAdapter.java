/*
 * Lists the progress entries of a schedule, one row per element of the pagi list. Each row shows
 * the actor's name, the result rendered as HTML and the creation date. A null list is shown as
 * empty.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CustomerScheduleDetailWorkProRvAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * May be null; getItemCount treats that as no rows, so RecyclerView never asks to bind one.
     */
    List<CustomerScheduleDetailBean.MsgBean.ObjBean.PagiBean> pagi;

    public CustomerScheduleDetailWorkProRvAdapter(Context context, List<CustomerScheduleDetailBean.MsgBean.ObjBean.PagiBean> pagi) {
        this.context = context;
        this.pagi = pagi;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_detail_work_pro, parent, false);
        return new WorkProViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkProViewHolder viewHolder = (WorkProViewHolder) holder;
        // Position indexes pagi directly, within the size getItemCount returned.
        CustomerScheduleDetailBean.MsgBean.ObjBean.PagiBean bean = pagi.get(position);

        viewHolder.tv_name.setText(bean.actor_name);
        // result is parsed as HTML, with any images in it fetched by an HtmlHttpImageGetter
        // attached to this view.
        viewHolder.tv_content.setHtml(bean.result, new HtmlHttpImageGetter(viewHolder.tv_content));
        // Concatenation turns create_date into a String for setText, so a null date is shown as
        // the text null.
        viewHolder.tv_time.setText(bean.create_date + "");
    }

    @Override
    public int getItemCount() {
        return pagi == null ? 0 : pagi.size();
    }

    /**
     * Finds the three views once when the row is created; view keeps the whole row.
     */
    static class WorkProViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        HtmlTextView tv_content;
        View view;

        WorkProViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            // tv_time and tv_content come from the huazhansale R class, while tv_name uses
            // org.melsatia.com.R. Each must name an id inside the inflated layout.
            tv_time = itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tv_content = itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
        }
    }
}
