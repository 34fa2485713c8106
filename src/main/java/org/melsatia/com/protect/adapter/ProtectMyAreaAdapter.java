/*
 * Binds each ProtectModel to a row of item_protect_my_area showing the area name, the hint text
 * and a state icon.
 */
package org.melsatia.com.protect.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.protect.model.ProtectModel;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class ProtectMyAreaAdapter extends SuperAdapter<ProtectModel> {

    private int type = 0;

    public ProtectMyAreaAdapter(Context context, List<ProtectModel> data, int type) {
        super(context, data, R.layout.item_protect_my_area);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ProtectModel item) {

        holder.setText(R.id._protect_area_item_title, item.area_name);
        holder.setText(R.id._protect_area_item_content, item.hint);
        ImageView _img = (ImageView) holder.itemView.findViewById(R.id._protect_area_item_state);
        // Unlike the all-area list, any status other than 1 shows the out icon rather than the no
        // icon; both branches set the image so recycled rows never keep a previous icon.
        if (item.status == 1) {
            _img.setImageResource(R.mipmap.protect_item_yes);
        } else _img.setImageResource(R.mipmap.protect_item_out);


    }
}
