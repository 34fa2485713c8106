/*
 * Displays the executors in a chosen list passed in by the caller, each as a rounded avatar with a
 * name in the add-contact item layout. The adapter only reads the list and keeps it by reference.
 * When the caller changes the list, it has to notify this adapter, or the row count and the rows
 * shown fall out of step.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.glide.GlideRoundTransform;

public class CustomerAddVisitChoosenExecutorRvAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * Same list object the caller owns. Its size is the row count and its order is the display
     * order.
     */
    List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;

    public CustomerAddVisitChoosenExecutorRvAdapter(Context context, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList) {
        this.context = context;
        this.choosenList = choosenList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact,parent,false);
        ExecutorViewHolder executorViewHolder = new ExecutorViewHolder(view);
        return executorViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes choosenList directly, so this relies on the list not having shrunk
        // since getItemCount was last read.
        CustomerChooseExecutorBean.MsgBean.ObjBean objBean = choosenList.get(position);
        ExecutorViewHolder executorViewHolder = (ExecutorViewHolder) holder;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.customer_default_head)
                .transform(new GlideRoundTransform())
                .error(R.drawable.customer_default_head);
        // The avatar comes from head_pic with the rounded transform, and the default head image is
        // shown both while loading and on failure.
        Glide.with(context)
                .load(objBean.head_pic)
                .apply(options)
                .into(executorViewHolder.iv);
        executorViewHolder.tv_name.setText(objBean.name);

    }

    @Override
    public int getItemCount() {
        return choosenList.size();
    }
    /**
     * Finds the avatar, name and delete icon once when the row is inflated, so binding only
     * assigns values.
     */
    private static class ExecutorViewHolder extends RecyclerView.ViewHolder{
        ImageView iv,iv_delete;
        TextView tv_name;
        View view;

        ExecutorViewHolder(View view) {
            super(view);
            this.view = view;
            iv = (ImageView)view.findViewById(R.id.iv);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
        }
    }
}
