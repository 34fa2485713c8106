/*
 * Draws a row from choosenList whose first cell is an add button and whose other cells are chosen
 * executors with rounded avatars. Element 0 is a marker entry: its id goes out as "default_type"
 * when the button opens CustomerAddVisitChooseExecutorActivity, together with bean carrying the
 * remaining entries. The constructor builds bean only when the list holds more than one entry, so
 * with the marker alone the extra is null. bean is a snapshot taken at construction and does not
 * follow later changes to choosenList.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.glide.GlideRoundTransform;

public class CustomerAddVisitChooseNewExecutorRvAdapter extends RecyclerView.Adapter {
    Context context;
    List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;
    CustomerChooseExecutorBean bean;
    int type = 0;

    public CustomerAddVisitChooseNewExecutorRvAdapter(Context context, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList, int type) {
        this.context = context;
        this.choosenList = choosenList;
        this.type = type;
        // E.g. [marker, A, B] is copied and index 0 removed, so bean.msg.chooseList receives [A,
        // B].
        if (choosenList.size() > 1) {
            bean = new CustomerChooseExecutorBean();
            bean.msg = new CustomerChooseExecutorBean.MsgBean();
            List<CustomerChooseExecutorBean.MsgBean.ObjBean> list = new ArrayList<>();
            list.addAll(choosenList);
            list.remove(0);
            bean.msg.chooseList.addAll(list);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the contact cell layout; the delete icon it contains is never touched here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact, parent, false);
        return new ExecutorViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ExecutorViewHolder executorViewHolder = (ExecutorViewHolder) holder;
        // Position 0 is always the button cell, built from the marker entry.
        if (position == 0) {
            final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = choosenList.get(position);

            executorViewHolder.iv.setImageResource(R.drawable.select_customer_contact_add_btn);
            executorViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CustomerAddVisitChooseExecutorActivity.class)
                            .putExtra("default_type", objBean.id)
                            .putExtra("customerChooseExecutorBean", bean));
                }
            });
            // With id 11, a lone marker shows "添加" and a marker followed by executors shows "调整";
            // any other id always shows "添加".
            if (objBean.id == 11) {
                if (choosenList.size() == 1) {
                    executorViewHolder.tv_name.setText("添加");
                } else {
                    executorViewHolder.tv_name.setText("调整");
                }
            } else {
                executorViewHolder.tv_name.setText("添加");
            }
        } else {
            final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = choosenList.get(position);
            // Placeholder and error both fall back to the default head, with the rounded transform
            // applied.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.customer_default_head)
                    .transform(new GlideRoundTransform())
                    .error(R.drawable.customer_default_head);

            Glide.with(context)
                    .load(objBean.head_pic)
                    .apply(options)
                    .into(executorViewHolder.iv);

            executorViewHolder.tv_name.setText(objBean.name);
            // Cleared because a holder recycled from position 0 would still carry the button's
            // listener.
            executorViewHolder.iv.setOnClickListener(null);

        }
    }

    @Override
    public int getItemCount() {
        return choosenList.size();
    }

    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        TextView tv_name;
        ImageView iv_delete;

        ExecutorViewHolder(View view) {
            super(view);
            this.view = view;
            iv = (ImageView) view.findViewById(R.id.iv);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
