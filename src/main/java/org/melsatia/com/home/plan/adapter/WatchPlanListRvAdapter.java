/*
 * Lists plans for viewing. Each row shows the submitter's round avatar, the cycle name and the
 * report name. It also shows a one-line preview built from the HTML results of the report's rdList
 * entries, and a submit time in relative form when it parses. The row list is taken once from
 * msg.obj.list of the bean passed to the constructor. Tapping a row opens PlanDetailActivity with
 * report_id as a string extra.
 */
package org.melsatia.com.home.plan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.PlanDetailActivity;
import org.melsatia.com.home.plan.bean.WatchPlanListBean;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class WatchPlanListRvAdapter extends RecyclerView.Adapter {
    Context context;
    WatchPlanListBean watchPlanListBean;
    /**
     * Cached at construction. Replacing the bean's list reference later is not seen, but changes
     * made to this same list object are.
     */
    private final List<WatchPlanListBean.MsgBean.ObjBean.ListBean> list;

    public WatchPlanListRvAdapter(Context context, WatchPlanListBean watchPlanListBean) {
        this.context = context;
        this.watchPlanListBean = watchPlanListBean;
        // Throws if msg or obj is null. The list itself may be null, which getItemCount treats as
        // empty.
        list = this.watchPlanListBean.msg.obj.list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_watch_plan,
                parent, false);
        return new PlanListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanListViewHolder planListViewHolder = (PlanListViewHolder) holder;
        // Declared final because the row's click listener reads report_id from it.
        final WatchPlanListBean.MsgBean.ObjBean.ListBean listBean = list.get(position);
        // The placeholder and error image are the same default round head, so a missing or failing
        // head_pic still shows a circle.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);;
        Glide.with(context).load(listBean.head_pic).apply(options).into(planListViewHolder.iv_head);
        planListViewHolder.tv_type.setText(listBean.cycle_name);
        planListViewHolder.tv_name.setText(listBean.report_name);
        // rdList must be non-null, because the loop below calls size on it; an empty rdList gives
        // an empty preview.
        List<WatchPlanListBean.MsgBean.ObjBean.ListBean.RdListBean> rdListBeanList = listBean.rdList;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan focSpan = new ForegroundColorSpan(Color.parseColor("#323232"));
        ForegroundColorSpan focSpanAddition = new ForegroundColorSpan(Color.parseColor("#757575"));
        // Each result is parsed as HTML, so tags are dropped and entities are decoded. The pieces
        // are appended in list order with no separator between them.
        for (int i = 0; i < rdListBeanList.size(); i++) {
            Spanned spanned = Html.fromHtml(rdListBeanList.get(i).result);
            ssb.append(spanned);
        }
        // toString keeps only the text and drops any styling spans. Removing every newline joins
        // lines and paragraphs, so a result with two paragraphs A and B shows as AB on one line.
        String replace = ssb.toString().replaceAll("\n", "");
        planListViewHolder.tv_content.setText(replace);

        // Raw string first, so the row still shows a time when the parse below throws
        // ParseException.
        planListViewHolder.tv_time.setText(listBean.submit_date);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null submit_date becomes the text null through the concatenation, fails to parse,
            // and the raw null text stays.
            String parse = RelativeDateFormat.format((sdf.parse(listBean.submit_date + "")));
            planListViewHolder.tv_time.setText(parse + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        planListViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlanDetailActivity.class);
                // report_id is turned into a String, so the detail screen must read it as a String
                // extra; a null id arrives as the text null.
                intent.putExtra("report_id", listBean.report_id + "");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    static class PlanListViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_head;
        TextView tv_type;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        LinearLayout ll_name_type;
        RelativeLayout rl;

        PlanListViewHolder(View view) {
            super(view);
            this.view = view;
            iv_head = ((ImageView) view.findViewById(R.id.iv_head));
            tv_type = ((TextView) view.findViewById(R.id.tv_type));
            tv_name = ((TextView) view.findViewById(R.id.tv_name));
            ll_name_type = ((LinearLayout) view.findViewById(R.id.ll_name_type));
            tv_content = ((TextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_content));
            tv_time = ((TextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time));
            rl = (RelativeLayout) view.findViewById(R.id.rl);
        }
    }
}
