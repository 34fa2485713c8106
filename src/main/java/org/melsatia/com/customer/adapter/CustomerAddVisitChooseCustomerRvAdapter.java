/*
 * Lists customers from a CustomerFragmentRvBean's msg.obj.list and returns the tapped one to the
 * rest of the app. A tap broadcasts the entry under the action "BackLogAdd", sets it as the
 * hosting Activity's result with code 1, and finishes that Activity. setData replaces the bean
 * without notifying, so the caller triggers the redraw.
 */
package org.melsatia.com.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;

public class CustomerAddVisitChooseCustomerRvAdapter extends RecyclerView.Adapter {

    private final static String TAG = "CustomerAddVisitChooseCustomerActivity";
    CustomerFragmentRvBean customerFragmentRvBean;
    Activity context;
    /**
     * Result code passed to setResult when a customer is picked.
     */
    private final static int RL_NAME = 1;


    public CustomerAddVisitChooseCustomerRvAdapter(Activity context, CustomerFragmentRvBean customerFragmentRvBean) {
        this.context = context;
        this.customerFragmentRvBean = customerFragmentRvBean;
    }

    public void setData(CustomerFragmentRvBean customerFragmentRvBean) {
        this.customerFragmentRvBean = customerFragmentRvBean;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_add_visit_customer_choose, parent, false);
        return new CustomerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Indexes the same list getItemCount sizes, so every position maps to one entry.
        final CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean = customerFragmentRvBean.msg.obj.list.get(position);

        ((CustomerViewHolder) holder).tv_name.setText(listBean.kinder_name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Intent.putExtra with an object only compiles for Serializable or Parcelable
                // types, so ListBean is one of these.
                intent.putExtra("listBean", listBean);
                // The same entry goes out both as a broadcast and as the activity result, so
                // receivers and the launching screen each get it.
                context.sendBroadcast(new Intent("BackLogAdd").putExtra("listBean",listBean));
                context.setResult(RL_NAME,intent);
                // finish comes after setResult so the result is the one delivered to the caller.
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerFragmentRvBean.msg.obj.list.size();
    }

    private static class CustomerViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_name;
        ImageView iv_choose;

        CustomerViewHolder(View view) {
            super(view);
            this.view = view;

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
        }
    }
}
