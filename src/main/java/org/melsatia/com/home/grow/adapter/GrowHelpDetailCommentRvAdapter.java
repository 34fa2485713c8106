/*
 * Binds the comments of a help post into a RecyclerView, one row per entry of
 * growHelpDetailCommentBean.msg.obj.page.list. Each row shows the commenter's avatar, name, text
 * and time. The avatar is loaded through Glide with a circular transform, and a default head image
 * is used both while loading and on error. The time is shown in relative form when create_date
 * parses, and as the raw string otherwise.
 */
package org.melsatia.com.home.grow.adapter;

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
import org.melsatia.com.home.grow.bean.GrowHelpDetailCommentBean;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class GrowHelpDetailCommentRvAdapter extends RecyclerView.Adapter {
    Context context;
    GrowHelpDetailCommentBean growHelpDetailCommentBean;

    public GrowHelpDetailCommentRvAdapter(Context context, GrowHelpDetailCommentBean growHelpDetailCommentBean) {
        this.context = context;
        this.growHelpDetailCommentBean = growHelpDetailCommentBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_board_info_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        // Rows map one to one onto the page list. position is always below getItemCount, which
        // reads the same list.
        GrowHelpDetailCommentBean.MsgBean.ObjBean.PageBean.ListBean listBean = growHelpDetailCommentBean.msg.obj.page.list.get(position);
        //绑定头像
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);
        Glide.with(context)
                .load(listBean.head_pic)
                .apply(requestOptions)
                .into(commentViewHolder.iv_comment_head);
        commentViewHolder.tv_comment_content.setText(listBean.content);
        commentViewHolder.tv_name.setText(listBean.name);
        // The raw date is set first, so the row still shows text when the parse below fails.
        commentViewHolder.tv_time.setText(listBean.create_date);
        // The pattern expects a four-digit year, month and day, then 24-hour hours, minutes and
        // seconds. Any other layout throws ParseException and leaves the raw text in place.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Appending an empty string turns a null create_date into the text null. That text
            // fails to parse and lands in the catch.
            String str = RelativeDateFormat.format(sdf.parse(listBean.create_date + ""));
            commentViewHolder.tv_time.setText(str + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; msg, obj and page themselves must be non-null.
        return growHelpDetailCommentBean.msg.obj.page.list == null ? 0 : growHelpDetailCommentBean.msg.obj.page.list.size();
    }

    /**
     * Looks up the child views once per inflated row, so later binds do not search the view tree
     * again.
     */
    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_time;
        ImageView iv_comment_head;
        TextView tv_name;
        TextView tv_comment_content;

        CommentViewHolder(View view) {
            super(view);
            this.view = view;
            iv_comment_head = view.findViewById(R.id.iv_comment_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tv_comment_content = view.findViewById(R.id.tv_comment_content);
        }
    }
}
