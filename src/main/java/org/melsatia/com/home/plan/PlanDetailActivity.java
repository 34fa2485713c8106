/*
 * Shows one report, identified by the "report_id" extra. It loads the detail and fills the title,
 * relative submit time, cycle name, an HTML body built from field/result pairs, an image grid, a
 * comment list and an attachment list. The request is started from CcThreadPoolUtils, and views
 * are filled inside its success callback. The comment button opens a bottom dialog; sending posts
 * the text, and on success initData runs again, so the whole page, comments included, is rebuilt
 * from a new response.
 */
package org.melsatia.com.home.plan;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.home.plan.adapter.PlanDetailCommentRvAdapter;
import org.melsatia.com.home.plan.adapter.PlanDetailFJRvAdapter;
import org.melsatia.com.home.plan.adapter.PlanDetailImageAdapter;
import org.melsatia.com.home.plan.bean.PlanDetailBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.RelativeDateFormat;
import org.json.JSONException;

public class PlanDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PlanDetailActivity";
    private RecyclerView comment_recyclerview;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_type;
    private WebView wv_content;
    private RecyclerView rv_pic;
    private RecyclerView rv_accessory;
    private PlanDetailBean planDetailBean;
    /**
     * Sent with pageNo 1, so a single first page of up to 999 entries is requested, and there is
     * no paging here.
     */
    private int pageSize = 999;
    /**
     * Read from the intent once; it is null if the extra is missing and is sent to both endpoints
     * as is.
     */
    private String report_id;
    private RelativeLayout rl_comment;
    private PlanDetailCommentRvAdapter planDetailCommentRvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        // This order matters: report_id must be set and the views looked up before initData starts
        // a request whose callback uses both.
        initBundle();
        initView();
        initData();
    }

    private void initBundle() {
        report_id = getIntent().getStringExtra("report_id");
    }

    private void initView() {
        ll_back = findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        tv_time = findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        wv_content = (WebView) findViewById(R.id.wv_content);
        rv_pic = (RecyclerView) findViewById(R.id.rv_pic);
        rv_accessory = findViewById(org.melsatia.com.huazhansale.R.id.rv_accessory);
        comment_recyclerview = (RecyclerView) findViewById(R.id.comment_recyclerview);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(this);
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Logs the same parameters as a query string; the request itself is a POST with
                // form parameters.
                Log.e("report_url", "http://www.company.example/api/report/selectReportDetail?report_id=" + report_id + "&handler=" + CommonUtil.userInfo.msg.obj.id + "&pageNo=1&pageSize=" + pageSize);
                OkGo.<String>post("http://www.company.example/api/report/selectReportDetail")
                        .params("report_id", report_id)
                        .params("handler", CommonUtil.userInfo.msg.obj.id)
                        .params("pageNo", 1)
                        .params("pageSize", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    //隐藏键盘
                                    InputMethodManager imm = (InputMethodManager) PlanDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                    }
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        planDetailBean = gson.fromJson(response.body(), PlanDetailBean.class);
                                        tv_title.setText(planDetailBean.msg.obj.report_name);
                                        // The raw submit_date is shown first and kept when it does
                                        // not parse as "yyyy-MM-dd HH:mm:ss"; otherwise the
                                        // relative text replaces it.
                                        tv_time.setText(planDetailBean.msg.obj.submit_date);

                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date date = simpleDateFormat.parse(planDetailBean.msg.obj.submit_date + "");
                                            String time22 = RelativeDateFormat.format(date);
                                            tv_time.setText(time22 + "");
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        tv_type.setText(planDetailBean.msg.obj.cycle_name);
                                        // Each rdList entry adds its escaped field name, two
                                        // breaks, its escaped result and one break. htmlEncode
                                        // escapes markup characters, so a field "A&B" with result
                                        // "x" yields "A&amp;B</br></br>x</br>", and String.valueOf
                                        // turns a null value into "null". An empty rdList leaves
                                        // the web view blank, and rdList must be non-null.
                                        String content = "";
                                        for (int i = 0; i < planDetailBean.msg.obj.rdList.size(); i++) {
                                            content += TextUtils.htmlEncode(String.valueOf(planDetailBean.msg.obj.rdList.get(i).field_name)) + "</br></br>";
                                            content += TextUtils.htmlEncode(String.valueOf(planDetailBean.msg.obj.rdList.get(i).result)) + "</br>";
                                        }
                                        wv_content.getSettings().setDefaultTextEncodingName("utf-8");
                                        WebSettings settings = wv_content.getSettings();
                                        //支持js
                                        settings.setJavaScriptEnabled(true);
                                        // 不需要初始焦点
                                        settings.setNeedInitialFocus(false);
                                        // 设置可以支持缩放
                                        settings.setSupportZoom(true);
                                        // 设置出现缩放工具
                                        settings.setBuiltInZoomControls(true);
                                        // Pinch zoom works through the built-in controls, while
                                        // the on-screen zoom buttons stay hidden.
                                        settings.setDisplayZoomControls(false);

                                        //自适应屏幕
                                        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
                                        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题

                                        settings.setLoadsImagesAutomatically(true);
                                        // The HTML string is loaded directly, with no base URL or
                                        // history URL, decoded as UTF-8.
                                        wv_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);


                                        // Images are laid out four per row.
                                        rv_pic.setLayoutManager(new GridLayoutManager(PlanDetailActivity.this, 4));
                                        rv_pic.setAdapter(new PlanDetailImageAdapter(PlanDetailActivity.this, planDetailBean.msg.obj.imgList));

                                        // Adapters are recreated on every load, so a reload
                                        // replaces the whole comment list rather than appending to
                                        // it.
                                        planDetailCommentRvAdapter = new PlanDetailCommentRvAdapter(PlanDetailActivity.this, planDetailBean.msg.obj.comments);
                                        comment_recyclerview.setLayoutManager(new LinearLayoutManager(PlanDetailActivity.this));
                                        comment_recyclerview.setAdapter(planDetailCommentRvAdapter);
                                        // These lists do not take part in nested scrolling with a
                                        // scrolling parent.
                                        comment_recyclerview.setNestedScrollingEnabled(false);

                                        rv_accessory.setLayoutManager(new LinearLayoutManager(PlanDetailActivity.this));
                                        rv_accessory.setAdapter(new PlanDetailFJRvAdapter(PlanDetailActivity.this, planDetailBean.msg.obj.attachList));
                                        rv_accessory.setNestedScrollingEnabled(false);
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
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_comment) {
            //点击评论
            final PlanWriteCommentDialog gdialog = new PlanWriteCommentDialog.Builder(this).create();
            gdialog.setCanceledOnTouchOutside(true);

            Window window = gdialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = getResources().getDisplayMetrics().widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(wl);

            gdialog.setOnItemClickListener(new PlanWriteCommentDialog.OnItemClickListener() {
                @Override
                public void onSendClick(final String content) {
                    CcThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            OkGo.<String>post("http://www.company.example/api/report/addCommnts")
                                    .params("report_id", report_id)
                                    .params("user_id", CommonUtil.userInfo.msg.obj.id)
                                    .params("content", content)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            L.i(TAG, response.body());
                                            try {
                                                if (NetWorkUtils.checkRequest(response.body())) {
                                                    Toast.makeText(PlanDetailActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();
                                                    gdialog.dismiss();
                                                    initData();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    });
                }
            });
            // Shown only after the send listener is attached, so the first tap on send already has
            // a handler.
            gdialog.show();
        }
    }
}
