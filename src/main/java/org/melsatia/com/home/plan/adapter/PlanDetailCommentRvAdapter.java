/*
 * Shows a list of comments in a RecyclerView, one row per entry of the comment holder's list. Each
 * row gets a circular avatar loaded with Glide, the comment text, the author's name and a time.
 * The time first shows the raw create_date string. It is then replaced by a relative form when
 * that string parses as yyyy-MM-dd HH:mm:ss. The holder is passed in once at construction and is
 * read on every bind and count.
 */
package org.melsatia.com.home.plan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.bean.PlanDetailBean;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class PlanDetailCommentRvAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Holder whose list field drives the rows; getItemCount reports zero rows while that list is
     * null.
     */
    PlanDetailBean.MsgBean.ObjBean.CommentsBean commentsBean;

    public PlanDetailCommentRvAdapter(Context context, PlanDetailBean.MsgBean.ObjBean.CommentsBean commentsBean) {
        this.context = context;
        this.commentsBean = commentsBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_board_info_comment,
                parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        // The position indexes straight into the holder's list, so it must stay below the count
        // that getItemCount last reported.
        PlanDetailBean.MsgBean.ObjBean.CommentsBean.ListBean listBean = commentsBean.list.get(position);
        // Placeholder and error use the same default round head, so a missing or failing head_pic
        // still shows a circle.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);
        Glide.with(context).load(listBean.head_pic).apply(options).into(commentViewHolder.iv_comment_head);
        commentViewHolder.tv_comment_content.setText(listBean.content);
        commentViewHolder.tv_name.setText(listBean.Uname);
        // The raw string is set first so the row still shows a time if parsing fails below; a
        // ParseException leaves this text in place.
        commentViewHolder.tv_time.setText(listBean.create_date);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Appending an empty string turns a null create_date into the text null, which fails
            // to parse and lands in the catch.
            String parse = RelativeDateFormat.format((sdf.parse(listBean.create_date + "")));
            commentViewHolder.tv_time.setText(parse + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never asked for a row.
        return commentsBean.list == null ? 0 : commentsBean.list.size();
    }

    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_name;
        TextView tv_time;
        ImageView iv_comment_head;
        TextView tv_comment_content;

        CommentViewHolder(View view) {
            super(view);
            this.view = view;
            iv_comment_head = (ImageView) view.findViewById(R.id.iv_comment_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        }
    }
}
