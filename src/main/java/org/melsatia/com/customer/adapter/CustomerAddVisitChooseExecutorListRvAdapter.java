/*
 * Shows the executors currently chosen, straight from a choosenList that is shared with the
 * full-list adapters. Tapping a chosen executor removes it from that shared list and then redraws
 * each bound companion adapter, the confirm button's count and this strip. The bindAdapter
 * overloads must be called after construction for the companion lists to redraw; either may stay
 * null and is then skipped.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;

public class CustomerAddVisitChooseExecutorListRvAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Shared by reference with the adapter that adds and removes selections, so changes made by
     * either one are seen by the other.
     */
    List <CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;
    CustomerAddVisitChooseOneExecutorRvAdapter customerAddVisitChooseOneExecutorRvAdapter;
    CustomerAddVisitChooseExecutorRvAdapter customerAddVisitChooseExecutorRvAdapter;
    /**
     * Caller's confirm button, relabelled with the selection count.
     */
    Button button;
    public CustomerAddVisitChooseExecutorListRvAdapter(Context context, List <CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList, Button button) {
        this.context = context;
        this.choosenList = choosenList;
        this.button = button;
    }

    /**
     * Overload chosen by argument type; each fills its own field and leaves the other untouched.
     */
    public void bindAdapter(CustomerAddVisitChooseExecutorRvAdapter customerAddVisitChooseExecutorRvAdapter) {
        this.customerAddVisitChooseExecutorRvAdapter = customerAddVisitChooseExecutorRvAdapter;
    }
    public void bindAdapter(CustomerAddVisitChooseOneExecutorRvAdapter customerAddVisitChooseOneExecutorRvAdapter) {
        this.customerAddVisitChooseOneExecutorRvAdapter = customerAddVisitChooseOneExecutorRvAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_add_visit_choose_executor_list, parent, false);
        return new ExecutorViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExecutorViewHolder executorViewHolder = (ExecutorViewHolder) holder;

        final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = choosenList.get(position);
        executorViewHolder.tv_name.setText(objBean.name);

        executorViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains and remove match by ObjBean.equals; entries bound from this same list
                // are always found.
                if (choosenList.contains(objBean)) {
                    choosenList.remove(objBean);
                    // The null checks let the strip work with only one of the companion adapters
                    // bound, or with neither.
                    if (customerAddVisitChooseOneExecutorRvAdapter != null) {
                        customerAddVisitChooseOneExecutorRvAdapter.notifyDataSetChanged();
                    }
                    if (customerAddVisitChooseExecutorRvAdapter != null) {
                        customerAddVisitChooseExecutorRvAdapter.notifyDataSetChanged();
                    }

                    // E.g. with three chosen, one tap leaves two and the label reads "确定 (2)".
                    button.setText("确定 ("+choosenList.size()+")");
                    // This strip redraws itself too because its own backing list has just shrunk.
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return choosenList.size();
    }

    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_name;

        ExecutorViewHolder(View view){
            super(view);
            this.view = view;
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
