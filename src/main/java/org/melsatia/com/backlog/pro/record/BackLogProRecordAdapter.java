/*
 * Shows processing records with the same empty-list placeholder scheme as the comment list. Each
 * record row binds its date, time, action name and content. If the record has attachments, it also
 * fills a nested three-column grid using the detail activity's attachment adapter. A spacing
 * decoration, added once per grid view, puts a gap above every grid row after the first.
 */
package org.melsatia.com.backlog.pro.record;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.backlog.model.BLProReComModel;
import org.melsatia.com.backlog.pro.detail.BackLogProDetailMainActivity;
import org.melsatia.com.utils.refresh.IMulItemViewType;
import org.melsatia.com.utils.refresh.SimpleMulItemViewType;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

/**
 * Description : 处理-处理记录
 */

public class BackLogProRecordAdapter extends SuperAdapter<BLProReComModel> {

    public BackLogProRecordAdapter(Context context, List<BLProReComModel> lists) {
        super(context, lists, null);
    }

    @Override
    public int getItemCount() {
        // Size 0 still yields one row, so the empty layout can show.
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
                return viewType == 1 ? R.layout.item_backblog_pro_record : R.layout.default_empty;
            }
        };
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, BLProReComModel item) {
        if (viewType == 0) {
            return;
        }
        holder.setText(R.id.date, item.date);
        holder.setText(R.id.time, item.time);
        holder.setText(R.id.title, item.action_name);
        holder.setText(R.id.content, item.deal_content);
        RecyclerView rv_accessory = (RecyclerView) holder.findViewById(R.id.rv_accessory);
        // attachs is read directly, so it must not be null. An empty list hides the grid entirely.
        if (item.attachs.isEmpty()) {
            rv_accessory.setVisibility(View.GONE);
        } else {
            rv_accessory.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous record's attachments.
            GridLayoutManager accessGridLayoutManager = new GridLayoutManager(getContext(), 3);
            rv_accessory.setLayoutManager(accessGridLayoutManager);
            BackLogProDetailMainActivity.AttachRvAdapter attachRvAdapter = new BackLogProDetailMainActivity.AttachRvAdapter(getContext(), item.attachs);
            rv_accessory.setAdapter(attachRvAdapter);
            // Stops the inner grid from handling scrolling on its own, so scrolling is handled by
            // the outer list.
            rv_accessory.setNestedScrollingEnabled(false);
            // The tag marks that this grid already has its decoration. Recycled rows bind again,
            // and without this check each bind would add another decoration and stack the spacing.
            if (rv_accessory.getTag(R.id.rv_accessory) == null) {
                rv_accessory.addItemDecoration(new SpaceItemDecoration());
                rv_accessory.setTag(R.id.rv_accessory, Boolean.TRUE);
            }
        }
    }


    /**
     * Adds a top gap to grid cells that are not in the first row.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // With three columns, positions 0 to 2 form the first row and get no offset. Position
            // 4, for example, sits in the second row and gets a top offset of 10, scaled by
            // AutoUtils.
            if (position > 2)
                outRect.top = AutoUtils.getPercentHeightSize(10);
        }
    }
}
