/*
 * Binds schedule entries into a fixed row layout, using placeholder text for any missing field. A
 * status icon is chosen from result_condition. Tapping the record view opens a bottom, full-width
 * dialog with two choices. Each choice builds a follow-up form URL from the logged-in user's id,
 * the schedule id and content, and the customer id and name. It then starts the web activity with
 * that URL and a title. The first choice sends purpose F under the sales follow-up title, and the
 * second sends purpose T under the technical follow-up title.
 */
package org.melsatia.com.backlog.shedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.backlog.model.BLScheduleModel;
import org.melsatia.com.backlog.view.BackBlogScheduleDialog;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;
import org.melsatia.com.web.WebMainActivity;

public class BackLogScheduleAdapter extends SuperAdapter<BLScheduleModel> {

    public BackLogScheduleAdapter(Context context, List<BLScheduleModel> lists) {
        super(context, lists, R.layout.item_backblog_schedule);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final BLScheduleModel item) {
        // A null item leaves the row unbound.
        if (item == null) {
            return;
        }
        // Each missing field falls back to fixed text, so no label is left blank. A missing
        // weekday shows a fixed weekday text rather than an empty label.
        holder.setText(R.id.beginTime, item.begin_time == null ? "暂无日期" : item.begin_time);
        holder.setText(R.id.dayNo, item.dayNo == null ? "星期一" : item.dayNo);
        holder.setText(R.id.content, item.content == null ? "暂无内容" : item.content);
        holder.setText(R.id.customerName, item.kinder_name == null ? "暂无名称" : item.kinder_name);
        // Only the exact value "al_pro" gets the processed icon. Null or any other value gets the
        // unprocessed icon. Calling equals on the literal keeps a null value from throwing.
        if ("al_pro".equals(item.result_condition)) {
            holder.setImageResource(R.id.statuImg, R.drawable.backblog_schedule_item_haspro_icon);
        } else {
            holder.setImageResource(R.id.statuImg, R.drawable.backblog_schedule_item_nopro_icon);
        }
        // item is final, so the listener opens the dialog for the entry bound at this moment.
        holder.setOnClickListener(R.id.record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record(getContext(), item.id, item.content, item.kinder_id, item.kinder_name);
            }
        });
    }

    /**
     * Builds and shows the follow-up choice dialog for one schedule entry. The ids and text it
     * needs are captured by the click callbacks.
     */
    private void record(final Context context, final int scheme_id, final String content, final int kinder_id, final String kinder_name) {

        BackBlogScheduleDialog.Builder builder = new BackBlogScheduleDialog.Builder(context);
        BackBlogScheduleDialog mBackBlogScheduleDialog = builder.create();
        // The dialog ignores back presses and outside taps, so only the dialog's own controls can
        // close it.
        mBackBlogScheduleDialog.setCancelable(false);
        Window dialogWindow = mBackBlogScheduleDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Width is set to the full screen width in pixels. Together with bottom gravity, the
        // dialog spans the bottom of the screen once setAttributes applies both.
        lp.width = d.widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        dialogWindow.setAttributes(lp);

        mBackBlogScheduleDialog.setOnItemClickListener(new BackBlogScheduleDialog.OnItemClickListener() {
            @Override
            public void onAddClick1() {
                Intent intent = new Intent(context, WebMainActivity.class);
                intent.putExtra("title", "销售跟进");
                // The user id and the two text values pass through Uri.encode so spaces and
                // Chinese text survive in the query. The numeric scheme and customer ids are
                // appended as they are.
                String url = "http://www.crm.example/sales/formFieldAddDetail?user_id=" + Uri.encode(String.valueOf(CommonUtil.userInfo.msg.obj.id))
                        + "&purpose=F&scheme_id=" + scheme_id + "&scheme_content=" + Uri.encode(content) + "&cust_id=" + kinder_id + "&cust_name=" + Uri.encode(kinder_name);
                intent.putExtra("url", url);
                Log.e("urlurl", url);
                context.startActivity(intent);
            }

            @Override
            public void onAddClick2() {
                Intent intent = new Intent(context, WebMainActivity.class);
                intent.putExtra("title", "技术跟进");
                // Same URL as the first choice, except purpose=T.
                String url = "http://www.crm.example/sales/formFieldAddDetail?user_id=" + Uri.encode(String.valueOf(CommonUtil.userInfo.msg.obj.id))
                        + "&purpose=T&scheme_id=" + scheme_id + "&scheme_content=" + Uri.encode(content) + "&cust_id=" + kinder_id + "&cust_name=" + Uri.encode(kinder_name);
                intent.putExtra("url", url);
                Log.e("urlurl", url);
                context.startActivity(intent);
            }
        });
        mBackBlogScheduleDialog.show();
    }
}
