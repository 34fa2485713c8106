/*
 * Groups schedule entries by date and shows each group as one RecyclerView row: a header with the
 * date and day, then one inflated content row per entry inside a LinearLayout. The constructor and
 * setData build the same list of lists from msg.obj, and binding reads only that grouped list.
 * Each content row shows times, HTML content, a type icon, participant names and a progress label.
 * Tapping a content row opens CustomerScheduleDetailActivity for that entry's id.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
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

public class CustomerScheduleListRvAdapter extends RecyclerView.Adapter {
    Context context;
    CustomerScheduleListBean customerScheduleListBean;
    /**
     * Holds one inner list per run of consecutive entries that share sch_date; its size is the row
     * count, and every inner list holds at least one entry.
     */
    private List<List<CustomerScheduleListBean.MsgBean.ObjBean>> list;

    public CustomerScheduleListRvAdapter(Context context, CustomerScheduleListBean customerScheduleListBean) {
        this.context = context;
        this.customerScheduleListBean = customerScheduleListBean;

        list = new ArrayList<>();
        List<CustomerScheduleListBean.MsgBean.ObjBean> list1 = new ArrayList<>();
        // Only adjacent entries are compared. For dates A, A, B: i=0 opens [A0] without closing
        // it; i=1 matches A0 and, since B follows, closes [A0, A1]; i=2 opens and closes [B2].
        // Dates A, B, A would give three groups.
        for (int i = 0; i < customerScheduleListBean.msg.obj.size(); i++) {
            if (i != 0 &&
                    customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date)) {
                // A run is closed here when its current entry is the last one or the next entry's
                // date differs; continue skips the append below, so the entry is added only once.
                if (i == customerScheduleListBean.msg.obj.size() - 1 ||
                        !customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date)) {
                    list1.add(customerScheduleListBean.msg.obj.get(i));
                    list.add(list1);
                    continue;
                }

                // Reached for an entry inside a run whose next entry shares its date; the test
                // repeats the outer one, so the entry is appended and the run stays open.
                if (i != 0 &&
                        customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date)) {
                    list1.add(customerScheduleListBean.msg.obj.get(i));
                }
            } else {
                // The first entry, or one whose date differs from the previous entry, starts a new
                // group; a single-entry run is closed at once when the next date differs or the
                // list ends.
                list1 = new ArrayList<>();
                list1.add(customerScheduleListBean.msg.obj.get(i));
                if (i == customerScheduleListBean.msg.obj.size() - 1 ||
                        !customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date)) {
                    list.add(list1);
                }
            }
        }

    }

    /**
     * Rebuilds the grouping from scratch with the same steps as the constructor and replaces the
     * old list; nothing here notifies the RecyclerView.
     */
    public void setData(CustomerScheduleListBean customerScheduleListBean) {
        this.customerScheduleListBean = customerScheduleListBean;

        list = new ArrayList<>();
        List<CustomerScheduleListBean.MsgBean.ObjBean> list1 = new ArrayList<>();
        for (int i = 0; i < customerScheduleListBean.msg.obj.size(); i++) {
            if (i != 0 &&
                    customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date)) {
                if (i == customerScheduleListBean.msg.obj.size() - 1 ||
                        !customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date)) {
                    list1.add(customerScheduleListBean.msg.obj.get(i));
                    list.add(list1);
                    continue;
                }

                if (i != 0 &&
                        customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i - 1).sch_date)) {
                    list1.add(customerScheduleListBean.msg.obj.get(i));
                }
            } else {
                list1 = new ArrayList<>();
                list1.add(customerScheduleListBean.msg.obj.get(i));
                if (i == customerScheduleListBean.msg.obj.size() - 1 ||
                        !customerScheduleListBean.msg.obj.get(i).sch_date.equals(customerScheduleListBean.msg.obj.get(i + 1).sch_date)) {
                    list.add(list1);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_list, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder viewHolder = (HeadViewHolder) holder;
        List<CustomerScheduleListBean.MsgBean.ObjBean> items = list.get(position);

        // Rows are recycled, so the content views of the group bound before are removed before
        // this group's entries are added.
        viewHolder.ll_content.removeAllViews();
        // The header uses the first entry of the group; all entries in it share sch_date by
        // construction.
        viewHolder.tv_date.setText(items.get(0).sch_date + "   " + items.get(0).dayNo);
        for (int i = 0; i < items.size(); i++) {
            final CustomerScheduleListBean.MsgBean.ObjBean objBean = items.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_list_content, viewHolder.ll_content, false);
            TextView tv_start_time = view.findViewById(R.id.tv_start_time);
            TextView tv_end_time = view.findViewById(R.id.tv_end_time);
            HtmlTextView tv_content = view.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
            ImageView iv_type = view.findViewById(R.id.iv_type);
            TextView tv_act = view.findViewById(R.id.tv_act);
            TextView tv_process = view.findViewById(R.id.tv_process);
            // Keeps the first five characters of each time string; a string shorter than five
            // throws StringIndexOutOfBoundsException.
            tv_start_time.setText(objBean.begin_date.substring(0, 5));
            tv_end_time.setText(objBean.end_date.substring(0, 5));
            tv_content.setHtml(objBean.content, new HtmlHttpImageGetter(tv_content));

            // Only v, t, w and m set an icon; any other type keeps whatever the freshly inflated
            // layout shows.
            switch (objBean.act_type) {
                case "v":
                    iv_type.setImageResource(R.drawable.customer_detail_visit_icon);
                    break;
                case "t":
                    iv_type.setImageResource(R.drawable.customer_detail_train_icon);
                    break;
                case "w":
                    iv_type.setImageResource(R.drawable.customer_detail_week_icon);
                    break;
                case "m":
                    iv_type.setImageResource(R.drawable.customer_detail_month_icon);
                    break;
            }
            String act_name = "";
            // Each actor's name is followed by two spaces, so actors A and B give "A  B  " with
            // trailing spaces; an empty actor list gives empty text.
            for (int j = 0; j < objBean.act_actor.size(); j++) {
                act_name += objBean.act_actor.get(j).name + "  ";
            }
            tv_act.setText(act_name);

            // al_pro and no_act get their own label and color; every other value falls to the grey
            // default label.
            switch (objBean.result_condition) {
                case "al_pro":
                    tv_process.setText("有进展");
                    tv_process.setTextColor(Color.parseColor("#129900"));
                    break;
                case "no_act":
                    tv_process.setText("未开始");
                    tv_process.setTextColor(Color.parseColor("#f7b977"));
                    break;
                default:
                    tv_process.setText("无进展");
                    tv_process.setTextColor(Color.parseColor("#cccccc"));
                    break;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CustomerScheduleDetailActivity.class);
                    // The id is sent as a String extra under scheme_id.
                    intent.putExtra("scheme_id", "" + objBean.id);
                    context.startActivity(intent);
                }
            });

            viewHolder.ll_content.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        //head
        TextView tv_date;
        //content
        LinearLayout ll_content;
        View view;


        HeadViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            tv_date = itemView.findViewById(R.id.tv_date);
            ll_content = itemView.findViewById(R.id.ll_content);

        }
    }
}
