/*
 * Shows a row of chosen people in a RecyclerView, where the entry at position 0 acts as an add
 * button and every later entry shows an avatar and name. The constructor copies all entries after
 * the first into a CustomerChooseExecutorBean, and tapping the button passes that bean, the first
 * entry's id and a branch name to the chooser activity.
 */
package org.melsatia.com.agreement.adapter;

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

/**
 * choosenList is kept as given, so its first entry must be the button entry, not a person.
 */
public class AgreementPersonAdapter extends RecyclerView.Adapter {
    List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;
    Context context;
    CustomerChooseExecutorBean bean;
    int type = 0;
    private String brName = "";

    public AgreementPersonAdapter(Context context, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList,
                                  int type, String brName) {
        this.context = context;
        this.choosenList = choosenList;
        this.type = type;
        this.brName = brName;
        // The bean is built only when someone besides the head entry exists; for a list of [head,
        // A, B] it holds A and B, and with only the head it stays null.
        if (choosenList.size() > 1) {
            bean = new CustomerChooseExecutorBean();
            bean.msg = new CustomerChooseExecutorBean.MsgBean();
            List<CustomerChooseExecutorBean.MsgBean.ObjBean> list = new ArrayList<>();
            list.addAll(choosenList);
            // Removing from a copy keeps the head entry in choosenList, which position 0 still
            // reads.
            list.remove(0);
            bean.msg.chooseList.addAll(list);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact, parent, false);
        return new ExecutorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExecutorViewHolder eholder = (ExecutorViewHolder) holder;
        // Position 0 always binds as the button whatever its data, and its id is sent as
        // default_type.
        if (position == 0) {
            final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = choosenList.get(position);
            eholder.iv.setImageResource(R.drawable.select_customer_contact_add_btn);
            eholder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(
                            new Intent(context, CustomerAddVisitChooseExecutorActivity.class)
                                    .putExtra("default_type", objBean.id)
                                    .putExtra("br_name", brName)
                                    .putExtra("customerChooseExecutorBean", bean)
                    );
                }
            });
            // With id 11, the label changes from the add text to the adjust text once the list
            // holds more than the head entry; any other id always shows the add text.
            if (objBean.id == 11) {
                if (choosenList.size() == 1) {
                    eholder.tv_name.setText("添加");
                }else{
                    eholder.tv_name.setText("调整");
                }
            } else {
                eholder.tv_name.setText("添加");
            }
        } else {
            CustomerChooseExecutorBean.MsgBean.ObjBean bean = choosenList.get(position);
            // Avatars are rounded by GlideRoundTransform and fall back to the default head while
            // loading or on error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.customer_default_head)
                    .transform(new GlideRoundTransform())
                    .error(R.drawable.customer_default_head);
            Glide
                    .with(context)
                    .load(bean.head_pic)
                    .apply(options)
                    .into(eholder.iv);
            eholder.tv_name.setText(bean.name);
        }
    }

    /**
     * The count includes the head entry, so a list of only the head shows just the button.
     */
    @Override
    public int getItemCount() {
        return choosenList.size();
    }


    /**
     * Looks up the row's views once so each bind can reuse them.
     */
    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        TextView tv_name;
        ImageView iv_delete;

        ExecutorViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv = itemView.findViewById(R.id.iv);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
