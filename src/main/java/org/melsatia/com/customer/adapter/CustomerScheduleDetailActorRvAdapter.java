/*
 * Shows the participants of a schedule as a list of round avatars with names, one row per entry of
 * the catList given at construction. Avatars load through Glide with a circle crop and fall back
 * to a default round head image.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class CustomerScheduleDetailActorRvAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The backing list is held by reference; getItemCount reads its size, so it must not be null.
     */
    List<CustomerScheduleDetailBean.MsgBean.ObjBean.CatListBean> catList;

    public CustomerScheduleDetailActorRvAdapter(Context context, List<CustomerScheduleDetailBean.MsgBean.ObjBean.CatListBean> catList) {
        this.context = context;
        this.catList = catList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact, parent, false);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomerScheduleDetailBean.MsgBean.ObjBean.CatListBean bean = catList.get(position);
        ActorViewHolder viewHolder = (ActorViewHolder) holder;

        // The same default head serves as the placeholder and as the error image, so a row shows
        // it while loading and whenever head_pic fails to load.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);
        // Glide ties the request to the context and to the target view, replacing any earlier load
        // into the same recycled ImageView.
        Glide.with(context)
                .load(bean.head_pic)
                .apply(requestOptions)
                .into(viewHolder.iv);
        viewHolder.tv_name.setText(bean.actor_name);
    }

    @Override
    public int getItemCount() {
        return catList.size();
    }

    /**
     * Resolves the row's avatar, name and delete icon views from the item_rv_add_customer_contact
     * layout; binding only sets the avatar and the name.
     */
    private static class ActorViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_name;
        View view;
        ImageView iv_delete;

        ActorViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv = itemView.findViewById(R.id.iv);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);


        }
    }
}
