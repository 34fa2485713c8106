/*
 * Offers a fixed list of reminder choices in a drawer, each pairing a display label with a code
 * string built in the constructor. Rows come from item_choose_customer, and a view holder in the
 * tag caches their label and arrow. A tap shows or hides the rl_remind_way layout depending on the
 * row chosen. It then stores the position in selected, redraws the rows, closes the right drawer,
 * and puts the choice's label into chooseArea. Callers can read the pick as
 * remindBeanList.get(selected).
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerRemindBean;

public class CustomerChooseRemindTimeAdapter extends BaseAdapter {
    Context context;
    DrawerLayout drawerLayout;
    TextView chooseArea;
    RelativeLayout rl_remind_way;
    /**
     * -1 equals no position, so no choice is highlighted until the user taps one.
     */
    public int selected = -1;

    /**
     * Public so the host can map selected back to an entry. Its order fixes the positions getView
     * and the click handler use.
     */
    public List<CustomerRemindBean> remindBeanList;

    public CustomerChooseRemindTimeAdapter(Context context, DrawerLayout drawerLayout, TextView chooseArea, RelativeLayout rl_remind_way) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.chooseArea = chooseArea;

        this.rl_remind_way = rl_remind_way;
        // Eight entries are added in this order. Position 0 is the one with code "-1", and the
        // click handler treats that position specially.
        remindBeanList = new ArrayList<>();
        remindBeanList.add(new CustomerRemindBean("不提醒", "-1"));
        remindBeanList.add(new CustomerRemindBean("正常提醒", "0"));
        remindBeanList.add(new CustomerRemindBean("提前5分钟", "5"));
        remindBeanList.add(new CustomerRemindBean("提前15分钟", "15"));
        remindBeanList.add(new CustomerRemindBean("提前30分钟", "30"));
        remindBeanList.add(new CustomerRemindBean("提前1小时", "60"));
        remindBeanList.add(new CustomerRemindBean("提前2小时", "120"));
        remindBeanList.add(new CustomerRemindBean("提前1天", "1440"));
    }

    @Override
    public int getCount() {
        // Always 8 unless the host changes the public list, since the constructor is the only
        // place in this class that fills it.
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
        // Final so the click listener keeps the entry of this position.
        final CustomerRemindBean customerRemindBean = remindBeanList.get(position);
        MyViewHolder myViewHolder;
        // A fresh row is inflated and given a holder. A recycled row reuses the holder saved in
        // its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_customer, viewGroup, false);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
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
                // Choosing position 0, the entry with code "-1", hides rl_remind_way. Any other
                // choice, such as position 3 with code "15", makes it visible again.
                if (position == 0) {
                    rl_remind_way.setVisibility(View.GONE);
                } else {
                    rl_remind_way.setVisibility(View.VISIBLE);
                }
                // Setting the index before notifyDataSetChanged lets every visible row redraw
                // against the new choice.
                selected = position;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Only the label reaches chooseArea. The code string stays in remindBeanList for
                // the host to read through selected.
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

        MyViewHolder( View view) {
            this.view = view;
            this.tv_choose_customer = (TextView) view.findViewById(R.id.tv_choose_customer);
            this.iv_chosenarr = (ImageView) view.findViewById(R.id.iv_chosenarr);
        }

    }
}
