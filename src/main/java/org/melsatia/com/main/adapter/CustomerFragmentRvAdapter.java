/*
 * Lists customer records from the nested msg.obj.list of a CustomerFragmentRvBean and opens
 * CustomerInfoActivity for a tapped row. Each time data arrives, through the constructor or
 * setData, it broadcasts _update_customer_show_nodata with _type 1 when the list is missing at any
 * level or empty, and 0 otherwise. Each ViewHolder records its divider's margins from the layout,
 * so binding can zero them for the last row and restore them for the rest.
 */
package org.melsatia.com.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerInfoActivity;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;

public class CustomerFragmentRvAdapter extends RecyclerView.Adapter {

    Context context;

    CustomerFragmentRvBean customerFragmentRvBean;

    /**
     * A null context keeps the fields but sends no broadcast, since sending one needs a context.
     */
    public CustomerFragmentRvAdapter(Context context, CustomerFragmentRvBean customerFragmentRvBean) {
        this.context = context;
        this.customerFragmentRvBean = customerFragmentRvBean;

        if (context == null) {
            return;
        }

        if (customerFragmentRvBean == null || customerFragmentRvBean.msg == null || customerFragmentRvBean.msg.obj == null || customerFragmentRvBean.msg.obj.list == null || customerFragmentRvBean.msg.obj.list.size() == 0) {
            context.sendBroadcast(new Intent("_update_customer_show_nodata").putExtra("_type", 1));
        } else {
            context.sendBroadcast(new Intent("_update_customer_show_nodata").putExtra("_type", 0));
        }
    }

    /**
     * Replaces the data and repeats the empty-state broadcast the constructor sends.
     */
    public void setData(CustomerFragmentRvBean customerFragmentRvBean) {
        this.customerFragmentRvBean = customerFragmentRvBean;
        if (customerFragmentRvBean == null || customerFragmentRvBean.msg == null || customerFragmentRvBean.msg.obj == null || customerFragmentRvBean.msg.obj.list == null || customerFragmentRvBean.msg.obj.list.size() == 0) {
            context.sendBroadcast(new Intent("_update_customer_show_nodata").putExtra("_type", 1));
        } else {
            context.sendBroadcast(new Intent("_update_customer_show_nodata").putExtra("_type", 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_customer_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, which is nonzero only when every level
        // down to list is non-null.
        final CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean = customerFragmentRvBean.msg.obj.list.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only an exact "Y" shows the focus icon; null or any other value hides it, which also
        // resets a recycled holder.
        if (listBean.special_attention != null && listBean.special_attention.equals("Y")) {
            viewHolder.iv_focus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_focus.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(listBean.kinder_name);
        viewHolder.tv_code.setText(listBean.credit_code);
        // Missing address parts become empty strings, so province A, city null, area B and addr C
        // show as ABC.
        viewHolder.tv_location.setText(
                (listBean.province == null ? "" : listBean.province) +
                        (listBean.city == null ? "" : listBean.city) +
                        (listBean.area == null ? "" : listBean.area) +
                        (listBean.addr == null ? "" : listBean.addr));

        viewHolder.tv_person.setText(listBean.actors);

        // 最后一个Item的绘制，调整margin值，让分割线和item左边对齐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
        if (position == customerFragmentRvBean.msg.obj.list.size() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(viewHolder.lineMargins[0], viewHolder.lineMargins[1], viewHolder.lineMargins[2], viewHolder.lineMargins[3]);
        }
        viewHolder.line.setLayoutParams(layoutParams);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomerInfoActivity.class);
                intent.putExtra("kinder_id", listBean.kinder_id + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns 0 when the bean or any nested level is null; an empty list also gives 0 through
     * size.
     */
    @Override
    public int getItemCount() {
        if (customerFragmentRvBean == null || customerFragmentRvBean.msg == null || customerFragmentRvBean.msg.obj == null || customerFragmentRvBean.msg.obj.list == null) {
            return 0;
        }
        return customerFragmentRvBean.msg.obj.list.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        View line;
        TextView tv_name;
        TextView tv_code;
        TextView tv_location;
        LinearLayout ll_location;
        LinearLayout ll_code;
        TextView tv_person;
        ImageView iv_focus;
        int[] lineMargins;

        ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            line = itemView.findViewById(R.id.line);
            RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
            // Saves the divider's layout margins, in the order left, top, right, bottom, before
            // any bind changes them, so rows other than the last can restore them.
            lineMargins = new int[]{lineParams.leftMargin, lineParams.topMargin, lineParams.rightMargin, lineParams.bottomMargin};
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);
            ll_code = (LinearLayout) itemView.findViewById(R.id.ll_code);
            tv_person = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_person);
            iv_focus = (ImageView) itemView.findViewById(R.id.iv_focus);
        }
    }
}
