/*
 * Lists districts from cityCodeInfo.msg.obj as a single-choice toggle, in the same way as the city
 * list. Selecting replaces the list with the tapped district, stores its code in the public
 * distictCode and broadcasts "broad_district" with isSelected true. That broadcast carries no
 * code, so receivers read distictCode. Tapping while selected broadcasts isSelected false and
 * nulls the code. Rows are redrawn only in the selecting branch. clear() empties the shared list
 * for the caller.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.utils.model.CityCodeInfo;

public class CustomerChoose3DistrictRvAdapter  extends RecyclerView.Adapter {
    Context context;
    CityCodeInfo cityCodeInfo;
    /**
     * Implicit broadcast action, so any receiver registered for this string is told about district
     * changes.
     */
    private static  final String BROADCAST_ACTION_DISTRICT = "broad_district";
    /**
     * "" before any choice, the chosen district's code after selecting, null after deselecting.
     * This field is the only place the chosen code is exposed.
     */
    public String distictCode = "";
    /**
     * One flag for the whole adapter. Selection shrinks the list to one row, so a true value
     * highlights just that district.
     */
    boolean isSelected = false;
    public int select =-1;
    public CustomerChoose3DistrictRvAdapter(Context context, CityCodeInfo cityCodeInfo) {
        this.context = context;
        this.cityCodeInfo = cityCodeInfo;
    }
    /**
     * Clears the list inside the shared CityCodeInfo in place and redraws, leaving zero rows.
     */
    public void clear() {
        cityCodeInfo.msg.obj.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        final CityCodeInfo.MsgBean.ObjBean objBean = cityCodeInfo.msg.obj.get(position);
        myViewHolder.tv_type.setText(objBean.name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This branch broadcasts and clears the code but does not call
                // notifyDataSetChanged, so rows keep their current look until something else
                // rebinds them.
                if (isSelected){
                    isSelected = false;
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_ACTION_DISTRICT);
                    intent.putExtra("isSelected",false);
                    context.sendBroadcast(intent);
                    distictCode = null;
                }else {
                    List<CityCodeInfo.MsgBean.ObjBean> list = new ArrayList<>();
                    list.add(objBean);
                    // Replaces the list with a one-element list. Example: with 12 districts,
                    // tapping the fifth leaves one row holding that district after the redraw
                    // below.
                    cityCodeInfo.msg.obj = list;
                    isSelected = true;
                    distictCode = objBean.code;
                    Log.i("distictCode", distictCode);
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_ACTION_DISTRICT);
                    intent.putExtra("isSelected",isSelected);
                    context.sendBroadcast(intent);
                    notifyDataSetChanged();
                }

            }
        });
        // The unselected branch restores the background and colors captured in the holder, undoing
        // a highlight on a recycled row.
        if (isSelected){
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
        } else {
            myViewHolder.rl_bg.setBackground(myViewHolder.defaultBg);
            myViewHolder.tv_type.setTextColor(myViewHolder.defaultTextColors);
        }
    }

    @Override
    public int getItemCount() {
        return cityCodeInfo.msg.obj.size();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder{
        View view ;
        TextView tv_type;
        RelativeLayout rl_bg;
        Drawable defaultBg;
        ColorStateList defaultTextColors;
        MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_type = (TextView)view.findViewById(R.id.tv_type);
            rl_bg = (RelativeLayout)view.findViewById(R.id.rl_bg);
            // Saves the layout's default background and text colors when the row is inflated, for
            // the restore step in onBindViewHolder.
            defaultBg = rl_bg.getBackground();
            defaultTextColors = tv_type.getTextColors();
        }
    }
}
