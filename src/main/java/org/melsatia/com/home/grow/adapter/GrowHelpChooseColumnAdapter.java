/*
 * Backs a single-choice list of information columns shown inside a DrawerLayout, with one row per
 * entry in informationTypeBean.msg.obj. Tapping a row records its index in selected and redraws
 * the list so only that row shows the marker and highlight colour. The tap also closes the drawer
 * from the right edge, copies the column name into the chooseArea label, and stores the column's
 * id and name in the public fields. The host reads id and name after a tap; both stay null until
 * the first tap.
 */
package org.melsatia.com.home.grow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.home.grow.bean.InformationTypeBean;

public class GrowHelpChooseColumnAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. -1 matches no position, so no row is highlighted until one is
     * tapped.
     */
    public int selected = -1;
    public InformationTypeBean informationTypeBean;
    public String id;
    public String name;
    private Context context;
    private DrawerLayout drawerLayout;
    private TextView chooseArea;

    public GrowHelpChooseColumnAdapter(Context context, InformationTypeBean informationTypeBean, DrawerLayout drawerLayout, TextView chooseArea) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.chooseArea = chooseArea;
        this.informationTypeBean = informationTypeBean;
    }

    @Override
    public int getCount() {
        // The count comes straight from the bean's list, so msg and msg.obj must be non-null
        // whenever the list is drawn.
        return informationTypeBean.msg.obj.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        final InformationTypeBean.MsgBean.ObjBean objBean = informationTypeBean.msg.obj.get(position);
        // Rows are recycled. A row is inflated and its holder stored as the view tag only when
        // there is no convertView to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_customer, parent, false);
            holder = new MyViewHolder();
            holder.iv_chosenarr = convertView.findViewById(R.id.iv_chosenarr);
            holder.tv_choose_customer = convertView.findViewById(R.id.tv_choose_customer);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Both branches set visibility and colour, because a recycled row may still carry the
        // highlight of the row it showed before.
        if (position == selected) {
            holder.iv_chosenarr.setVisibility(View.VISIBLE);
            holder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
        } else {
            holder.iv_chosenarr.setVisibility(View.INVISIBLE);
            holder.tv_choose_customer.setTextColor(Color.parseColor("#000000"));
        }
        holder.tv_choose_customer.setText(objBean.class_name);
        final MyViewHolder finalHolder = holder;
        // The listener is set again on every bind because it captures this row's position and
        // bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Redraws every row, so the previously selected row falls back to the plain style.
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                chooseArea.setText(objBean.class_name);
                finalHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
                id = objBean.id + "";
                name = objBean.class_name;
            }
        });
        return convertView;
    }

    private static class MyViewHolder {
        ImageView iv_chosenarr;
        TextView tv_choose_customer;
    }
}
