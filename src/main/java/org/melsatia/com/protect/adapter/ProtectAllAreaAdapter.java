/*
 * Binds each ProtectModel to an area row: the area name fills the title and a state icon shows
 * whether the area is protected. SuperAdapter inflates item_protect_all_area and calls onBind for
 * each row.
 */
package org.melsatia.com.protect.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.protect.model.ProtectModel;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class ProtectAllAreaAdapter extends SuperAdapter<ProtectModel> {

    private int type = 0;

    public ProtectAllAreaAdapter(Context context, List<ProtectModel> data, int type) {
        super(context, data, R.layout.item_protect_all_area);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ProtectModel item) {

        holder.setText(R.id._protect_area_item_title, item.area_name);

        ImageView _img = (ImageView) holder.itemView.findViewById(R.id._protect_area_item_state);
        // Only status 1 shows the yes icon; 0 or any other code shows the no icon, and setting the
        // image in both branches stops recycled rows from keeping an old icon.
        if (item.status == 1) {
            _img.setImageResource(R.mipmap.protect_item_yes);
        } else _img.setImageResource(R.mipmap.protect_item_no);


    }
}
