/*
 * Shows one schedule entry, picked by the "scheme_id" intent extra, and lets the user add a record
 * to it. onCreate reads the extra and binds the views. onResume then posts a detail request
 * through CcThreadPoolUtils and OkGo. A successful, checked response is parsed into
 * customerScheduleDetailBean, which fills the title with a type icon, the time, the HTML content,
 * the count and grid of visit targets, and the work-progress list. The same bean is later handed
 * to CustomerAddScheduleRecordActivity when the add row is tapped. The back row closes the screen.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerScheduleDetailActorRvAdapter;
import org.melsatia.com.customer.adapter.CustomerScheduleDetailWorkProRvAdapter;
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CenterIm;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CustomerScheduleDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CustomerScheduleDetailActivity";

    private LinearLayout ll_back;
    private RecyclerView rv_act;//客户人员适用
    private RecyclerView rv_work_pro;//工作进度适用

    private TextView tv_title;//标题
    private TextView tv_act_number;//拜访对象数量
    private TextView tv_time;//时间
    private HtmlTextView tv_content;//内容

    private CustomerScheduleDetailActorRvAdapter customerScheduleDetailActorRvAdapter;
    private CustomerScheduleDetailWorkProRvAdapter customerScheduleDetailWorkProRvAdapter;

    private String scheme_id;
    private CustomerScheduleDetailBean customerScheduleDetailBean;
    private LinearLayout ll_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_shedule_detail);
        initBundle();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the add-record screen, so the whole
        // detail view is fetched and rebuilt each time. New adapters replace the old ones rather
        // than being updated.
        initData();
    }



    private void initBundle() {
        // Null if the caller set no "scheme_id" extra; it is sent as-is in the request parameters.
        scheme_id = getIntent().getStringExtra("scheme_id");
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                // Always asks for page 1 with a page size of 10; no later pages are requested from
                // this screen.
                OkGo.<String>post("http://www.crm-app.example/api/sale/selectScheduleDetailView")
                        .params("scheme_id", scheme_id)
                        .params("pageNo", 1)
                        .params("pageSize", 10)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                L.i(TAG, response.body());

                                try {
                                    // Only a response accepted by checkRequest updates the screen.
                                    // A JSONException is printed and the views keep whatever they
                                    // showed before.
                                    if (NetWorkUtils.checkRequest(response.body())) {

                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        // This field is shared with onClick: until a response
                                        // parses, it is null, and that null is what the add row
                                        // passes on.
                                        customerScheduleDetailBean = gson.fromJson(response.body(), CustomerScheduleDetailBean.class);

                                        //设置标题
                                        SpannableString spannableString = new SpannableString(customerScheduleDetailBean.msg.obj.title + "  ");
                                        // The follow icon is the default and stays in use for any
                                        // act_type other than "v", "t", "w" or "m". Width starts
                                        // at the px68 dimension and height at px36.
                                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.customer_detail_follow_icon);
                                        float width = getResources().getDimension(R.dimen.px68);
                                        float height = getResources().getDimension(R.dimen.px36);
                                        // "v" (visit) and "t" (training) keep the default width.
                                        // "w" and "m" switch to wider icons and widen the target
                                        // to px80. Height stays px36 in every case.
                                        switch (customerScheduleDetailBean.msg.obj.act_type) {
                                            case "v":
                                                //拜访
                                                bm = BitmapFactory.decodeResource(getResources(), R.drawable.customer_detail_visit_icon);
                                                break;
                                            case "t":
                                                //培训
                                                bm = BitmapFactory.decodeResource(getResources(), R.drawable.customer_detail_train_icon);
                                                break;
                                            case "w":
                                                //周巡
                                                bm = BitmapFactory.decodeResource(getResources(), R.drawable.customer_detail_week_icon);
                                                width = getResources().getDimension(R.dimen.px80);
                                                break;
                                            case "m":
                                                //月巡
                                                bm = BitmapFactory.decodeResource(getResources(), R.drawable.customer_detail_month_icon);
                                                width = getResources().getDimension(R.dimen.px80);
                                                break;
                                        }
                                        // 得到bitmap的宽和高
                                        int w = bm.getWidth();
                                        int h = bm.getHeight();

                                        // 新建一个Matrix，我们将使用它来调整bitmap大小.
                                        Matrix matrix = new Matrix();
                                        // 计算缩放比例.
                                        float scaleWidth = (width / w);
                                        // Scale factors map the bitmap's own size onto the target
                                        // dimensions. For example, if width resolves to 68 and the
                                        // bitmap is 136 pixels wide, scaleWidth is 0.5. Width and
                                        // height are scaled independently, so the aspect ratio can
                                        // change.
                                        float scaleHeight = (height / h);
                                        // 在matrix使用刚才计算好的比例值.
                                        matrix.postScale(scaleWidth, scaleHeight);

                                        //生成新的图片
                                        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);

                                        // The title was given two trailing spaces. The span covers
                                        // only the second one, from length+1 to length+2, and the
                                        // first stays as a gap. For a title "Visit" (length 5),
                                        // the string is 7 characters long and the icon replaces
                                        // index 6. CenterIm draws newbm in that slot.
                                        spannableString.setSpan(new CenterIm(CustomerScheduleDetailActivity.this, newbm), customerScheduleDetailBean.msg.obj.title.length() + 1, customerScheduleDetailBean.msg.obj.title.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                        tv_title.setText(spannableString);

                                        //设置时间
                                        tv_time.setText("" + customerScheduleDetailBean.msg.obj.create_date);

                                        //设置内容
                                        tv_content.setHtml(customerScheduleDetailBean.msg.obj.content, new HtmlHttpImageGetter(tv_content));

                                        //设置拜访数量
                                        tv_act_number.setText(customerScheduleDetailBean.msg.obj.catList.size() + "人");

                                        //设置拜访榜
                                        customerScheduleDetailActorRvAdapter = new CustomerScheduleDetailActorRvAdapter(CustomerScheduleDetailActivity.this, customerScheduleDetailBean.msg.obj.catList);
                                        // Visit targets are laid out five per row. Their count,
                                        // shown just above as catList.size() followed by "人",
                                        // comes from the same list.
                                        rv_act.setLayoutManager(new GridLayoutManager(CustomerScheduleDetailActivity.this, 5));
                                        rv_act.setAdapter(customerScheduleDetailActorRvAdapter);

                                        //设置工作进度
                                        customerScheduleDetailWorkProRvAdapter = new CustomerScheduleDetailWorkProRvAdapter(CustomerScheduleDetailActivity.this, customerScheduleDetailBean.msg.obj.pagi);
                                        // Work-progress entries come from the pagi field of the
                                        // same response and stack vertically.
                                        rv_work_pro.setLayoutManager(new LinearLayoutManager(CustomerScheduleDetailActivity.this));
                                        rv_work_pro.setAdapter(customerScheduleDetailWorkProRvAdapter);



                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });


            }
        });
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);

        tv_time = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_time);

        tv_content = (HtmlTextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_content);

        tv_act_number = (TextView) findViewById(R.id.tv_act_number);

        rv_act = (RecyclerView) findViewById(R.id.rv_act);
        // Nested scrolling is turned off on both lists, so they do not pass their scroll to an
        // enclosing scrolling parent.
        rv_act.setNestedScrollingEnabled(false);

        rv_work_pro = (RecyclerView) findViewById(R.id.rv_work_pro);
        rv_work_pro.setNestedScrollingEnabled(false);

        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add row opens the record screen with the current bean as a serializable extra. The
        // back row just finishes this activity.
        if (id == R.id.ll_add) {
            Intent intent = new Intent(this, CustomerAddScheduleRecordActivity.class);
            intent.putExtra("customerScheduleDetailBean",customerScheduleDetailBean);
            startActivity(intent);
        } else if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        }
    }
}
