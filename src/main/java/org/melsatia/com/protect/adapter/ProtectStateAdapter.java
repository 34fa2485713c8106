/*
 * Shows a single-choice list of protect states: each row shows a ProtectStateModel name, and
 * tapping a row toggles it while deselecting all the others. The tap stores a filter code in the
 * public _code field, broadcasts the whole list under the broad_protect_state action, and redraws
 * every row so the selected row gets the highlighted background and white text. Callers read _code
 * or the broadcast list to learn the chosen state.
 */
package org.melsatia.com.protect.adapter;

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

public class ProtectStateAdapter extends RecyclerView.Adapter {
    private static final String BROADCAST_ACTION_PROVINCE = "broad_province";
    private static final String BROADCAST_ACTION_PROTECT_STATE = "broad_protect_state";
    ArrayList<ProtectStateModel> list = new ArrayList<>();
    Context context;
    boolean isSelected = false;
    /**
     * Filter value for the current choice: "1" when index 1 is selected, "0" for index 2, and
     * empty for index 0, any other index, or no selection.
     */
    public String _code = "";
    public ProtectStateAdapter(Context context, ArrayList<ProtectStateModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ProtectStateModel curModel = list.get(position);
        myViewHolder.tv_type.setText(curModel.name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks the whole list so at most one item stays selected; tapping an already
                // selected row clears it and leaves none selected.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        if(list.get(i).select){
                            list.get(i).select = false;
                            _code = "";
                        }else{
                            list.get(i).select = true;
                            // The code depends only on the position, not on the label. Tapping
                            // index 2 marks it selected and sets _code to "0"; tapping index 0
                            // marks it selected but leaves _code empty.
                            if(i == 1){
                                _code = "1";
                            }else if(i == 2){
                                _code = "0";
                            }else{
                                _code = "";
                            }
                        }
                    }else{
                        list.get(i).select = false;
                    }
                }
                Intent intent = new Intent();
                intent.setAction(BROADCAST_ACTION_PROTECT_STATE);
                // ArrayList and ProtectStateModel are both Serializable, so the whole list can
                // travel as a Serializable extra.
                intent.putExtra("_state_list", list);
                context.sendBroadcast(intent);
                // A full refresh is needed because the previously selected row, which may be
                // anywhere in the list, changes too.
                notifyDataSetChanged();
            }
        });
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // another row's highlight.
        if(curModel.select){
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
        }else{
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#000000"));
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the row's text and background views once per inflated view, so binding does not
     * have to find them again.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_type;
        RelativeLayout rl_bg;
        MyViewHolder(View view) {
            super(view);
            this.view = view;
            this.tv_type = (TextView) view.findViewById(R.id.tv_type);
            this.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        }
    }
}
