/*
 * Binds project entries to rows of a list, showing id, author, date, title, content, avatar, a
 * type icon and a level icon, and opens the project detail screen when a row is tapped. The type
 * given to the constructor decides whether a row may show the line naming who copied the project
 * to the user. The detail screen gets the project id and creator id as Intent extras.
 */
package org.melsatia.com.backlog.pro;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.backlog.model.BLProModel;
import org.melsatia.com.backlog.pro.detail.BackLogProDetailMainActivity;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class BackLogProAdapter extends SuperAdapter<BLProModel> {

    /**
     * Only the value 1 enables the copied-to-you line; any other value always hides it.
     */
    private int type = 0;

    public BackLogProAdapter(Context context, List<BLProModel> items, int type) {
        super(context, items, R.layout.item_backblog_pro);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final BLProModel item) {
        holder.setText(R.id.pro_no, "No:" + item.getId());
        holder.setText(R.id.userName, item.user_name);
        holder.setText(R.id.begin_time, item.create_date);
        holder.setText(R.id.title, item.title);
        holder.setText(R.id.content, item.content);
        TextView tvPeople = holder.findViewById(R.id.people);
        // Every branch sets the visibility of the people view, so a reused row never keeps the
        // state of the item it showed before.
        if (type == 1) {
            if (item.reminders != null) { // 有人抄送给你
                tvPeople.setVisibility(View.VISIBLE);
                tvPeople.setText(item.reminders + " 抄送给你，提醒您查看先关进度内容");
            } else {
                holder.findViewById(R.id.people).setVisibility(View.GONE);
            }
        } else {
            holder.findViewById(R.id.people).setVisibility(View.GONE);
        }
        holder.setImageByUrl(R.id.userHead, item.head_pic, R.drawable.talking_default_head);
        // The type icon is chosen by exact text match on type_name; any other text, null included,
        // gets resource id 0 instead of an icon.
        if ("销售问题".equals(item.type_name)) {
            holder.setImageResource(R.id.statuImg, R.drawable.backblog_pro_type_scales);
        } else if ("技术问题".equals(item.type_name)) {
            holder.setImageResource(R.id.statuImg, R.drawable.backblog_pro_type_tec);
        } else {
            holder.setImageResource(R.id.statuImg, 0);
        }


        // Levels 1 to 5 map to their own icons; any other level, such as 0 or 7, falls to the
        // default branch and shows the level 5 icon.
        switch (item.level) {
            case 1: // 1级
                holder.setImageResource(R.id.hotImg, R.drawable.hieroneicon);
                break;
            case 2: // 2级
                holder.setImageResource(R.id.hotImg, R.drawable.hiertwoicon);
                break;
            case 3: // 3级
                holder.setImageResource(R.id.hotImg, R.drawable.hierthreeicon);
                break;
            case 4: // 4级
                holder.setImageResource(R.id.hotImg, R.drawable.hierfouricon);
                break;
            case 5: // 5级
                holder.setImageResource(R.id.hotImg, R.drawable.hierfiveicon);
                break;
            default: // 其他级别
                holder.setImageResource(R.id.hotImg, R.drawable.hierfiveicon);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item is final so the listener can use the entry bound to this row; the detail
                // screen receives it as pro_id and creator_id.
                getContext().startActivity(new Intent(getContext(), BackLogProDetailMainActivity.class).
                        putExtra("pro_id", item.id).
                        putExtra("creator_id", item.creator));
            }
        });
    }
}
