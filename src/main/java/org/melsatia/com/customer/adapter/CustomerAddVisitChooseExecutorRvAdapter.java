/*
 * Lists every executor in customerChooseExecutorBean.msg.obj with a round avatar, a name and a
 * check icon, and toggles membership in a choosenList shared with the chosen-executors strip.
 * Whether a row counts as chosen is decided by matching its id against choosenList, both when
 * binding and at click time. Each toggle redraws the row's icon directly, sets isChoosed,
 * refreshes the strip adapter and rewrites the confirm button's count.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class CustomerAddVisitChooseExecutorRvAdapter extends RecyclerView.Adapter {

    Context context;
    Button button;
    CustomerChooseExecutorBean customerChooseExecutorBean;
    /**
     * Strip of chosen executors; notified on every toggle so it matches choosenList.
     */
    CustomerAddVisitChooseExecutorListRvAdapter customerAddVisitChooseExecutorListRvAdapter;
    List <CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;

    private final static String TAG = "CustomerAddVisitChooseExecutorRvAdapter";

    public CustomerAddVisitChooseExecutorRvAdapter(Context context, CustomerChooseExecutorBean customerChooseExecutorBean, CustomerAddVisitChooseExecutorListRvAdapter customerAddVisitChooseExecutorListRvAdapter, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList, Button button) {
        this.context = context;
        this.customerChooseExecutorBean = customerChooseExecutorBean;
        this.customerAddVisitChooseExecutorListRvAdapter = customerAddVisitChooseExecutorListRvAdapter;
        this.choosenList = choosenList;
        this.button = button;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_choose_executor, parent, false);
        return new ExecutorViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = customerChooseExecutorBean.msg.obj.get(position);
        final ExecutorViewHolder executorViewHolder = (ExecutorViewHolder) holder;

        // The same default head is used as placeholder and on error, so a missing or failing
        // head_pic still shows an avatar, cropped round.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);

        Glide.with(context)
                .load(objBean.head_pic)
                .apply(options)
                .into(executorViewHolder.iv_head);

        executorViewHolder.tv_name.setText(objBean.name);

        // Set to 1 on any id match; further matches change nothing.
        int isCheckOn = 0;

        for (int i = 0; i < choosenList.size(); i++) {
            if (objBean.id == choosenList.get(i).id) {
                isCheckOn = 1;
            }
        }

        // Both states are set explicitly because a recycled holder may carry the other icon.
        if (isCheckOn == 1) {
            executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_on_chooed_icon);

        } else {
            executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_un_chooed_icon);
        }

        executorViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recomputed on click rather than reused from binding, because the strip can
                // remove entries from choosenList after this row was bound.
                int isOn = 0;

                for (int i = 0; i < choosenList.size(); i++) {
                    if (objBean.id == choosenList.get(i).id) {
                        isOn = 1;
                    }
                }

                // Sets the icon directly instead of notifying this adapter, so only the tapped row
                // changes here.
                if (isOn == 1) {
                    executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_un_chooed_icon);
                    objBean.isChoosed = false;
                    choosenList.remove(objBean);
                    customerAddVisitChooseExecutorListRvAdapter.notifyDataSetChanged();
                    button.setText("确定 ("+choosenList.size()+")");
                } else {
                    executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_on_chooed_icon);
                    objBean.isChoosed = true;
                    // Appends at the end, so the strip lists executors in the order they were
                    // picked.
                    choosenList.add(objBean);
                    customerAddVisitChooseExecutorListRvAdapter.notifyDataSetChanged();
                    // E.g. two chosen plus this tap gives "确定 (3)".
                    button.setText("确定 ("+choosenList.size()+")");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return customerChooseExecutorBean.msg.obj.size();
    }

    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_choose_btn;
        ImageView iv_head;
        TextView tv_name;

        ExecutorViewHolder(View view) {
            super(view);
            this.view = view;
            iv_choose_btn = (ImageView) view.findViewById(R.id.iv_choose_btn);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

        }
    }
}
