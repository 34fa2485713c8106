/*
 * Shows a customer schedule list grouped by day. The constructor and setData walk the entries in
 * msg.obj and collect each run of adjacent entries with an equal sch_date into one sub-list, so
 * each RecyclerView row is one date group. onBindViewHolder inflates one child view per entry of
 * that group into the row's LinearLayout and fills in times, HTML content, an activity-type icon,
 * actor names and progress. Tapping a child starts CustomerScheduleDetailActivity with that
 * entry's id. Grouping relies on entries of one date being adjacent: equal dates separated by
 * another date form separate rows.
 */
package org.melsatia.com.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerScheduleDetailActivity;
import org.melsatia.com.customer.bean.CustomerScheduleListBean;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HomeScheduleListRvAdapter extends RecyclerView.Adapter {
    /**
     * Date groups in display order; each inner list is one row, so the size of this list is what
     * getItemCount reports.
     */
    private  List<List<CustomerScheduleListBean.MsgBean.ObjBean>> list;
    Context context;
    CustomerScheduleListBean customerScheduleListBean;

    /**
     * Builds the groups at construction, so msg and msg.obj must be non-null, and an empty obj
     * gives no rows. Trace for dates A, A, B: index 0 opens [A0] and keeps it open because index 1
     * matches; index 1 appends and closes it because B differs; index 2 opens [B2] and closes it
     * as the last entry, giving two rows.
     */
    public HomeScheduleListRvAdapter(Context context, CustomerScheduleListBean customerScheduleListBean) {
        this.context = context;
        this.customerScheduleListBean = customerScheduleListBean;
        list = new ArrayList<>();
        List<CustomerScheduleListBean.MsgBean.ObjBean> listone = new ArrayList<>();
        for (int i = 0; i < customerScheduleListBean.msg.obj.size(); i++) {
            // Index 0, or a date that differs from the previous entry's, starts a new group.
            if (i ==0||!(customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date))){
                listone = new ArrayList<>();
                listone.add(customerScheduleListBean.msg.obj.get(i));
                // A one-entry group is added at once when it is the last entry or the next date
                // differs; otherwise it stays open for the entries that follow.
                if (i == customerScheduleListBean.msg.obj.size()-1){
                    list.add(listone);
                }else {
                    if ((customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date))){
                    }else {
                        list.add(listone);
                    }
                }
            }else {
                // A continuing entry that ends its run, by being last or by coming before a
                // different date, is appended, and the finished group is added to list.
                if (i ==customerScheduleListBean.msg.obj.size()-1||!(customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date))){
                    listone.add(customerScheduleListBean.msg.obj.get(i));
                    list.add(listone);
                }else {
                    // Reached by the middle entries of a run of three or more, which are appended
                    // while the group stays open; i is never 0 here because index 0 always takes
                    // the first branch.
                    if (i!=0&&(customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date))) {
                        listone.add(customerScheduleListBean.msg.obj.get(i));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the groups from a new bean with the same pass as the constructor and replaces list.
     * It does not notify observers, so the caller must refresh the RecyclerView afterwards.
     */
    public void setData(CustomerScheduleListBean  customerScheduleListBean) {
        this.customerScheduleListBean = customerScheduleListBean;
        list = new ArrayList<>();
        List<CustomerScheduleListBean.MsgBean.ObjBean> listone = new ArrayList<>();
        for (int i = 0; i < customerScheduleListBean.msg.obj.size(); i++) {
            if (i ==0||!(customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date))){
                listone = new ArrayList<>();
                listone.add(customerScheduleListBean.msg.obj.get(i));
                if (i == customerScheduleListBean.msg.obj.size()-1){
                    list.add(listone);
                }else {
                    if ((customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date))){
                    }else {
                        list.add(listone);
                    }
                }
            }else {
                if (i ==customerScheduleListBean.msg.obj.size()-1||!(customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date))){
                    listone.add(customerScheduleListBean.msg.obj.get(i));
                    list.add(listone);
                }else {
                    if (i!=0&&(customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date))) {
                        listone.add(customerScheduleListBean.msg.obj.get(i));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same holder type; its children are added only at bind time.
        return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_content, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HeadViewHolder holder = (HeadViewHolder) viewHolder;
        // Position i indexes date groups, not single schedule entries.
        final List<CustomerScheduleListBean.MsgBean.ObjBean> listBeans = list.get(i);
        // Holders are reused, so children from a previous group are removed first; without this,
        // entries would pile up across binds.
        holder.ll_content.removeAllViews();
        for (final CustomerScheduleListBean.MsgBean.ObjBean listBean:listBeans){
            View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_list_content,holder.ll_content,false);
            TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            TextView tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            HtmlTextView tvContent = (HtmlTextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
            ImageView ivType = (ImageView) view.findViewById(R.id.iv_type);
            TextView tvAct = (TextView) view.findViewById(R.id.tv_act);
            TextView tvProcess = (TextView) view.findViewById(R.id.tv_process);

            // Only the first five characters of each time are shown, so "09:30:00" becomes
            // "09:30"; a value shorter than five characters throws
            // StringIndexOutOfBoundsException.
            tvStartTime.setText(listBean.begin_date.substring(0,5));
            tvEndTime.setText(listBean.end_date.substring(0,5));

            // Content is rendered as HTML, and HtmlHttpImageGetter loads images referenced by URL
            // into the same view.
            tvContent.setHtml(listBean.content, new HtmlHttpImageGetter(tvContent));

            // Codes outside these four cases leave the icon as the layout defines it; each child
            // is freshly inflated, so no icon carries over from an earlier bind.
            switch (listBean.act_type){
                case "v"://进访
                    ivType.setImageResource(R.drawable.customer_detail_visit_icon);
                    break;
                case "t"://培训
                    ivType.setImageResource(R.drawable.customer_detail_train_icon);
                    break;
                case "w"://周报
                    ivType.setImageResource(R.drawable.customer_detail_week_icon);
                    break;
                case "m"://月报
                    ivType.setImageResource(R.drawable.customer_detail_month_icon);
                    break;
            }

            // Each name is followed by two spaces, so actors A and B give "A  B  ", and an empty
            // list leaves the text empty.
            String actor ="";
            for (int j = 0; j < listBean.act_actor.size(); j++) {
                actor +=listBean.act_actor.get(j).name+"  ";
            }
            tvAct.setText(actor);

            // Only al_pro changes the text colour; no_pro keeps the layout colour, and any other
            // value keeps the layout's text as well.
            switch (listBean.result_condition){
                case "al_pro":
                    tvProcess.setText("有进展");
                    tvProcess.setTextColor(Color.parseColor("#129900"));
                    break;
                case "no_pro":
                    tvProcess.setText("无进展");
                    break;
            }
            // The listener captures this entry, so each child opens its own detail; the id is
            // passed as a string extra under scheme_id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,CustomerScheduleDetailActivity.class);
                    intent.putExtra("scheme_id",""+listBean.id);
                    context.startActivity(intent);
                }
            });
            holder.ll_content.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Counts date groups, not schedule entries.
        return list.size();
    }



    /**
     * Holds the row's LinearLayout, into which onBindViewHolder inserts one child view per entry.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        View view;
        LinearLayout ll_content;
        HeadViewHolder(View itemView) {
            super(itemView);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
