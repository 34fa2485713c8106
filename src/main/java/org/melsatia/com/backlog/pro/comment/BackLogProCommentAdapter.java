/*
 * Shows a list of comments, with a placeholder row when the list is empty. An empty list still
 * counts as one row. The view type maps a null item to the empty layout (type 0) and any other
 * item to the comment layout (type 1). onBind leaves the placeholder untouched.
 */
package org.melsatia.com.backlog.pro.comment;

import android.content.Context;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.backlog.model.BLProReComModel;
import org.melsatia.com.utils.refresh.IMulItemViewType;
import org.melsatia.com.utils.refresh.SimpleMulItemViewType;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

/**
 * Description : 处理-评论
 */

public class BackLogProCommentAdapter extends SuperAdapter<BLProReComModel> {

    public BackLogProCommentAdapter(Context context, List<BLProReComModel> lists) {
        // No single layout id is passed here, because the layout is chosen per view type in
        // offerMultiItemViewType.
        super(context, lists, null);
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so the placeholder layout has a slot. For example, size 0
        // gives 1 row and size 3 gives 3 rows.
        return mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    protected IMulItemViewType<BLProReComModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<BLProReComModel>() {
            @Override
            public int getItemViewType(int position, BLProReComModel item) {
                return item == null ? 0 : 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_backblog_pro_comment : R.layout.default_empty;
            }
        };
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, BLProReComModel item) {
        // Type 0 is the placeholder, which has no comment fields, so binding stops here.
        if (viewType == 0) {
            return;
        }
        holder.setText(R.id.userName, item.user_name);
        holder.setText(R.id.begin_time, item.create_date);
        holder.setText(R.id.content, item.deal_content);
        holder.setImageByUrl(R.id.userHead, item.head_pic, R.drawable.talking_default_head);
    }
}
