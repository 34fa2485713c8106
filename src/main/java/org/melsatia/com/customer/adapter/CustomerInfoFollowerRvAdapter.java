/*
 * Shows the task list from a CustomerInfoBean as a RecyclerView of round avatars with names. Each
 * row is inflated from item_rv_add_customer_contact, and its image and name views are cached in a
 * view holder. Binding loads head_pic through Glide with a default round head used as placeholder
 * and error image, then sets the name. The adapter only displays rows and has no click handling.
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
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class CustomerInfoFollowerRvAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Fixed at construction, with no setter in this class. It must be non-null because
     * getItemCount reads its size directly.
     */
    List<CustomerInfoBean.MsgBean.ObjBean.ActTaskListBean> actTaskList;

    public CustomerInfoFollowerRvAdapter(Context context, List<CustomerInfoBean.MsgBean.ObjBean.ActTaskListBean> actTaskList) {
        this.context = context;
        this.actTaskList = actTaskList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout is item_rv_add_customer_contact, so its iv and tv_name views must exist
        // there for the holder lookups to succeed.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CustomerInfoBean.MsgBean.ObjBean.ActTaskListBean actTaskListBean = actTaskList.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // Both the loading placeholder and the failure image are the default round head, so a row
        // never shows an empty avatar. GlideCircleTransform crops the loaded image into a round
        // shape.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.customer_default_head_circle).transform(new GlideCircleTransform(context)).error(R.drawable.customer_default_head_circle);
        Glide.with(context).load(actTaskListBean.head_pic).apply(requestOptions).into(myViewHolder.iv);
        myViewHolder.tv_name.setText(actTaskListBean.name);
    }

    @Override
    public int getItemCount() {
        return actTaskList.size();
    }

    /**
     * Caches the avatar and name views found once when RecyclerView creates the row.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        TextView tv_name;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            this.iv = (ImageView) view.findViewById(R.id.iv);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
