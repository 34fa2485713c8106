/*
 * Shows the level entries of a CustomerChooseBean as a single-choice list inside a drawer and
 * reports the pick through public fields. Each row is built from item_choose_customer and its
 * views are cached in a holder kept in the row's tag. A tap stores the row's position in selected
 * and calls notifyDataSetChanged, so every visible row redraws its highlight. It then closes the
 * right drawer, writes the entry's level_name into chooseArea, and keeps the entry id as text in
 * cust_level.
 */
package org.melsatia.com.customer.adapter;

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
import org.melsatia.com.customer.bean.CustomerChooseBean;

public class CustomerChooseCustomerTypeAdapter extends BaseAdapter {

    /**
     * Public so the host can read the same bean the rows are drawn from. getCount and getView both
     * read msg.obj from it.
     */
    public CustomerChooseBean customerChooseBean;
    private Context context;
    private DrawerLayout drawerLayout;
    private TextView chooseArea;
    /**
     * Starts at -1, which no position equals, so the first drawing shows no row as chosen.
     */
    public int selected = -1;
    /**
     * Null until the first tap. After that it holds the tapped entry's id converted to a string.
     */
    public String cust_level;

    public CustomerChooseCustomerTypeAdapter(Context context, CustomerChooseBean customerChooseBean, DrawerLayout drawerLayout, TextView chooseArea) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.chooseArea = chooseArea;
        this.customerChooseBean = customerChooseBean;
    }

    @Override
    public int getCount() {
        // Has no null guard: msg and msg.obj must exist, or the list throws when it asks for its
        // size.
        return customerChooseBean.msg.obj.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Final so the anonymous click listener below can read this position's entry when the row
        // is tapped.
        final CustomerChooseBean.MsgBean.ObjBean objBean = customerChooseBean.msg.obj.get(position);
        MyViewHolder myViewHolder;
        // Only a fresh row is inflated and looked up. A recycled row brings its holder back
        // through getTag, which avoids repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_customer, viewGroup, false);
            myViewHolder = new MyViewHolder();
            myViewHolder.iv_chosenarr = (ImageView) view.findViewById(R.id.iv_chosenarr);
            myViewHolder.tv_choose_customer = (TextView) view.findViewById(R.id.tv_choose_customer);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Unselected rows are reset to black here, the selected row is blue.
        if (position == selected) {
            myViewHolder.iv_chosenarr.setVisibility(View.VISIBLE);
            myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
        } else {
            myViewHolder.iv_chosenarr.setVisibility(View.INVISIBLE);
            myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#000000"));
        }

        myViewHolder.tv_choose_customer.setText(objBean.level_name);

        final MyViewHolder finalMyViewHolder = myViewHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected index is shared by all rows, so updating it and then notifying the
                // list is what moves the arrow from the old row to the new one.
                selected = position;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                chooseArea.setText(objBean.level_name);
                finalMyViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
                // Concatenation with "" gives the id's string form, for example 12 becomes "12".
                cust_level = objBean.id + "";
            }
        });
        return view;
    }

    private static class MyViewHolder {
        ImageView iv_chosenarr;
        TextView tv_choose_customer;
    }
}
