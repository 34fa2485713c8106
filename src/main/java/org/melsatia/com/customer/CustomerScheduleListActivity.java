/*
 * Lists the schedules of one customer, given by the "customerInfoBean" intent extra, and offers a
 * button to plan a new visit for that customer. Data is fetched on every resume and on each
 * pull-to-refresh. Both paths post a JSON "sObj" filter on a pool thread. A successful, checked
 * response replaces customerScheduleListBean. The adapter is created on the first load and
 * refreshed in place afterwards. The add icon opens CustomerAddNewVisitActivity prefilled with
 * this customer and the logged-in user.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerScheduleListRvAdapter;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.customer.bean.CustomerScheduleListBean;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class CustomerScheduleListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CustomerScheduleListActivity";

    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_add;
    private SmartRefreshLayout srl;
    private RecyclerView rv_list;

    private CustomerInfoBean customerInfoBean;


    private CustomerScheduleListRvAdapter customerScheduleListRvAdapter;
    private CustomerScheduleListBean customerScheduleListBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_schedule_list);
        initBundle();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means a plan added in the new-visit screen shows up on return.
        initData();

    }


    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                JsonObject jsonObject = new JsonObject();
                simpleDateFormat.format(date);
                jsonObject.addProperty("cur_date", "");
                // cur_date and cur_date_type go out as empty strings. cust_id is the customer's
                // kinder_id wrapped by Integer.valueOf so it is written as a JSON number. orderBy
                // is fixed to "person".
                jsonObject.addProperty("cust_id", Integer.valueOf(customerInfoBean.msg.obj.kinder_id));
                jsonObject.addProperty("cur_date_type", "");
                jsonObject.addProperty("orderBy", "person");

                OkGo.<String>post("http://www.crm-app.example/api/sale/selectSchemeListAjax")
                        .params("sObj", jsonObject.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                L.i(TAG, response.body());


                                try {
                                    // Nothing changes when checkRequest rejects the body. A
                                    // JSONException is only printed.
                                    if (NetWorkUtils.checkRequest(response.body())) {

                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerScheduleListBean = gson.fromJson(response.body(), CustomerScheduleListBean.class);

                                        // The first successful load creates the adapter and layout
                                        // manager. Later loads, from resume or refresh, swap the
                                        // data through setData and redraw the whole list.
                                        if (customerScheduleListRvAdapter == null) {

                                            customerScheduleListRvAdapter = new CustomerScheduleListRvAdapter(CustomerScheduleListActivity.this, customerScheduleListBean);
                                            rv_list.setLayoutManager(new LinearLayoutManager(CustomerScheduleListActivity.this));
                                            rv_list.setAdapter(customerScheduleListRvAdapter);
                                        } else {
                                            customerScheduleListRvAdapter.setData(customerScheduleListBean);
                                            customerScheduleListRvAdapter.notifyDataSetChanged();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // onFinish runs after success and after failure alike, so the
                                // pull-to-refresh indicator stops either way.
                                srl.finishRefresh();
                            }
                        });
            }
        });
    }

    private void initBundle() {
        // The extra is required: initView reads kinder_name from it right away, and initData reads
        // kinder_id.
        customerInfoBean = (CustomerInfoBean) getIntent().getSerializableExtra("customerInfoBean");
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        tv_title.setText(customerInfoBean.msg.obj.kinder_name);

        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);

        rv_list = (RecyclerView)findViewById(R.id.rv_list);

        srl = (SmartRefreshLayout)findViewById(R.id.srl);
        // Pull-down reloads the full list through initData. Load-more is disabled, since the
        // request has no paging.
        srl.setEnableRefresh(true);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        srl.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
                //新增拜访，培训等计划
                Intent intent = new Intent(this,CustomerAddNewVisitActivity.class);
              // The new-visit screen opens on the visit type: act_type "v" with default_type 1.
              intent.putExtra("act_type","v");//默认  v 是拜访，t 是培训
              intent.putExtra("default_type",1);//默认拜访
              //拼接listBean对象
                CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
                listBean.kinder_name = customerInfoBean.msg.obj.kinder_name;
                listBean.kinder_id = customerInfoBean.msg.obj.kinder_id;

                intent.putExtra("listBean",listBean);

                //拼接chooseBean对象
                CustomerChooseExecutorBean customerChooseExecutorBean = new CustomerChooseExecutorBean();
                CustomerChooseExecutorBean.MsgBean.ObjBean containObjBean = new CustomerChooseExecutorBean.MsgBean.ObjBean();
                containObjBean.id = CommonUtil.userInfo.msg.obj.id;
                containObjBean.head_pic = CommonUtil.userInfo.msg.obj.head_pic;
                containObjBean.name = CommonUtil.userInfo.msg.obj.name;
                // The logged-in user from CommonUtil.userInfo is put at position 0 of chooseList,
                // so they appear as a chosen executor when the screen opens.
                customerChooseExecutorBean.msg.chooseList.add(0,containObjBean);
                intent.putExtra("chooseBean",customerChooseExecutorBean);

                startActivity(intent);
        } else if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
                // The back row simply closes the list.
                finish();
        }
    }
}
