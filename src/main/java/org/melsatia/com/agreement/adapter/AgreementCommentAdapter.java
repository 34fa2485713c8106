/*
 * Feeds a list of agreement comments into a multi-type SuperAdapter that picks one of two layouts
 * per row. offerMultiItemViewType maps a null item to an empty layout (type 0) and any other item
 * to the comment layout (type 1), and onBind fills only type-1 rows.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.agreement.model.AgreementCommentListModel;
import org.melsatia.com.utils.refresh.IMulItemViewType;
import org.melsatia.com.utils.refresh.SimpleMulItemViewType;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class AgreementCommentAdapter extends SuperAdapter<AgreementCommentListModel.MsgModel.ObjModel.ListModel> {

    /**
     * No single layout is passed here; layouts come per view type from offerMultiItemViewType.
     */
    public AgreementCommentAdapter(Context context, List<AgreementCommentListModel.MsgModel.ObjModel.ListModel> items) {
        super(context, items, null);
    }

    /**
     * An empty list still reports one row, so one position exists for the empty layout.
     */
    @Override
    public int getItemCount() {
        return mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    protected IMulItemViewType<AgreementCommentListModel.MsgModel.ObjModel.ListModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<AgreementCommentListModel.MsgModel.ObjModel.ListModel>() {
            @Override
            public int getItemViewType(int position, AgreementCommentListModel.MsgModel.ObjModel.ListModel t) {
                return t == null ? 0 : 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_backblog_pro_comment : R.layout.default_empty;
            }
        };
    }

    /**
     * Type 0 rows use the empty layout and get no data; type 1 rows get user name, creation date,
     * content and an avatar loaded by URL with a default head drawable.
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, AgreementCommentListModel.MsgModel.ObjModel.ListModel item) {
        if (viewType == 0) {
            return;
        } else {
            holder.setText(org.melsatia.com.huazhansale.R.id.userName, item.Uname);
            holder.setText(org.melsatia.com.huazhansale.R.id.begin_time, item.create_date);
            holder.setText(R.id.content, item.content);
            holder.setImageByUrl(R.id.userHead, item.Uhead_pic, R.drawable.talking_default_head);
        }
    }
}
