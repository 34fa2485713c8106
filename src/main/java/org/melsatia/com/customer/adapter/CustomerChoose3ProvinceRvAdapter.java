/*
 * Lists provinces from cityCodeInfo.msg.obj and lets a tap select one. Selecting records the
 * tapped position in select and the code in provinceCode, replaces the list with just that
 * province, broadcasts "broad_province" with isSelected true and the code as areaCode, then
 * redraws. A tap while selected broadcasts isSelected false and sets provinceCode to null. That
 * branch leaves isSelected and the list as they are.
 */
package org.melsatia.com.customer.adapter;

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
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.model.CityCodeInfo;

public class CustomerChoose3ProvinceRvAdapter extends RecyclerView.Adapter {
    Context context;
    CityCodeInfo cityCodeInfo;
    /**
     * Implicit broadcast action, received by anything registered for this string.
     */
    private static  final String BROADCAST_ACTION_PROVINCE = "broad_province";
    boolean isSelected = false;
    /**
     * Position tapped in the list as it was before it shrank. Example: tapping the fourth province
     * sets 3, even though the list then has one row.
     */
    public int select =-1;
    /**
     * "" before any choice, the province code after selecting, null after a tap on the selected
     * province.
     */
    public String provinceCode = "";

    public CustomerChoose3ProvinceRvAdapter(Context context, CityCodeInfo cityCodeInfo) {
        this.context = context;
        this.cityCodeInfo = cityCodeInfo;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        final CityCodeInfo.MsgBean.ObjBean objBean = cityCodeInfo.msg.obj.get(position);
        myViewHolder.tv_type.setText(objBean.name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isSelected){
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_ACTION_PROVINCE);
                    intent.putExtra("isSelected",false);
                    provinceCode = null;
                    context.sendBroadcast(intent);
                }else {
                    select = position;
                    List<CityCodeInfo.MsgBean.ObjBean> list = new ArrayList<>();
                    list.add(objBean);
                    // The one-element list makes getItemCount return 1, so the redraw below shows
                    // only the chosen province.
                    cityCodeInfo.msg.obj = list;
                    isSelected = true;
                    provinceCode = objBean.code;
                    L.i("provinceCode",provinceCode);
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_ACTION_PROVINCE);
                    intent.putExtra("isSelected",isSelected);
                    intent.putExtra("areaCode", objBean.code);
                    context.sendBroadcast(intent);
                    notifyDataSetChanged();
                }

            }
        });
        // Only the selected look is applied here. An unselected bind leaves whatever background
        // and text color the holder already has.
        if (isSelected){
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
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

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_type = (TextView)view.findViewById(R.id.tv_type);
            rl_bg = (RelativeLayout)view.findViewById(R.id.rl_bg);
        }
    }
}
