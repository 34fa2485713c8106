package org.melsatia.com.main.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.melsatia.com.R;
import org.melsatia.com.chat.util.CcCircleImageView;
import org.melsatia.com.kotlin.chat.person.ChatPersonListActivity;
import org.melsatia.com.main.fragment.model.SampleModel;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class SampleFragmentAdapter extends RecyclerView.Adapter {

    private ArrayList<Integer> changeData;

    Context context;

    SampleModel sampleModel;

    public SampleFragmentAdapter(Context context, SampleModel sampleModel) {
        this.context = context;
        this.sampleModel = sampleModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sample_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SampleModel.MsgBean.ObjBean listBean = sampleModel.msg.obj.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);
        Glide.with(context).load(listBean.head_pic).apply(options).into(viewHolder.msg_head);

        // hide the current user's own conversation entry
        if (CommonUtil.userInfo.msg.obj.id == listBean.user_id) {
            viewHolder.itemView.setVisibility(View.GONE);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
            viewHolder.itemView.setLayoutParams(params);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }


        viewHolder.msg_title.setText(listBean.user_name);
        viewHolder.msg_content.setText(listBean.saying);
        viewHolder.msg_date.setText(listBean.send_date);
        if (listBean.unread_number > 0) {
            viewHolder.msg_hint.setVisibility(View.VISIBLE);
            viewHolder.msg_hint.setText(listBean.unread_number + "");
            if (listBean.unread_number >= 100) {
                viewHolder.msg_hint.setText("99");
            }
        } else {
            viewHolder.msg_hint.setVisibility(View.GONE);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatPersonListActivity.class);
                intent.putExtra("_user_name", listBean.user_name);
                intent.putExtra("_un_id", listBean.un_id + "");
                intent.putExtra("user_id", listBean.user_id + "");
                intent.putExtra("head", listBean.head_pic);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sampleModel.msg.obj == null ? 0 : sampleModel.msg.obj.size();
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        CcCircleImageView msg_head;
        TextView msg_title;
        TextView msg_content;
        TextView msg_date;

        TextView msg_hint;
        TextView msg_line;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            msg_head = view.findViewById(R.id.msg_head);
            msg_title = view.findViewById(R.id.msg_title);
            msg_content = view.findViewById(R.id.msg_content);
            msg_date = view.findViewById(R.id.msg_date);
            msg_hint = view.findViewById(R.id.msg_hint);
            msg_line = view.findViewById(R.id.msg_line);
        }
    }
}
