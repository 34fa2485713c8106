/*
 * Shows paged schedule data as a RecyclerView list with one row per calendar day. Data comes in
 * through the constructor or updateData. A page index of 1 or lower goes to setData, which takes
 * the page's list as obj and folds runs of adjacent entries with the same first ten characters of
 * begin_time into the head entry's objBeanList. A higher index goes to addData, which appends the
 * page to the held bean's list and runs the fold again. getItemCount chooses between the grouped
 * list and one placeholder row and records the choice in noMessage. onBindViewHolder then inflates
 * one content view for each day's head and one per grouped entry, each opening
 * ScheduleDetailActivity on click.
 */
package org.melsatia.com.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.ScheduleDetailActivity;
import org.melsatia.com.schedule.bean.SchedulePageListBean;

/**
  * 生成日程
*/
public class ScheduleNewListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ScheduleListAdapter";
    /**
     * Set only by setData, to the list returned by the held bean's getList(). It stays null until
     * a bean with a complete msg/obj/list chain arrives, and after grouping each element stands
     * for one day.
     */
    private List<SchedulePageListBean.MsgBean.ObjBean.ListBean> obj;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setData runs; getItemCount depends on this null to show the placeholder without
     * reading obj.
     */
    private SchedulePageListBean scheduleListBean;

    /**
     * pagerIndex picks replacing (1 or lower) or appending (above 1). scheduleListBean is still
     * null at this point, so addData falls back to setData and a new adapter always starts from
     * this page alone.
     */
    public ScheduleNewListAdapter(SchedulePageListBean scheduleListBean, Context context, int pagerIndex) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Returns when any level from the message down to the list is null, leaving obj unset.
        if (scheduleListBean == null || scheduleListBean.getMsg() == null || scheduleListBean.getMsg().getObj() == null || scheduleListBean.getMsg().getObj().getList() == null) {
            return;
        }
        if (pagerIndex > 1) {
            addData(scheduleListBean);
        } else {
            setData(scheduleListBean);
        }
    }

    /**
     * Uses the same null checks and page rule as the constructor, and an incomplete bean is
     * ignored so the current data stays. No notify call is made here, so the caller has to notify
     * the adapter for the screen to change.
     */
    public void updateData(SchedulePageListBean scheduleListBean, int pagerIndex) {
        if (scheduleListBean == null || scheduleListBean.getMsg() == null || scheduleListBean.getMsg().getObj() == null || scheduleListBean.getMsg().getObj().getList() == null) {
            return;
        }
        if (pagerIndex > 1) {
            addData(scheduleListBean);
        } else {
            setData(scheduleListBean);
        }
    }

    /**
     * Requires every begin_time to be non-null and at least ten characters long. Grouping works in
     * place on the bean's list and compares only neighbours, so entries need date order for a day
     * to end up in one row. After a merge the later entry is removed and i steps back, so the same
     * head meets the next entry. Example with dates D1, D1, D2: at i=1 the second D1 moves into
     * the first one's objBeanList and is removed, leaving [D1, D2]; at the next i=1 the two
     * differ.
     */
    private void setData(SchedulePageListBean schedulelistBean) {
        this.scheduleListBean = schedulelistBean;
        obj = this.scheduleListBean.getMsg().getObj().getList();
        for (int i = 0; i < obj.size(); i++) {
            if (i > 0) {
                SchedulePageListBean.MsgBean.ObjBean.ListBean objBean1 = obj.get(i - 1);
                SchedulePageListBean.MsgBean.ObjBean.ListBean objBean2 = obj.get(i);
                String substring1 = objBean1.getBegin_time().substring(0, 10);
                String substring2 = objBean2.getBegin_time().substring(0, 10);
                if (substring1.equals(substring2)) {
                    objBean1.getObjBeanList().add(objBean2);
                    obj.remove(i);
                    i--;
                }
            }
        }
        Log.e("test", "test111");
    }

    /**
     * When no bean is held yet, the page is taken as a fresh data set through setData.
     */
    private void addData(SchedulePageListBean schedulelistBean) {
        if (this.scheduleListBean == null) {
            setData(schedulelistBean);
            return;
        }
        // Appends the new page's entries to the list of the bean stored earlier. obj was read
        // through the same getList() chain in setData, and the fold below runs over obj.
        for (int i = 0; i < schedulelistBean.getMsg().getObj().getList().size(); i++) {
            this.scheduleListBean.getMsg().getObj().getList().add(schedulelistBean.getMsg().getObj().getList().get(i));
        }
        // When obj is the list just appended to, the earlier pages are already grouped and their
        // adjacent heads already differ. What merges is the new page's own runs and the seam
        // between pages. Example: page one ends with a D5 head and page two starts with D5
        // entries; those entries go under the existing D5 head instead of forming a second D5 row.
        for (int i = 0; i < obj.size(); i++) {
            if (i > 0) {
                SchedulePageListBean.MsgBean.ObjBean.ListBean objBean1 = obj.get(i - 1);
                SchedulePageListBean.MsgBean.ObjBean.ListBean objBean2 = obj.get(i);
                String substring1 = objBean1.getBegin_time().substring(0, 10);
                String substring2 = objBean2.getBegin_time().substring(0, 10);
                if (substring1.equals(substring2)) {
                    objBean1.getObjBeanList().add(objBean2);
                    obj.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout, the placeholder included, so viewType is not
        // consulted.
        return new ScheduleListViewHolder(inflater.inflate(R.layout.item_schedule_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // noMessage comes from the getItemCount call that precedes binding. In the placeholder
        // case obj may still be null and is not touched.
        if (noMessage) {//暂无日程显示
            ScheduleListViewHolder scheduleListViewHolder = (ScheduleListViewHolder) holder;
            scheduleListViewHolder.tv_date.setText("暂无日程安排");
            scheduleListViewHolder.ll_content.removeAllViews();
            return;
        }
        // position indexes the grouped list, one day per position.
        SchedulePageListBean.MsgBean.ObjBean.ListBean objBean = obj.get(position);
        ScheduleListViewHolder scheduleListViewHolder = (ScheduleListViewHolder) holder;
        if (objBean == null) {
            return;
        }
        // The heading is the first ten characters of begin_time, then two spaces, then dayNo.
        scheduleListViewHolder.tv_date.setText(objBean.getBegin_time().substring(0, 10) + "  " + objBean.getDayNo());
        // Holders are recycled, so content views from the day previously bound here must go before
        // new ones are added.
        scheduleListViewHolder.ll_content.removeAllViews();
        //创建一个view保存item_rv_customer_schedule_list_content文件
        View root = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_list_content, scheduleListViewHolder.ll_content, false);
        TextView tv_content = (TextView) root.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);//日程标题
        TextView tv_start_time = (TextView) root.findViewById(R.id.tv_start_time);//开始时间
        TextView tv_end_time = (TextView) root.findViewById(R.id.tv_end_time);//结束时间
        ImageView iv_type = (ImageView) root.findViewById(R.id.iv_type);//类型
        TextView tv_act = (TextView) root.findViewById(R.id.tv_act);//跟进人
        TextView textline = (TextView) root.findViewById(R.id.tv_line);//竖线
        TextView textprocess = (TextView) root.findViewById(R.id.tv_process);//进度
        //具体布局内容
        if (objBean.getContent() != null) {
            tv_content.setText(objBean.getContent().trim());
        } else {
            tv_content.setText("暂无内容");
        }
        // getAct_type() must be non-null, because switching on a null String throws
        // NullPointerException. A value other than v, t, w or m keeps the layout's icon.
        switch (objBean.getAct_type()) {//判断活动类型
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
        if (objBean.getActors() != null) {
            tv_act.setText(objBean.getActors());
        } else {
            tv_act.setText("暂无跟进人");
        }
        Log.e("texttext", "" + objBean.getResult_condition());
        //jdtp，no_act:未开始;al_pro:有进展;no_pro:无进展
        if ("no_act".equals(objBean.getResult_condition())) {//未开始
            textprocess.setText("未开始");
            textprocess.setTextColor(Color.parseColor("#666666"));
            textline.setBackgroundColor(Color.parseColor("#f7b977"));
        } else if ("al_pro".equals(objBean.getResult_condition())) {
            textprocess.setText("有进展");
            textprocess.setTextColor(Color.parseColor("#129900"));
            textline.setBackgroundColor(Color.parseColor("#3ba57e"));
        } else {
            // Reached for any result condition other than no_act and al_pro, null included,
            // because the literals are the receivers of equals.
            textprocess.setText("无进展");
            textprocess.setTextColor(Color.parseColor("#808080"));
            textline.setBackgroundColor(Color.parseColor("#cccccc"));
        }

        //点击进入日程详情
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string extra and inside the detail URL, and the whole entry
                // goes along as _scheme_bean, which putExtra accepts only as a Serializable or
                // Parcelable type. No FLAG_ACTIVITY_NEW_TASK is added, so context should be an
                // Activity.
                Intent intent = new Intent(context, ScheduleDetailActivity.class);
                intent.putExtra("_scheme_id", "" + objBean.getId());
                intent.putExtra("_scheme_content", objBean.getContent());
                intent.putExtra("_scheme_bean", objBean);

                intent.putExtra("url", "http://www.sales-portal.example/sales/scheduleInfoView?scheme_id=" + objBean.getId());
                context.startActivity(intent);
            }
        });
        scheduleListViewHolder.ll_content.addView(root);
        // Entries merged into this day get their own content views under the head. Elements are
        // cast to ListBean, which holds because setData and addData only put list entries into
        // objBeanList; null elements are skipped.
        for (int i = 0; i < objBean.getObjBeanList().size(); i++) {
            View root_ = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_list_content, scheduleListViewHolder.ll_content, false);
            SchedulePageListBean.MsgBean.ObjBean.ListBean objBean_ = (SchedulePageListBean.MsgBean.ObjBean.ListBean) objBean.getObjBeanList().get(i);
            if (objBean_ != null) {
                TextView tv_content_ = (TextView) root_.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);//日程标题
                TextView tv_start_time_ = (TextView) root_.findViewById(R.id.tv_start_time);//开始时间
                TextView tv_end_time_ = (TextView) root_.findViewById(R.id.tv_end_time);//结束时间
                ImageView iv_type_ = (ImageView) root_.findViewById(R.id.iv_type);//类型
                TextView tv_act_ = (TextView) root_.findViewById(R.id.tv_act);//跟进人
                TextView textline_ = (TextView) root_.findViewById(R.id.tv_line);//竖线
                TextView textprocess_ = (TextView) root_.findViewById(R.id.tv_process);//进度
                //具体布局内容
                if (objBean_.getContent() != null) {
                    tv_content_.setText(objBean_.getContent().trim());
                } else {
                    tv_content_.setText("暂无内容");
                }
                switch (objBean_.getAct_type()) {//判断活动类型
                    case "v":
                        iv_type_.setImageResource(R.drawable.customer_detail_visit_icon);
                        break;
                    case "t":
                        iv_type_.setImageResource(R.drawable.customer_detail_train_icon);
                        break;
                    case "w":
                        iv_type_.setImageResource(R.drawable.customer_detail_week_icon);
                        break;
                    case "m":
                        iv_type_.setImageResource(R.drawable.customer_detail_month_icon);
                        break;
                }
                if (objBean_.getActors() != null) {
                    tv_act_.setText(objBean_.getActors());
                } else {
                    tv_act_.setText("暂无跟进人");
                }
                //jdtp，no_act:未开始;al_pro:有进展;no_pro:无进展
                if ("no_act".equals(objBean_.getResult_condition())) {//未开始
                    textprocess_.setText("未开始");
                    textprocess_.setTextColor(Color.parseColor("#666666"));
                    textline_.setBackgroundColor(Color.parseColor("#f7b977"));
                } else if ("al_pro".equals(objBean_.getResult_condition())) {
                    textprocess_.setText("有进展");
                    textprocess_.setTextColor(Color.parseColor("#129900"));
                    textline_.setBackgroundColor(Color.parseColor("#3ba57e"));
                } else {
                    textprocess_.setText("无进展");
                    textprocess_.setTextColor(Color.parseColor("#808080"));
                    textline_.setBackgroundColor(Color.parseColor("#cccccc"));
                }

                //点击进入日程详情
                root_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses objBean_ captured from this iteration, so each content view opens
                        // its own entry.
                        Intent intent = new Intent(context, ScheduleDetailActivity.class);
                        intent.putExtra("_scheme_id", "" + objBean_.getId());
                        intent.putExtra("_scheme_content", objBean_.getContent());
                        intent.putExtra("_scheme_bean", objBean_);
                        intent.putExtra("url", "http://www.sales-portal.example/sales/scheduleInfoView?scheme_id=" + objBean_.getId());
                        context.startActivity(intent);
                    }
                });
                scheduleListViewHolder.ll_content.addView(root_);
            }
        }

    }

    /**
     * Written only by getItemCount and read by onBindViewHolder, so it reflects the data as of the
     * last getItemCount call.
     */
    private boolean noMessage;

    @Override
    public int getItemCount() {
        // scheduleListBean is checked first, so obj is never read while it is still null. The
        // method returns 1 so the placeholder row can be bound.
        if (scheduleListBean == null || obj.size() == 0) {
            noMessage = true;
            return 1;
        } else {
            noMessage = false;
            return obj.size();
        }
    }

    /**
     * Caches the day heading and the ll_content container from item_schedule_list; ll_content
     * receives one inflated content view per entry of that day.
     */
    private class ScheduleListViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private final LinearLayout ll_content;
        private final TextView tv_line;

        ScheduleListViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);

        }
    }
}
