/*
 * Lets the user pick any number of customer levels from customerChooseBean.msg.obj, each shown by
 * its level_name. The public data list holds the picked beans. Each tap toggles the bean's
 * membership in data and then redraws all rows. Binding highlights a row exactly when its bean is
 * in data, so data is both the result callers read and the source of the row styling.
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
import org.melsatia.com.customer.bean.CustomerChooseBean;

public class CustomerChoose3CustomerTypeRvAdapter extends RecyclerView.Adapter{
    Context context;
    CustomerChooseBean customerChooseBean;

    public CustomerChoose3CustomerTypeRvAdapter(Context context, CustomerChooseBean customerChooseBean) {
        this.context = context;
        this.customerChooseBean = customerChooseBean;
    }
    /**
     * Selected beans in the order they were tapped. A bean is added only when contains finds no
     * equal entry, so it never holds the same bean twice.
     */
    public   List<CustomerChooseBean.MsgBean.ObjBean> data = new ArrayList<>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        final CustomerChooseBean.MsgBean.ObjBean objBean = customerChooseBean.msg.obj.get(position);
        myViewHolder.tv_type.setText(objBean.level_name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles membership. Example: tap A gives [A], tap B gives [A, B], tap A again
                // gives [B].
                if (data.contains(objBean)){
                    data.remove(objBean);
                    notifyDataSetChanged();
                }else {
                    data.add(objBean);
                    notifyDataSetChanged();
                }

            }
        });
        // Each branch sets both the background and the text color, so a recycled holder never
        // keeps another row's selected look.
        if (data.contains(objBean)){
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
        }else{
            // Unselected rows use the selector drawable and color state list from resources rather
            // than fixed values, so their pressed and default looks come from the resource
            // definitions.
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.select_item_rv_choose_3));
            myViewHolder.tv_type.setTextColor(context.getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
        }

    }

    @Override
    public int getItemCount() {
        return customerChooseBean.msg.obj.size();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder{
        View view ;
        TextView tv_type;
        RelativeLayout rl_bg;
        MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_type = (TextView)view.findViewById(R.id.tv_type);
            rl_bg = (RelativeLayout)view.findViewById(R.id.rl_bg);

        }
    }
}
