/*
 * Adapter that feeds a RecyclerView with customer rows read from one ScheduleFllowListBean. The
 * constructor and updateData route each new page either to setData, which replaces the held bean,
 * or to addData, which appends the page's items to the held bean's own list. Binding reads rows
 * from that held list by position and shows a focus icon, the customer name, a joined address and
 * the contact field. The row divider loses its margins on the last row. Tapping a row opens
 * CustomerInfoActivity with the row's kinder id.
 */
package org.melsatia.com.communication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerInfoActivity;
import org.melsatia.com.schedule.bean.ListItem;
import org.melsatia.com.schedule.bean.ScheduleFllowListBean;

public class CommunicationFollowUpCustomerFragmentRvAdapter extends RecyclerView.Adapter{

    /**
     * Used both to inflate rows and to start the detail activity from a row click.
     */
    Context context;
    /**
     * Single source of rows; it stays null until valid data arrives, and getItemCount then reports
     * 0.
     */
    ScheduleFllowListBean scheduleListBean;
    /**
     * mCurrentCounter works like updateData's counter: above 1 appends, otherwise replaces. Data
     * is taken only when the bean and its list are non-null; otherwise the adapter starts empty.
     */
    public CommunicationFollowUpCustomerFragmentRvAdapter(Context context, ScheduleFllowListBean scheduleListBean, int mCurrentCounter) {
        this.context=context;
        if (scheduleListBean != null && scheduleListBean.getMsg().getObj().getList() != null) {
            if (mCurrentCounter > 1) {
                //如果是加载更多
                addData(scheduleListBean);
            } else {
                //不是加载更多
                setData(scheduleListBean);
            }
        }
    }

    /**
     * Example: counter 1 replaces the held bean with a 10-item page, and a later call with counter
     * 2 and another 10 items leaves 20 rows.
     */
    public void updateData(ScheduleFllowListBean scheduleListBean, int counter) {
        if (counter > 1) {
            //如果是加载更多
            addData(scheduleListBean);
        } else {
            //不是加载更多
            setData(scheduleListBean);
        }
    }

    private void setData(ScheduleFllowListBean scheduleListBean) {
        this.scheduleListBean = scheduleListBean;
    }

    /**
     * With nothing held yet, the incoming bean simply becomes the held one, so the first appended
     * page behaves like setData.
     */
    private void addData(ScheduleFllowListBean scheduleListBean) {
        if (this.scheduleListBean == null) {
            setData(scheduleListBean);
            return;
        }
        // Items are copied one by one, in order, onto the end of the held bean's list, so that
        // list grows in place.
        for (int i = 0; i < scheduleListBean.getMsg().getObj().getList().size(); i++) {
            this.scheduleListBean.getMsg().getObj().getList().add(scheduleListBean.getMsg().getObj().getList().get(i));
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_customer_fragment,parent,false);
        return new CommunicationFollowUpCustomerFragmentRvAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row is read straight from the held list by position, so the list must hold at least
        // position+1 items.
        final ListItem objBean =scheduleListBean.getMsg().getObj().getList().get(position);
        // The focus icon shows only for the exact value "Y". The address joins province, city,
        // area and addr with no separator and skips null parts, so "A", null, "B", "C" gives
        // "ABC".
        ViewHolder viewHolder= (ViewHolder) holder;
        //判断是否关注客户
        if ("Y".equals(objBean.getSpecialAttention())) {
            viewHolder.iv_focus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_focus.setVisibility(View.GONE);
        }
        //设置客户名称
        viewHolder.tv_name.setText(objBean.getKinderName());
        //设置地址
        viewHolder.tv_location.setText((objBean.getProvince()==null?"":objBean.getProvince())+(objBean.getCity()==null?"":objBean.getCity())+(objBean.getArea()==null?"":objBean.getArea())+(objBean.getAddr()==null?"":objBean.getAddr()));
        //联系人
        viewHolder.tv_person.setText(objBean.getActors());
        //如果是最后一个条目，横线去掉边距
        if (position == scheduleListBean.getMsg().getObj().getList().size() - 1){
            // Holders are recycled, so the divider's original margins are saved before the last
            // row zeroes them.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
            // Margins are saved only once per holder, the first time it is bound as the last row,
            // so a zeroed state is never saved as the original.
            if (viewHolder.lineMargins == null) {
                viewHolder.lineMargins = new int[]{layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin};
            }
            layoutParams.setMargins(0,0,0,0);
            viewHolder.line.setLayoutParams(layoutParams);
        } else if (viewHolder.lineMargins != null) {
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
            layoutParams.setMargins(viewHolder.lineMargins[0], viewHolder.lineMargins[1], viewHolder.lineMargins[2], viewHolder.lineMargins[3]);
            viewHolder.line.setLayoutParams(layoutParams);
        }

        // The listener captures this row's item, so rebinding a recycled holder replaces it with
        // the new row's target.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CustomerInfoActivity.class);//客户详情
                // The id is passed as a String by concatenating it with "", and _page_position is
                // always 1 from this list.
                intent.putExtra("kinder_id",objBean.getKinderId()+"");
                intent.putExtra("_page_position",1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count equals the held list size, or 0 when there is no list.
        return scheduleListBean == null || scheduleListBean.getMsg().getObj().getList() == null ? 0 : scheduleListBean.getMsg().getObj().getList().size();
    }




    /**
     * Caches the row's views so binding avoids repeated lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_focus;
        TextView tv_name;
        TextView tv_location;
        LinearLayout ll_location;
        TextView tv_person;
        View line;
        /**
         * Null until this holder is first bound as the last row; afterwards it holds left, top,
         * right and bottom in that order.
         */
        int[] lineMargins;

        ViewHolder(View view) {
            super(view);
            this.view=view;
            line=view.findViewById(R.id.line);
            tv_name= (TextView) view.findViewById(R.id.tv_name);
            tv_location= (TextView) view.findViewById(R.id.tv_location);
            ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
            // tv_person is looked up through org.melsatia.com.huazhansale.R, not org.melsatia.com.R
            // like the other ids.
            tv_person= (TextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_person);
            iv_focus = (ImageView) view.findViewById(R.id.iv_focus);
        }
    }
}
