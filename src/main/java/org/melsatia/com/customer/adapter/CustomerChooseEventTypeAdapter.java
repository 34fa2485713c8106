/*
 * Lists the class_name entries of a CustomerEventTypeBean as a one-pick list inside a right-hand
 * drawer. Rows are inflated from item_choose_customer, and a holder caches their arrow and label
 * in the view tag. A tap records its position in selected, redraws all rows, and closes the
 * drawer. It then writes the entry's class_name into chooseArea and stores the entry's id as text
 * in chooseArea's tag, where the host can read it back.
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
import org.melsatia.com.customer.bean.CustomerEventTypeBean;

public class CustomerChooseEventTypeAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first entry is shown as chosen before any tap, although chooseArea is
     * not filled until a row is clicked.
     */
    public int selected = 0;
    Context context;
    CustomerEventTypeBean customerEventTypeBean;
    DrawerLayout drawerLayout;
    TextView chooseArea;

    public CustomerChooseEventTypeAdapter(Context context, DrawerLayout drawerLayout, TextView chooseArea, CustomerEventTypeBean customerEventTypeBean) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.chooseArea = chooseArea;
        this.customerEventTypeBean = customerEventTypeBean;
    }

    @Override
    public int getCount() {
        // A null obj list gives a count of 0, so the list shows empty instead of failing. msg
        // itself must still be non-null.
        return customerEventTypeBean.msg.obj == null ? 0 : customerEventTypeBean.msg.obj.size();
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
        // Final so the click listener reads this position's entry. getView is only called for
        // positions below getCount, so get never sees an index past the list.
        final CustomerEventTypeBean.MsgBean.ObjBean objBean = customerEventTypeBean.msg.obj.get(position);
        MyViewHolder myViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_customer, viewGroup, false);
            // The holder's constructor does the child lookups once per inflated row. Recycled rows
            // skip it and reuse the tagged holder.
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

        myViewHolder.tv_choose_customer.setText(objBean.class_name);

        final MyViewHolder finalMyViewHolder = myViewHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updating the shared index and then notifying the list redraws every row, moving
                // the arrow to the tapped one.
                selected = position;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                chooseArea.setText(objBean.class_name);
                // The id goes into the view's tag rather than a field of this adapter, for example
                // id 3 is stored as "3" next to the displayed name.
                chooseArea.setTag(objBean.id + "");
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
         * Finds the label and arrow inside the given row view and keeps them so getView need not
         * search again.
         */
        MyViewHolder( View view) {
            this.view = view;
            this.tv_choose_customer = (TextView) view.findViewById(R.id.tv_choose_customer);
            this.iv_chosenarr = (ImageView) view.findViewById(R.id.iv_chosenarr);
        }

    }
}
