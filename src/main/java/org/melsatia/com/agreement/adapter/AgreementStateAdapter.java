/*
 * Shows ProtectStateModel names as toggle chips, and at most one of them is selected. A tap flips
 * its entry's select flag, clears every other flag and sets _code. It then broadcasts the whole
 * list under action "broad_protect_state" and redraws. The list given to the constructor is kept
 * and changed in place, so the caller's entries see the new flags.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melsatia.com.R;
import org.melsatia.com.protect.model.ProtectStateModel;

public class AgreementStateAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<ProtectStateModel> list = new ArrayList<>();
    boolean isSelected = false;
    /**
     * Index of the selected entry, or 0 after a deselect, so 0 stands for both the first entry and
     * no selection.
     */
    public int _code = 0;

    private static final String BROADCAST_ACTION_PROTECT_STATE = "broad_protect_state";
    private static final String BROADCAST_ACTION_PROVINCE = "broad_province";

    public AgreementStateAdapter(Context context, ArrayList<ProtectStateModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // position is final, so the listener acts on the index from this bind.
        final ProtectStateModel protectStateModel = list.get(position);
        myViewHolder.tv_type.setText(protectStateModel.name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with three entries and entry 1 selected, tapping 1 clears it and
                // sets _code to 0. Tapping 2 instead selects 2, sets _code to 2 and clears 1.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        if (list.get(i).select) {
                            list.get(i).select = false;
                            _code = 0;
                        } else {
                            list.get(i).select = true;
                            _code = i;
                        }

                    } else {
                        list.get(i).select = false;
                    }
                }

                Intent intent = new Intent();
                intent.setAction(BROADCAST_ACTION_PROTECT_STATE);
                // The ArrayList goes as a Serializable extra holding each entry's new select flag.
                intent.putExtra("_state_list", list);
                context.sendBroadcast(intent);

                // The redraw is needed because the other rows' flags changed too, not just the
                // tapped one.
                notifyDataSetChanged();
            }
        });
        // Both branches set the background and the text color, so a reused holder never shows a
        // stale selection.
        if (protectStateModel.select) {
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));//选中项字体颜色
        } else {
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#000000"));//普通项字体颜色
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv_type;
        RelativeLayout rl_bg;

        /**
         * The child views are looked up once, when the holder is created.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        }
    }
}
