/*
 * Shows five fixed schedule types as toggle chips in a RecyclerView and records which ones the
 * user has picked. The constructor fills `list` with the catalogue, and every bind reads it by
 * position. Clicking a row adds or removes that same bean instance in the public `data` list, then
 * rebinds everything. Each bind recomputes the holder's selected flag from `data`, so `data` is
 * the only lasting record of the selection.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerScheduleTypeBean;

public class CustomerScheduleTypeRvAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * Adds five label/code pairs in display order. Row position N always maps to the Nth entry
     * added here.
     */
    public CustomerScheduleTypeRvAdapter(Context context) {
        this.context = context;
        list.add(new CustomerScheduleTypeBean("跟踪记录","f"));
        list.add(new CustomerScheduleTypeBean("拜访","v"));
        list.add(new CustomerScheduleTypeBean("培训","t"));
        list.add(new CustomerScheduleTypeBean("周计划","w"));
        list.add(new CustomerScheduleTypeBean("月计划","m"));
    }
    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor adds to it.
     */
    List<CustomerScheduleTypeBean> list = new ArrayList<>();
    /**
     * Holds the selected entries, using the very objects stored in `list`.
     * CustomerScheduleTypeBean does not override equals, so `contains` and `remove` match by
     * reference and only work with those instances.
     */
    public List<CustomerScheduleTypeBean> data = new ArrayList<>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final CustomerScheduleTypeBean customerScheduleTypeBean = list.get(position);
        // Holders are recycled across positions, so the flag is re-derived from `data` on every
        // bind rather than kept from an earlier row.
        myViewHolder.isSelected = data.contains(customerScheduleTypeBean);
        myViewHolder.tv_type.setText(customerScheduleTypeBean.name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a selected row removes its bean from `data`, and a tap on an unselected
                // row adds it.
                if (myViewHolder.isSelected){
                    myViewHolder.isSelected = false;
                    if (data.contains(customerScheduleTypeBean)){
                        data.remove(customerScheduleTypeBean);
                    }
                    // Rebinding every row reapplies the background and text colour below from the
                    // updated `data`.
                    notifyDataSetChanged();
                }else {
                    data.add(customerScheduleTypeBean);
                    myViewHolder.isSelected = true;
                    notifyDataSetChanged();
                }
            }
        });
        // Selected rows get the clicked shape and white text; the others get the selector drawable
        // and the colour state list.
        if (myViewHolder.isSelected ){
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
        }else {
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.select_item_rv_choose_3));
            myViewHolder.tv_type.setTextColor(context.getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
        }
    }

    @Override
    public int getItemCount() {
        // The value 5 matches the five entries the constructor adds. A new type needs both an
        // entry there and a change here.
        return 5;
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView tv_type;
        RelativeLayout rl_bg;
        boolean isSelected = false;
        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        }
    }
}
