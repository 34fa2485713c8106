/*
 * Shows a schedule as a RecyclerView list with one row per calendar day. The constructor and
 * setData fold the bean's schedule list in place. Runs of adjacent entries that share the first
 * ten characters of begin_time become one head entry, and the head's objBeanList holds the rest of
 * the run. onBindViewHolder writes the day heading, then inflates one content view for the head
 * and one for each grouped entry; each content view opens ScheduleDetailActivity on click.
 * getItemCount chooses between the grouped list and a single placeholder row and stores that
 * choice in noMessage, which onBindViewHolder reads afterwards.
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
import org.melsatia.com.schedule.bean.ScheduleListBean;

/**
  * 生成日程
*/
public class ScheduleListAdapter extends RecyclerView.Adapter{

    private static final String TAG = "ScheduleListAdapter";
    /**
     * Holds the same list object as scheduleListBean.msg.obj, so the grouping removes entries from
     * the bean's own list; after grouping each element stands for one day.
     */
    private List<ScheduleListBean.MsgBean.ObjBean> obj ;
    private final LayoutInflater inflater;
    private Context context;
    private ScheduleListBean scheduleListBean;

    /**
     * Needs a non-null bean whose msg and obj are non-null, because the grouping reads them at
     * once. Every begin_time must be non-null and at least ten characters long, or substring
     * throws StringIndexOutOfBoundsException.
     */
    public ScheduleListAdapter(ScheduleListBean scheduleListBean, Context context) {
        this.scheduleListBean = scheduleListBean;
        this.context = context;
        obj = this.scheduleListBean.msg.obj;
        // Only neighbours are compared, so entries must arrive in date order for each day to end
        // up in one row. After a merge the later entry is removed and i steps back, so the same
        // head is compared with whatever slid into slot i. Example with dates D1, D1, D2: at i=1
        // the second D1 joins the first one's objBeanList and is removed, leaving [D1, D2]; i
        // returns to 0 and then 1, where D1 and D2 differ and both stay.
        for (int i = 0; i < obj.size(); i++) {
            if (i>0){
                ScheduleListBean.MsgBean.ObjBean objBean1 = obj.get(i-1);
                ScheduleListBean.MsgBean.ObjBean objBean2 = obj.get(i);
                String substring1 = objBean1.begin_time.substring(0, 10);
                String substring2 = objBean2.begin_time.substring(0, 10);
                if (substring1.equals(substring2)){
                    objBean1.objBeanList.add(objBean2);
                    obj.remove(i);
                    i--;
                }
            }
        }
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data with a new bean and regroups it exactly as the constructor does. Nothing
     * here notifies the RecyclerView, so the caller has to notify the adapter before the screen
     * changes.
     */
    public void setData(ScheduleListBean schedulelistBean){
        this.scheduleListBean = schedulelistBean;
        obj = this.scheduleListBean.msg.obj;
        for (int i = 0; i < obj.size(); i++) {
            if (i>0){
                ScheduleListBean.MsgBean.ObjBean objBean1 = obj.get(i-1);
                ScheduleListBean.MsgBean.ObjBean objBean2 = obj.get(i);
                String substring1 = objBean1.begin_time.substring(0, 10);
                String substring2 = objBean2.begin_time.substring(0, 10);
                if (substring1.equals(substring2)){
                    objBean1.objBeanList.add(objBean2);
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
        return new ScheduleListViewHolder(inflater.inflate(R.layout.item_schedule_list,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // noMessage was set by the getItemCount call that comes before binding, so obj is not read
        // for the placeholder. Clearing ll_content drops day rows left behind in a recycled
        // holder.
        if (noMessage){//暂无日程显示
            ScheduleListViewHolder scheduleListViewHolder = (ScheduleListViewHolder) holder;
            scheduleListViewHolder.tv_date.setText("暂无日程安排");
            scheduleListViewHolder.ll_content.removeAllViews();
            return;
        }
        // position indexes the grouped list, one day per position.
        ScheduleListBean.MsgBean.ObjBean objBean = obj.get(position);
        ScheduleListViewHolder scheduleListViewHolder = (ScheduleListViewHolder) holder;
        if (objBean ==null){
            return;
        }
        // The heading is the first ten characters of begin_time, then two spaces, then dayNo.
        scheduleListViewHolder.tv_date.setText(objBean.begin_time.substring(0,10) + "  " +objBean.dayNo);
        // Holders are recycled, so content views from the day previously bound here have to be
        // removed before new ones are added.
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
        if (objBean.content!=null){
            tv_content.setText(objBean.content.trim());
        }else{
            tv_content.setText("暂无内容");
        }
        // act_type must be non-null, because a switch on a null String throws
        // NullPointerException. A value other than v, t, w or m leaves whatever icon the layout
        // sets.
        switch (objBean.act_type){//判断活动类型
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
        if (objBean.actors!=null){
            tv_act.setText(objBean.actors);
        }else{
            tv_act.setText("暂无跟进人");
        }
        Log.e("texttext",String.valueOf(objBean.result_condition));
        //jdtp，no_act:未开始;al_pro:有进展;no_pro:无进展
        if ("no_act".equals(objBean.result_condition)){//未开始
            textprocess.setText("未开始");
            textprocess.setTextColor(Color.parseColor("#666666"));
            textline.setBackgroundColor(Color.parseColor("#f7b977"));
        }else if ("al_pro".equals(objBean.result_condition)){
            textprocess.setText("有进展");
            textprocess.setTextColor(Color.parseColor("#129900"));
            textline.setBackgroundColor(Color.parseColor("#3ba57e"));
        }else{
            // Reached for any result_condition other than no_act and al_pro, null included,
            // because the string literals are the receivers of equals.
            textprocess.setText("无进展");
            textprocess.setTextColor(Color.parseColor("#808080"));
            textline.setBackgroundColor(Color.parseColor("#cccccc"));
        }

        //点击进入日程详情
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent both as a string extra and inside the detail URL, and the whole
                // entry goes along as _scheme_bean, which putExtra accepts only as a Serializable
                // or Parcelable type. No FLAG_ACTIVITY_NEW_TASK is added, so context should be an
                // Activity.
                Intent intent = new Intent(context, ScheduleDetailActivity.class);
                intent.putExtra("_scheme_id", "" +objBean.id);
                intent.putExtra("_scheme_content", objBean.content);
                intent.putExtra("_scheme_bean",objBean);

                intent.putExtra("url", "http://www.sales-portal.example/sales/scheduleInfoView?scheme_id=" + objBean.id);
                context.startActivity(intent);
            }
        });
        scheduleListViewHolder.ll_content.addView(root);
        // Each entry merged into this day during grouping gets its own content view, appended
        // under the head in ll_content and filled by the same rules; null entries get no view.
        for (int i = 0; i < objBean.objBeanList.size(); i++) {
            View root_ = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_schedule_list_content, scheduleListViewHolder.ll_content, false);
            ScheduleListBean.MsgBean.ObjBean objBean_ = objBean.objBeanList.get(i);
            if (objBean_ !=null){
                TextView tv_content_ = (TextView) root_.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);//日程标题
                TextView tv_start_time_ = (TextView) root_.findViewById(R.id.tv_start_time);//开始时间
                TextView tv_end_time_ = (TextView) root_.findViewById(R.id.tv_end_time);//结束时间
                ImageView iv_type_ = (ImageView) root_.findViewById(R.id.iv_type);//类型
                TextView tv_act_ = (TextView) root_.findViewById(R.id.tv_act);//跟进人
                TextView textline_ = (TextView) root_.findViewById(R.id.tv_line);//竖线
                TextView textprocess_ = (TextView) root_.findViewById(R.id.tv_process);//进度
                //具体布局内容
                if (objBean_.content!=null){
                    tv_content_.setText(objBean_.content.trim());
                }else{
                    tv_content_.setText("暂无内容");
                }
                switch (objBean_.act_type){//判断活动类型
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
                if (objBean_.actors!=null){
                    tv_act_.setText(objBean_.actors);
                }else{
                    tv_act_.setText("暂无跟进人");
                }
                //jdtp，no_act:未开始;al_pro:有进展;no_pro:无进展
                if ("no_act".equals(objBean_.result_condition)){//未开始
                    textprocess_.setText("未开始");
                    textprocess_.setTextColor(Color.parseColor("#666666"));
                    textline_.setBackgroundColor(Color.parseColor("#f7b977"));
                }else if ("al_pro".equals(objBean_.result_condition)){
                    textprocess_.setText("有进展");
                    textprocess_.setTextColor(Color.parseColor("#129900"));
                    textline_.setBackgroundColor(Color.parseColor("#3ba57e"));
                }else{
                    textprocess_.setText("无进展");
                    textprocess_.setTextColor(Color.parseColor("#808080"));
                    textline_.setBackgroundColor(Color.parseColor("#cccccc"));
                }

                //点击进入日程详情
                root_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captures objBean_ from this iteration, so each content view opens its
                        // own entry rather than the head.
                        Intent intent = new Intent(context, ScheduleDetailActivity.class);
                        intent.putExtra("_scheme_id", "" +objBean_.id);
                        intent.putExtra("_scheme_content", objBean_.content);
                        intent.putExtra("_scheme_bean",objBean_);

                        intent.putExtra("url", "http://www.sales-portal.example/sales/scheduleInfoView?scheme_id=" + objBean_.id);
                        context.startActivity(intent);
                    }
                });
                scheduleListViewHolder.ll_content.addView(root_);
            }
        }

    }

    /**
     * Written only by getItemCount and read by onBindViewHolder, so it is only valid once
     * getItemCount has run for the current data.
     */
    private boolean noMessage;
    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row is shown. The flag is set here
        // because onBindViewHolder has no other way to tell the placeholder from a real day at
        // position 0.
        if (scheduleListBean==null||obj.size()==0){
            noMessage = true;
            return 1;
        }else{
            noMessage = false;
            return obj.size();
        }
    }
    /**
     * Caches the day heading and the ll_content container from item_schedule_list; ll_content
     * receives one inflated content view per entry of that day.
     */
    private class ScheduleListViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_date;
        private final LinearLayout ll_content;
        private final TextView tv_line;

        ScheduleListViewHolder(View itemView){
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);

        }
    }
}
