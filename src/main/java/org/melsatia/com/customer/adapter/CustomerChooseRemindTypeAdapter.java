/*
 * Presents three fixed reminder-type choices, each a label paired with the code "1", "2" or "3",
 * as a single-pick list in a drawer. Each row is inflated from item_choose_customer and caches its
 * label and arrow in a holder kept in the view tag. Tapping a row makes it the selected index and
 * refreshes all rows so only it keeps the arrow. It then closes the right-hand drawer and copies
 * the label into chooseArea. The code is never written out here, so the host reads it from
 * remindBeanList at index selected.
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

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerRemindBean;

public class CustomerChooseRemindTypeAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first choice, with code "1", is highlighted from the first drawing,
     * before any tap.
     */
    public int selected = 0;
    Context context;
    DrawerLayout drawerLayout;
    TextView chooseArea;
    /**
     * Public so the host can turn selected into a code. For example, selected 2 gives the entry
     * with code "3".
     */
    public List<CustomerRemindBean> remindBeanList;

    public CustomerChooseRemindTypeAdapter(Context context, DrawerLayout drawerLayout, TextView chooseArea) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.chooseArea = chooseArea;
        // The list is built here in a fixed order, and positions 0 to 2 map to codes "1" to "3".
        remindBeanList = new ArrayList<>();
        remindBeanList.add(new CustomerRemindBean("短信", "1"));
        remindBeanList.add(new CustomerRemindBean("邮件", "2"));
        remindBeanList.add(new CustomerRemindBean("短信+邮件", "3"));
    }

    @Override
    public int getCount() {
        return remindBeanList.size();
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
        // Held as final so the click listener below uses this row's entry even after the row view
        // is recycled.
        final CustomerRemindBean customerRemindBean = remindBeanList.get(position);
        MyViewHolder myViewHolder;
        // New rows are inflated and get a holder. Recycled rows bring back their holder from the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_customer, viewGroup, false);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Unselected rows return to black, the selected row is blue.
        if (position == selected) {
            myViewHolder.iv_chosenarr.setVisibility(View.VISIBLE);
            myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
        } else {
            myViewHolder.iv_chosenarr.setVisibility(View.INVISIBLE);
            myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#000000"));
        }

        myViewHolder.tv_choose_customer.setText(customerRemindBean.name);

        final MyViewHolder finalMyViewHolder = myViewHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is shared across rows, so changing it and notifying the list clears
                // the old highlight and draws the new one.
                selected = position;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Only the label is shown. The code stays in the list entry.
                chooseArea.setText(customerRemindBean.name);
                finalMyViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
            }
        });
        return view;
    }

    private static class MyViewHolder {
        View view;
        TextView tv_choose_customer;
        ImageView iv_chosenarr;

        /**
         * Looks up the label and arrow once and keeps them for later binds of the same row.
         */
        MyViewHolder( View view) {
            this.view = view;
            this.tv_choose_customer = (TextView) view.findViewById(R.id.tv_choose_customer);
            this.iv_chosenarr = (ImageView) view.findViewById(R.id.iv_chosenarr);
        }

    }
}
