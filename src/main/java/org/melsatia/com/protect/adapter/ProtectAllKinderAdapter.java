/*
 * Binds each ProtectModel to a customer row of item_protect_all_kinder. The customer name is the
 * title, the area name is the second line, and an icon shows whether the customer is protected.
 */
package org.melsatia.com.protect.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.protect.model.ProtectModel;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;

public class ProtectAllKinderAdapter extends SuperAdapter<ProtectModel> {

    private int type = 0;

    public ProtectAllKinderAdapter(Context context, List<ProtectModel> data, int type) {
        super(context, data, R.layout.item_protect_all_kinder);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ProtectModel item) {

        holder.setText(R.id._protect_kinder_item_title, item.cust_name);
        holder.setText(R.id._protect_kinder_item_content, item.area_name);


        ImageView _img = (ImageView) holder.itemView.findViewById(R.id._protect_kinder_item_state);
        // Status 1 shows the yes icon and every other value shows the no icon; both branches set
        // the image, so a recycled row always gets the icon for its current item.
        if (item.status == 1) {
            _img.setImageResource(R.mipmap.protect_item_yes);
        } else _img.setImageResource(R.mipmap.protect_item_no);


    }
}
