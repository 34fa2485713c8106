/*
 * Loads and shows one customer's next schedule entry, then its participants and work records.
 * initData sends the current time and the customer id to a list endpoint and takes the first entry
 * it returns. That response fills the type icon, the HTML content, the date, the time range and
 * the progress badge. It also starts a second request for that entry's details, which fills two
 * RecyclerViews. The click handler opens other screens and passes along the customer bean and the
 * detail bean that the responses stored.
 */
package org.melsatia.com.customer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerAddScheduleRecordActivity;
import org.melsatia.com.customer.CustomerScheduleListActivity;
import org.melsatia.com.customer.adapter.CustomerScheduleDetailActorRvAdapter;
import org.melsatia.com.customer.adapter.CustomerScheduleDetailWorkProRvAdapter;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.melsatia.com.customer.bean.CustomerScheduleListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The fragment is its own click listener. initView registers it on four views, and onClick only
 * reacts to the two schedule links.
 */
public class CustomerScheduleFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CustomerScheduleFragment";
    private View view;
    private TextView tv_process;
    private LinearLayout ll_all_schedule;
    private TextView tv_time;
    private LinearLayout ll_add_schedule;
    private TextView tv_person_number;
    private RecyclerView rv_act;
    private RecyclerView rv_work_pro;
    private TextView tv_start_time;
    private ImageView iv_line;
    private TextView tv_end_time;
    private HtmlTextView tv_schedule_content;
    private ImageView iv_schedule_type;
    private RelativeLayout rl_next_schedule;
    private RelativeLayout rl_act;
    private RelativeLayout rl_work_pro;
    /**
     * Supplied by setData and read both when building the first request and when opening the full
     * schedule list.
     */
    private CustomerInfoBean customerInfoBean;
    private CustomerScheduleListBean customerScheduleListBean;
    /**
     * Stays null until the second (detail) request succeeds. Until then the add-schedule screen
     * receives a null extra.
     */
    private CustomerScheduleDetailBean customerScheduleDetailBean;
    private CustomerScheduleDetailActorRvAdapter customerScheduleDetailActorRvAdapter;
    private CustomerScheduleDetailWorkProRvAdapter customerScheduleDetailWorkProRvAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because the network callbacks write straight into the
        // widget fields that initView looks up.
        View view = inflater.inflate(R.layout.fragment_customer_schedule, container, false);
        initView(view);
        initData();

        return view;
    }

    /**
     * Must be called before the fragment creates its view. initData reads customerInfoBean.msg.obj
     * at once and would throw on a null bean.
     */
    public void setData(CustomerInfoBean customerInfoBean) {
        this.customerInfoBean = customerInfoBean;
    }

    /**
     * Only finds widgets and wires click listeners. No data is shown until the first response
     * arrives.
     */
    private void initView(View view) {
        tv_process = (TextView) view.findViewById(R.id.tv_process);
        ll_all_schedule = (LinearLayout) view.findViewById(R.id.ll_all_schedule);
        tv_time = (TextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        ll_add_schedule = (LinearLayout) view.findViewById(R.id.ll_add_schedule);
        ll_add_schedule.setOnClickListener(this);
        tv_person_number = (TextView) view.findViewById(R.id.tv_person_number);
        rv_act = (RecyclerView) view.findViewById(R.id.rv_act);
        rv_work_pro = (RecyclerView) view.findViewById(R.id.rv_work_pro);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        iv_line = (ImageView) view.findViewById(R.id.iv_line);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_schedule_content = (HtmlTextView) view.findViewById(R.id.tv_schedule_content);
        iv_schedule_type = (ImageView) view.findViewById(R.id.iv_schedule_type);
        ll_all_schedule.setOnClickListener(this);
        rl_next_schedule = (RelativeLayout) view.findViewById(R.id.rl_next_schedule);
        rl_act = (RelativeLayout) view.findViewById(R.id.rl_act);
        rl_act.setOnClickListener(this);
        rl_work_pro = (RelativeLayout) view.findViewById(R.id.rl_work_pro);
        rl_work_pro.setOnClickListener(this);
    }


    /**
     * Chains two requests: the detail request is only sent after the list response yields at least
     * one entry, because it needs that entry's id.
     */
    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                Date date = new Date(currentTimeMillis);
                //将手机当前时间格式化为年月日时分
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("cur_date", simpleDateFormat.format(date));
                // The customer id goes into the JSON as a number, converted with Integer.valueOf.
                jsonObject.addProperty("cust_id", Integer.valueOf(customerInfoBean.msg.obj.kinder_id));
                // With the value "next", the server's list is taken to start at the current time;
                // the code then uses only its first element.
                jsonObject.addProperty("cur_date_type", "next");
                ((PostRequest<String>) OkGo.<String>post("http://www.sales-app.example/api/sale/selectSchemeListAjax")
                        .params("sObj", jsonObject.toString()))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                // The fragment's view may have been destroyed while the request
                                // was in flight. Returning here keeps the callback from touching
                                // widgets that no longer belong to a live view.
                                if (getView() == null) return;
                                try {
                                    // The catch below only compiles because checkRequest can throw
                                    // JSONException. When it rejects the body, nothing on screen
                                    // changes and the widgets keep their layout defaults.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerScheduleListBean = gson.fromJson(response.body(), CustomerScheduleListBean.class);
                                        // A missing msg, a missing obj or an empty list all lead
                                        // to the "no schedule" branch below, which hides the
                                        // detail sections.
                                        if (customerScheduleListBean.msg != null && customerScheduleListBean.msg.obj != null && customerScheduleListBean.msg.obj.size() > 0) {
                                            final CustomerScheduleListBean.MsgBean.ObjBean objBean = customerScheduleListBean.msg.obj.get(0);
                                            // Preloads the visit icon and the default 68×36 size,
                                            // so an act_type matching none of the cases still
                                            // shows the visit icon.
                                            Bitmap stamp = BitmapFactory.decodeResource(getResources(), R.drawable.customer_schedule_visit_icon);
                                            float real_x = getResources().getDimension(R.dimen.px68);
                                            float real_y = getResources().getDimension(R.dimen.px36);
                                            // "w" and "m" widen the target to px80. "m" reuses the
                                            // train icon. A null act_type would throw here,
                                            // because a switch on a String dereferences it.
                                            switch (objBean.act_type) {
                                                case "v":
                                                    stamp = BitmapFactory.decodeResource(getResources(), R.drawable.customer_schedule_visit_icon);
                                                    break;
                                                case "t":
                                                    stamp = BitmapFactory.decodeResource(getResources(), R.drawable.customer_schedule_train_icon);
                                                    break;
                                                case "w":
                                                    stamp = BitmapFactory.decodeResource(getResources(), R.drawable.customer_schedule_week_icon);
                                                    real_x = getResources().getDimension(R.dimen.px80);
                                                    break;
                                                case "m":
                                                    stamp = BitmapFactory.decodeResource(getResources(), R.drawable.customer_schedule_train_icon);
                                                    real_x = getResources().getDimension(R.dimen.px80);
                                                    break;
                                            }
                                            int ori_width = stamp.getWidth();
                                            int ori_height = stamp.getHeight(); // 原来的宽高
                                            Matrix m = new Matrix();
                                            // Scale factors are the target size over the decoded
                                            // size. For example, if px68 resolves to 68 pixels and
                                            // the decoded icon is 136 wide, the x factor is 68/136
                                            // = 0.5.
                                            m.postScale(real_x / ori_width, real_y / ori_height); // 长和宽放大缩小的比例
                                            // Creates a new scaled bitmap from the whole source
                                            // area. Passing true turns on filtering to smooth the
                                            // resize.
                                            Bitmap createBitmap = Bitmap.createBitmap(stamp, 0, 0, ori_width, ori_height, m, true);
                                            iv_schedule_type.setImageBitmap(createBitmap);
                                            // The image getter lets img tags inside the server's
                                            // HTML content be loaded and shown in the text view.
                                            tv_schedule_content.setHtml(objBean.content,
                                                    new HtmlHttpImageGetter(tv_schedule_content));
                                            // The date and the day label are joined with two
                                            // spaces.
                                            tv_time.setText(objBean.sch_date + "  " + objBean.dayNo);
                                            // Keeps only the first five characters, for example
                                            // "09:30" out of "09:30:00". Both time strings must
                                            // therefore be at least five characters long.
                                            tv_start_time.setText(objBean.begin_date.substring(0, 5));
                                            tv_end_time.setText(objBean.end_date.substring(0, 5));
                                            // objBean is final so the anonymous Runnable and the
                                            // callback inside it can read its id.
                                            CcThreadPoolUtils.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) OkGo.<String>post("http://www.sales-app.example/api/sale/selectScheduleDetailView")
                                                            .params("scheme_id", objBean.id))
                                                            .params("pageNo", 1))
                                                            .params("pageSize", 10))
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(Response<String> response) {
                                                                    L.i(TAG, response.body());
                                                                    // Same guard as the outer callback, because the
                                                                    // detail response can also arrive after the view is
                                                                    // gone.
                                                                    if (getView() == null) return;
                                                                    try {
                                                                        if (NetWorkUtils.checkRequest(response.body())) {
                                                                            Gson gson = new Gson();
                                                                            gson.serializeNulls();
                                                                            customerScheduleDetailBean = gson.fromJson(response.body(), CustomerScheduleDetailBean.class);
                                                                            // The participant count is the size of catList, with
                                                                            // the text "人" appended.
                                                                            tv_person_number.setText(customerScheduleDetailBean.msg.obj.catList.size() + "人");
                                                                            customerScheduleDetailActorRvAdapter = new CustomerScheduleDetailActorRvAdapter(getContext(), customerScheduleDetailBean.msg.obj.catList);
                                                                            // Participants are laid out five per row. Each
                                                                            // successful response builds new adapters and layout
                                                                            // managers instead of updating the old ones.
                                                                            rv_act.setLayoutManager(new GridLayoutManager(getContext(), 5));
                                                                            rv_act.setAdapter(customerScheduleDetailActorRvAdapter);
                                                                            // Work records come from the pagi list of the detail
                                                                            // response, which was requested as page 1 with up to
                                                                            // 10 items.
                                                                            customerScheduleDetailWorkProRvAdapter = new CustomerScheduleDetailWorkProRvAdapter(getContext(), customerScheduleDetailBean.msg.obj.pagi);
                                                                            rv_work_pro.setLayoutManager(new LinearLayoutManager(getContext()));
                                                                            rv_work_pro.setAdapter(customerScheduleDetailWorkProRvAdapter);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                            // Picks the badge style from result_condition.
                                            // "al_pro" only changes the background and keeps the
                                            // layout's text. Any value outside the three cases
                                            // leaves the badge untouched.
                                            if (customerScheduleListBean.msg.obj.get(0).result_condition.equals("al_pro")) {
                                                tv_process.setBackground(getResources().getDrawable(R.drawable.shape_customer_schedule_have_process));
                                            } else if (customerScheduleListBean.msg.obj.get(0).result_condition.equals("no_pro")) {
                                                tv_process.setBackground(getResources().getDrawable(R.drawable.shape_customer_schedule_no_process));
                                                tv_process.setText("无进展");
                                            } else if (customerScheduleListBean.msg.obj.get(0).result_condition.equals("no_act")) {
                                                tv_process.setBackground(getResources().getDrawable(R.drawable.shape_customer_schedule_no_process));
                                                tv_process.setText("未开始");
                                            }
                                            // The add-schedule link is shown only when there is an
                                            // entry to attach a record to.
                                            ll_add_schedule.setVisibility(View.VISIBLE);
                                        } else {
                                            // Disabling the link as well as hiding it means a
                                            // click cannot start the add screen without a loaded
                                            // entry.
                                            ll_add_schedule.setEnabled(false);
                                            rl_next_schedule.setVisibility(View.GONE);
                                            tv_process.setVisibility(View.GONE);
                                            tv_time.setText("暂无日程");
                                            rl_act.setVisibility(View.GONE);
                                            rl_work_pro.setVisibility(View.GONE);
                                            ll_add_schedule.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two schedule links are handled. Clicks on rl_act or rl_work_pro fall through
        // the switch and do nothing.
        switch (v.getId()) {
            case R.id.ll_all_schedule:
                Intent intent = new Intent(getContext(), CustomerScheduleListActivity.class);
                // The customer bean given to setData is passed on, so the list screen queries the
                // same customer.
                intent.putExtra("customerInfoBean", customerInfoBean);
                startActivity(intent);
                break;
            case R.id.ll_add_schedule:
                Intent intent_add_schedule = new Intent(getContext(), CustomerAddScheduleRecordActivity.class);
                // This extra is whatever the last successful detail response produced, or null if
                // none has arrived yet.
                intent_add_schedule.putExtra("customerScheduleDetailBean", customerScheduleDetailBean);
                startActivity(intent_add_schedule);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
