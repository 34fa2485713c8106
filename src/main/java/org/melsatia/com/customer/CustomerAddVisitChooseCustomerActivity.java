/*
 * Shows a server-backed list of customers for the user to pick from, with name search, a filter
 * popup, pull-to-refresh and load-more. Every list request posts the same form: userId, orderBy
 * "desc", page_no 1, the current page_size and a JSON "kinder" filter string. When the response
 * passes NetWorkUtils.checkRequest, it is parsed with Gson and the list adapter is rebuilt or
 * refilled. The filter popup is inflated anew on each opening, and its province, city and district
 * grids report back through three broadcast actions, each selection fetching the next level's
 * areas. The filter JSON built by search or by the popup's confirm button is kept in lastKinder,
 * so refresh and load-more repeat it.
 */
package org.melsatia.com.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerAddVisitChooseCustomerRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3CityRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3CustomerTypeRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3DistrictRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3ProvinceRvAdapter;
import org.melsatia.com.customer.bean.CustomerChooseBean;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.model.CityCodeInfo;
import org.json.JSONException;

/**
 * Handles the back, filter and add-customer taps through the single onClick switch below; the
 * popup's own buttons and section headers use anonymous listeners set in initRlChoose3.
 */
public class CustomerAddVisitChooseCustomerActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "CustomerAddVisitChooseCustomerActivity";
    /**
     * The receivers below listen for these three actions and read two extras from each intent:
     * boolean "isSelected" and String "areaCode".
     */
    private static final String BROADCAST_ACTION_PROVINCE = "broad_province";
    private static final String BROADCAST_ACTION_CITY = "broad_city";
    private static final String BROADCAST_ACTION_DISTRICT = "broad_district";
    private LinearLayout ll_back;
    private EditText et_search;
    private ImageView iv_choose;
    private TextView tv_choose;
    private LinearLayout ll_choose;
    private RecyclerView rv_choose_customer;
    private CustomerFragmentRvBean customerFragmentRvBean;
    private CustomerAddVisitChooseCustomerRvAdapter customerAddVisitChooseCustomerRvAdapter;
    private PopupWindow window3;
    private View gray_layout;
    private ImageView iv_add_customer;

    private TextView btn_choose_3_reset;
    private TextView btn_choose_3_confirm;

    private RecyclerView rv_choose_customer_src;
    private RecyclerView rv_choose_customer_type;
    private RecyclerView rv_choose_province;
    private RecyclerView rv_choose_city;
    private RecyclerView rv_choose_district;

    private CustomerChooseBean customerChooseBean;
    private LinearLayout ll_choose_customer_src;
    private LinearLayout ll_choose_customer_type;
    private LinearLayout ll_customer_type;
    private CustomerChoose3CustomerTypeRvAdapter customerChoose3CustomerTypeRvAdapter;
    private CustomerChoose3CustomerTypeRvAdapter customerChoose3CustomerSrcRvAdapter;
    private CustomerChoose3ProvinceRvAdapter customerChoose3ProvinceRvAdapter;
    private CustomerChoose3CityRvAdapter customerChoose3CityRvAdapter;
    private CustomerChoose3DistrictRvAdapter customerChoose3DistrictRvAdapter;
    private RelativeLayout rl_customer_type;
    private RelativeLayout rl_customer_src;
    private RelativeLayout rl_choose_province;
    private RelativeLayout rl_choose_city;
    private RelativeLayout rl_choose_district;
    private TextView tv_choose_city;
    /**
     * Expanded/collapsed state of each filter section. These are activity fields, so they keep
     * their values when a later popup is inflated with fresh views.
     */
    private boolean ll_choose_customer_type_isOpen = false;
    private boolean ll_choose_customer_src_isOpen = false;
    private boolean ll_choose_province_isOpen = false;
    private boolean ll_choose_city_isOpen = false;
    private boolean ll_choose_district_isOpen = false;
    private LinearLayout ll_choose_province;
    private LinearLayout ll_choose_city;
    private LinearLayout ll_choose_district;
    private ImageView iv_customer_type;
    private ImageView iv_customer_src;
    private ImageView iv_choose_province;
    private ImageView iv_choose_district;
    private ImageView iv_choose_city;
    /**
     * cityCode holds the areaCode that came with a province selection and is the parentCode used
     * to load cities. districtCode holds the areaCode of a selected city and is the parentCode
     * used to load districts.
     */
    private String cityCode;
    private String districtCode;
    private ProvinceBroadcastReceiver provinceBroadcastReceiver;
    private CityBroadcastReceiver cityBroadcastReceiver;
    private DistrictBroadcastReceiver districtBroadcastReceiver;
    private SmartRefreshLayout srl;
    /**
     * Only load-more changes this, adding 10 each time, and nothing lowers it again. page_no stays
     * 1, so each request re-fetches the list from the top with a larger size: 15, then 25, then 35
     * after two load-mores.
     */
    private int page_size = 15;
    /**
     * Source options parsed from the fixed JSON in initRvChooseCustomerSrc. The reset button
     * reuses them to rebuild the source grid without another parse.
     */
    private CustomerChooseBean customerChooseBeanSrc;
    /**
     * Null until search or the popup's confirm button sets it. initData sends an empty filter
     * without storing it, so refresh and load-more fall back to building that empty filter
     * themselves.
     */
    private String lastKinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_visit_choose_customer);
        // Views are bound before initData runs because its response callback writes to et_search
        // and rv_choose_customer.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New receiver objects are created and registered on every resume. This pairs with the
        // unregister calls in onPause; without them, each resume would leave another set of
        // receivers registered.
        initBr();
    }

    private void initBr() {
        provinceBroadcastReceiver = new ProvinceBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_PROVINCE);
        registerReceiver(provinceBroadcastReceiver, filter);

        cityBroadcastReceiver = new CityBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BROADCAST_ACTION_CITY);
        registerReceiver(cityBroadcastReceiver, filter1);

        districtBroadcastReceiver = new DistrictBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(BROADCAST_ACTION_DISTRICT);
        registerReceiver(districtBroadcastReceiver, filter2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the instances registered at the most recent resume, which are the ones the
        // fields now hold.
        unregisterReceiver(provinceBroadcastReceiver);
        unregisterReceiver(cityBroadcastReceiver);
        unregisterReceiver(districtBroadcastReceiver);
    }

    private void initView() {
        // ll_back and et_search are looked up through a different R class than the other views.
        // The ll_back case in onClick uses the same class, so the lookup and the case must change
        // together.
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_search = (EditText) findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        iv_choose = (ImageView) findViewById(R.id.iv_choose);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        ll_choose.setOnClickListener(this);
        rv_choose_customer = (RecyclerView) findViewById(R.id.rv_choose_customer);

        iv_add_customer = (ImageView) findViewById(R.id.iv_add_customer);
        iv_add_customer.setOnClickListener(this);

        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        // Refresh repeats the last filter, still with page_no 1. It keeps the current page_size,
        // so after two load-mores a refresh asks for 35 rows, not 15.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The pooled task only builds the filter and enqueues the OkGo request; all view
                // updates happen in the StringCallback.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("kinder_name", "");
                        obj.addProperty("area_code", "");
                        obj.addProperty("cust_level", "");
                        // Falls back to an all-empty filter when no search or confirm has happened
                        // yet, which matches the query initData sends.
                        String string = lastKinder != null ? lastKinder : obj.toString();
                        OkGo.<String>post("http://www.sales-app.example/api/sale/selectKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy", "desc")
                                .params("page_no", 1)
                                .params("page_size", page_size)
                                .params("kinder", string).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    // checkRequest decides whether the body is a usable result. If
                                    // it is not, or if it throws JSONException, the current list
                                    // and hint stay as they were.
                                    if (NetWorkUtils.checkRequest(body)) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerFragmentRvBean = gson.fromJson(body, CustomerFragmentRvBean.class);
                                        L.i(TAG, customerFragmentRvBean.toString());
                                        // The hint shows totalRow from the response, which is the
                                        // server's count and not the number of rows loaded.
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                        // A new adapter and layout manager replace the old ones,
                                        // not a data update, so the list is rebuilt from its first
                                        // row.
                                        customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerFragmentRvBean);
                                        rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCustomerActivity.this));
                                        rv_choose_customer.setAdapter(customerAddVisitChooseCustomerRvAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                // The refresh header is closed after a fixed 1500 ms, whether or not the request
                // has answered or failed by then.
                refreshLayout.finishRefresh(1500);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The size grows before the request is built. For example, 15 becomes 25
                        // and page 1 is asked for with 25 rows, so the whole list is replaced by a
                        // longer copy rather than appended to.
                        page_size += 10;
                        JsonObject obj = new JsonObject();
                        obj.addProperty("kinder_name", "");
                        obj.addProperty("area_code", "");
                        obj.addProperty("cust_level", "");
                        String string = lastKinder != null ? lastKinder : obj.toString();
                        OkGo.<String>post("http://www.sales-app.example/api/sale/selectKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy", "desc")
                                .params("page_no", 1)
                                .params("page_size", page_size)
                                .params("kinder", string).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    if (NetWorkUtils.checkRequest(body)) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerFragmentRvBean = gson.fromJson(body, CustomerFragmentRvBean.class);
                                        L.i(TAG, customerFragmentRvBean.toString());
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                        // If no adapter exists yet, because no earlier list
                                        // request has succeeded, only the hint is updated here.
                                        // Refresh, search or confirm are the paths that create the
                                        // adapter.
                                        if (customerAddVisitChooseCustomerRvAdapter == null) {
                                            return;
                                        }
                                        // The existing adapter is refilled and kept, unlike
                                        // refresh, which swaps in a new one.
                                        customerAddVisitChooseCustomerRvAdapter.setData(customerFragmentRvBean);
                                        customerAddVisitChooseCustomerRvAdapter.notifyDataSetChanged();
                                        // Scrolls to the index equal to the new list's size, which
                                        // moves the view to the end of the reloaded rows.
                                        rv_choose_customer.scrollToPosition(customerFragmentRvBean.msg.obj.list.size());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // onFinish runs after both success and failure, so the load-more
                                // footer is closed when the request ends and not after a fixed
                                // delay.
                                refreshLayout.finishLoadmore();
                            }
                        });
                    }
                });
            }
        });

        gray_layout = findViewById(R.id.gray_layout);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter triggers a search, so one key press sends one request.
                // That event is consumed, while the matching key-up falls through as unhandled.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 当用户按下回车键执行以下操作
                    L.i(TAG, "KEYCODE_ENTER");
                    // The trimmed text is searched even when empty, which then stores a filter
                    // whose kinder_name is "".
                    String kinder_name = et_search.getText().toString().trim();
                    // When offline, Enter is still consumed but no request is sent.
                    if (NetWorkUtils.isOffline) {
                    } else {
                        search(kinder_name);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * First load on creation uses an empty filter with the initial page_size of 15 and leaves
     * lastKinder untouched.
     */
    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject obj = new JsonObject();
                obj.addProperty("kinder_name", "");
                obj.addProperty("area_code", "");
                obj.addProperty("cust_level", "");
                String string = obj.toString();
                OkGo.<String>post("http://www.sales-app.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", "desc")
                        .params("page_no", 1)
                        .params("page_size", page_size)
                        .params("kinder", string).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            if (NetWorkUtils.checkRequest(body)) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                customerFragmentRvBean = gson.fromJson(body, CustomerFragmentRvBean.class);
                                L.i(TAG, customerFragmentRvBean.toString());
                                et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerFragmentRvBean);
                                rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCustomerActivity.this));
                                rv_choose_customer.setAdapter(customerAddVisitChooseCustomerRvAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Name search: area_code and cust_level are sent empty, so a search drops any filter chosen in
     * the popup. lastKinder is stored before the request is sent, so refresh and load-more repeat
     * this search even if the request fails.
     */
    public void search(final String kinder_name) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject obj = new JsonObject();
                obj.addProperty("kinder_name", kinder_name);
                obj.addProperty("area_code", "");
                obj.addProperty("cust_level", "");
                String string = obj.toString();
                lastKinder = string;
                OkGo.<String>post("http://www.sales-app.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", "desc")
                        .params("page_no", 1)
                        .params("page_size", page_size)
                        .params("kinder", string).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            if (NetWorkUtils.checkRequest(body)) {
                                Gson gson = new Gson();
                                customerFragmentRvBean = gson.fromJson(body, CustomerFragmentRvBean.class);
                                et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerFragmentRvBean);
                                rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCustomerActivity.this));
                                rv_choose_customer.setAdapter(customerAddVisitChooseCustomerRvAdapter);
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
        switch (v.getId()) {
            case R.id.iv_add_customer:
                // Opens the add-customer screen. Coming back does not reload the list, because
                // onResume only registers receivers.
                startActivity(new Intent(this, CustomerAddActivity.class));
                break;
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose:
                // A tap while the popup is showing closes it; the dismiss listener then restores
                // the header.
                if (window3 != null && window3.isShowing()) {
                    window3.dismiss();
                } else {
                    // A fresh popup view is inflated on each opening. initRlChoose3 reloads types
                    // and provinces from the server and rebuilds the source grid, so earlier
                    // selections in those grids are not shown again.
                    View v3 = getLayoutInflater().inflate(R.layout.popupwindow_customer_choose_3, null);
                    initRlChoose3(v3);
                    // ll_choose is disabled while the popup is up and enabled again 10 ms after
                    // dismiss. As a result, a tap on ll_choose that lands outside the popup only
                    // dismisses it and does not also reopen it.
                    ll_choose.setEnabled(false);
                    window3 = new PopupWindow(v3,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    window3.setAnimationStyle(R.style.popup_window_anim);
                    window3.setBackgroundDrawable(new BitmapDrawable());
                    window3.setFocusable(true);
                    window3.setOutsideTouchable(true);
                    window3.update();
                    // gray_layout covers the screen behind the popup while it is open; the dismiss
                    // listener hides it again.
                    gray_layout.setVisibility(View.VISIBLE);
                    window3.showAsDropDown(ll_choose, 0, 0);
                    tv_choose.setTextColor(Color.parseColor("#000000"));
                    window3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores the header text color that was darkened when the popup
                            // opened.
                            tv_choose.setTextColor(Color.parseColor("#575757"));
                            gray_layout.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose.setEnabled(true);
                                }
                            }, 10);

                        }
                    });
                }
                break;
        }
    }

    /**
     * Binds the views of a newly inflated popup and sets all of its listeners. The source grid is
     * filled right away, while customer types and provinces load asynchronously. City and district
     * grids get adapters only when a province or city selection arrives by broadcast. Adapter
     * fields from an earlier popup, such as a city or district adapter, stay in place until a new
     * load replaces them, and confirm reads whatever they hold.
     */
    private void initRlChoose3(View v3) {

        rl_customer_src = (RelativeLayout) v3.findViewById(R.id.rl_customer_src);
        ll_choose_customer_src = (LinearLayout) v3.findViewById(R.id.ll_choose_customer_src);
        rv_choose_customer_src = (RecyclerView) v3.findViewById(R.id.rv_choose_customer_src);
        initRvChooseCustomerSrc();

        rl_customer_type = (RelativeLayout) v3.findViewById(R.id.rl_customer_type);
        ll_choose_customer_type = (LinearLayout) v3.findViewById(R.id.ll_choose_customer_type);
        rv_choose_customer_type = (RecyclerView) v3.findViewById(R.id.rv_choose_customer_type);
        initRvChooseCustomerType();

        rl_choose_province = (RelativeLayout) v3.findViewById(R.id.rl_choose_province);
        ll_choose_province = (LinearLayout) v3.findViewById(R.id.ll_choose_province);
        rv_choose_province = (RecyclerView) v3.findViewById(R.id.rv_choose_province);
        initRvChooseProvince();

        tv_choose_city = (TextView) v3.findViewById(R.id.tv_choose_city);
        rl_choose_city = (RelativeLayout) v3.findViewById(R.id.rl_choose_city);
        ll_choose_city = (LinearLayout) v3.findViewById(R.id.ll_choose_city);
        rv_choose_city = (RecyclerView) v3.findViewById(R.id.rv_choose_city);

        rl_choose_district = (RelativeLayout) v3.findViewById(R.id.rl_choose_district);
        ll_choose_district = (LinearLayout) v3.findViewById(R.id.ll_choose_district);
        rv_choose_district = (RecyclerView) v3.findViewById(R.id.rv_choose_district);

        ll_customer_type = (LinearLayout) v3.findViewById(R.id.ll_customer_type);
        iv_customer_type = (ImageView) v3.findViewById(R.id.iv_customer_type);
        iv_customer_src = (ImageView) v3.findViewById(R.id.iv_customer_src);
        iv_choose_province = (ImageView) v3.findViewById(R.id.iv_choose_province);
        iv_choose_district = (ImageView) v3.findViewById(R.id.iv_choose_district);
        iv_choose_city = (ImageView) v3.findViewById(R.id.iv_choose_city);

        //重置按钮
        btn_choose_3_reset = (TextView) v3.findViewById(R.id.btn_choose_3_reset);
        btn_choose_3_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset rebuilds the type and source adapters from the beans kept by earlier
                // loads, reloads provinces and empties the city and district grids. It sends no
                // list request and leaves lastKinder unchanged.
                customerChoose3CustomerTypeRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerChooseBean);
                rv_choose_customer_type.setAdapter(customerChoose3CustomerTypeRvAdapter);
                customerChoose3CustomerSrcRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerChooseBeanSrc);
                rv_choose_customer_src.setAdapter(customerChoose3CustomerSrcRvAdapter);
                initRvChooseProvince();
                if (customerChoose3CityRvAdapter != null) {
                    customerChoose3CityRvAdapter.clear();
                }
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter.clear();
                }
            }
        });

        //确定按钮
        btn_choose_3_confirm = (TextView) v3.findViewById(R.id.btn_choose_3_confirm);
        btn_choose_3_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so its dismiss listener restores the header and
                // gray overlay while the request is still pending.
                window3.dismiss();
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("kinder_name", "");
                        String area_code = "";
                        // Each deeper level is added only when every level above it is set. With a
                        // province of "20" and no city chosen, area_code is just "20". A district
                        // code is ignored unless a city is also set.
                        if (customerChoose3ProvinceRvAdapter != null && !customerChoose3ProvinceRvAdapter.provinceCode.equals("")) {    //选择了省
                            area_code += customerChoose3ProvinceRvAdapter.provinceCode;
                            if (customerChoose3CityRvAdapter != null && !customerChoose3CityRvAdapter.cityCode.equals("")) {    //选择了市
                                area_code += "|" + customerChoose3CityRvAdapter.cityCode;
                                if (customerChoose3DistrictRvAdapter != null && !customerChoose3DistrictRvAdapter.distictCode.equals("")) { //选择了区
                                    area_code += "|" + customerChoose3DistrictRvAdapter.distictCode;
                                }
                            }
                        }
                        obj.addProperty("area_code", area_code);    //area_code：区域编号（“|”隔开）“20|2004|200401”
                        String cust_level = "";
                        // Joins the id of every entry in the type adapter's data with commas and
                        // no trailing comma. Ids 1 and 3 give "1,3", one id gives just that id,
                        // and an empty list or a missing adapter gives "".
                        for (int i = 0; customerChoose3CustomerTypeRvAdapter != null && i < customerChoose3CustomerTypeRvAdapter.data.size(); i++) {
                            if (i == customerChoose3CustomerTypeRvAdapter.data.size() - 1) {
                                cust_level += customerChoose3CustomerTypeRvAdapter.data.get(i).id;
                            } else {
                                cust_level += customerChoose3CustomerTypeRvAdapter.data.get(i).id + ",";
                            }
                        }
                        String src = "";
                        // This loop has no null check. It relies on the source adapter being
                        // created synchronously in initRlChoose3, before the confirm button can be
                        // tapped. It joins level_code values the same way, for example "A,S".
                        for (int i = 0; i < customerChoose3CustomerSrcRvAdapter.data.size(); i++) {
                            if (i == customerChoose3CustomerSrcRvAdapter.data.size() - 1) {
                                src += customerChoose3CustomerSrcRvAdapter.data.get(i).level_code;
                            } else {
                                src += customerChoose3CustomerSrcRvAdapter.data.get(i).level_code + ",";
                            }
                        }
                        L.i(TAG, "cust_level" + cust_level);
                        L.i(TAG, "area_code" + area_code);
                        L.i(TAG, "src" + src);
                        obj.addProperty("cust_level", cust_level);
                        // "src" is sent only by this query. kinder_name is sent empty above, so
                        // confirming the filter drops any earlier name search.
                        obj.addProperty("src", src);
                        String string = obj.toString();
                        // Stored so refresh and load-more repeat this filter until the next search
                        // or confirm replaces it.
                        lastKinder = string;
                        OkGo.<String>post("http://www.sales-app.example/api/sale/selectKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy", "desc")
                                .params("page_no", 1)
                                .params("page_size", page_size)
                                .params("kinder", string).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    if (NetWorkUtils.checkRequest(body)) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerFragmentRvBean = gson.fromJson(body, CustomerFragmentRvBean.class);
                                        L.i(TAG, customerFragmentRvBean.toString());
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                        customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerFragmentRvBean);
                                        rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCustomerActivity.this));
                                        rv_choose_customer.setAdapter(customerAddVisitChooseCustomerRvAdapter);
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

        //客户分类
        rl_customer_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each section header flips its open flag, shows or hides its grid and swaps the
                // arrow icon, down when open and up when closed. The four headers below follow the
                // same pattern with their own flag, grid and icon.
                if (!ll_choose_customer_type_isOpen) {
                    rv_choose_customer_type.setVisibility(View.VISIBLE);
                    ll_choose_customer_type_isOpen = true;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    rv_choose_customer_type.setVisibility(View.GONE);
                    ll_choose_customer_type_isOpen = false;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });

        //客户来源
        rl_customer_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_customer_src_isOpen) {
                    rv_choose_customer_src.setVisibility(View.VISIBLE);
                    ll_choose_customer_src_isOpen = true;
                    iv_customer_src.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    rv_choose_customer_src.setVisibility(View.GONE);
                    ll_choose_customer_src_isOpen = false;
                    iv_customer_src.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });

        //客户 省份
        rl_choose_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_province_isOpen) {
                    rv_choose_province.setVisibility(View.VISIBLE);
                    ll_choose_province_isOpen = true;
                    iv_choose_province.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    rv_choose_province.setVisibility(View.GONE);
                    ll_choose_province_isOpen = false;
                    iv_choose_province.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });

        //客户 城市
        rl_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city grid has content only after a province selection has loaded cities, so
                // opening it earlier shows an empty area.
                if (!ll_choose_city_isOpen) {
                    rv_choose_city.setVisibility(View.VISIBLE);
                    ll_choose_city_isOpen = true;
                    iv_choose_city.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    rv_choose_city.setVisibility(View.GONE);
                    ll_choose_city_isOpen = false;
                    iv_choose_city.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });

        //客户 区域
        rl_choose_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_district_isOpen) {
                    rv_choose_district.setVisibility(View.VISIBLE);
                    ll_choose_district_isOpen = true;
                    iv_choose_district.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    rv_choose_district.setVisibility(View.GONE);
                    ll_choose_district_isOpen = false;
                    iv_choose_district.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });


    }

    /**
     * Source options come from a fixed four-entry JSON string, with no network request. They are
     * shown in a three-column grid using the same adapter class as customer types, and confirm
     * reads their level_code values.
     */
    private void initRvChooseCustomerSrc() {
        Gson gson = new Gson();
        gson.serializeNulls();
        customerChooseBeanSrc = gson.fromJson("{\"msg\":{\"success\":true,\"obj\":[{\"creator\":1,\"level_name\":\"销售添加\",\"level_code\":\"A\",\"id\":1,\"create_date\":\"2017-08-16 22:29:46\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"},{\"creator\":1,\"level_name\":\"自录入\",\"level_code\":\"S\",\"id\":2,\"create_date\":\"2017-08-16 22:37:02\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"},{\"creator\":1,\"level_name\":\"专家录入\",\"level_code\":\"E\",\"id\":2,\"create_date\":\"2017-08-16 22:37:02\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"},{\"creator\":1,\"level_name\":\"区管录入\",\"level_code\":\"D\",\"id\":3,\"create_date\":\"2017-08-16 22:37:02\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"}],\"message\":null}}",
                CustomerChooseBean.class);
        customerChoose3CustomerSrcRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(this, customerChooseBeanSrc);
        rv_choose_customer_src.setLayoutManager(new GridLayoutManager(this, 3));
        rv_choose_customer_src.setAdapter(customerChoose3CustomerSrcRvAdapter);
    }

    /**
     * Loads the districts under the given city code. Each success replaces the district adapter,
     * so any earlier district choice is dropped. On a failed check or JSONException the previous
     * adapter stays.
     */
    private void initRvChooseDistrict(final String areaCode) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.sales-app.example/api/user/selectAdminAreaByParentCode")
                        .params("parentCode", areaCode).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw response is logged before the check.
                        L.i(TAG, response.body());
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                customerChoose3DistrictRvAdapter = new CustomerChoose3DistrictRvAdapter(CustomerAddVisitChooseCustomerActivity.this, cityCodeInfo);
                                rv_choose_district.setAdapter(customerChoose3DistrictRvAdapter);
                                rv_choose_district.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCustomerActivity.this, 3));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the cities under the given province code and replaces the city adapter on success,
     * which also drops the previously picked city.
     */
    private void initRvChooseCity(final String areacode) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.sales-app.example/api/user/selectAdminAreaByParentCode")
                        .params("parentCode", areacode).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                customerChoose3CityRvAdapter = new CustomerChoose3CityRvAdapter(CustomerAddVisitChooseCustomerActivity.this, cityCodeInfo);
                                rv_choose_city.setAdapter(customerChoose3CityRvAdapter);
                                rv_choose_city.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCustomerActivity.this, 3));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts with no parentCode, unlike the city and district loaders. It is called from
     * initRlChoose3, from reset and when a province is deselected, and each success replaces the
     * province adapter.
     */
    private void initRvChooseProvince() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.sales-app.example/api/user/selectAdminAreaByParentCode").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                customerChoose3ProvinceRvAdapter = new CustomerChoose3ProvinceRvAdapter(CustomerAddVisitChooseCustomerActivity.this, cityCodeInfo);
                                rv_choose_province.setAdapter(customerChoose3ProvinceRvAdapter);
                                rv_choose_province.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCustomerActivity.this, 3));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the customer-type options. The parsed bean is kept in customerChooseBean so reset
     * can rebuild the grid without another request.
     */
    private void initRvChooseCustomerType() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.sales-app.example/api/sale/selectCustLevelAjax").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            if (NetWorkUtils.checkRequest(body)) {
                                L.i(TAG, body);
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                customerChooseBean = gson.fromJson(body, CustomerChooseBean.class);
                                customerChoose3CustomerTypeRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(CustomerAddVisitChooseCustomerActivity.this, customerChooseBean);
                                rv_choose_customer_type.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCustomerActivity.this, 3));
                                rv_choose_customer_type.setAdapter(customerChoose3CustomerTypeRvAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Province selection: the received areaCode is saved as cityCode and the cities under it are
     * loaded. On deselect, provinces are reloaded and the city and district grids are emptied. A
     * new province selection does not clear the district grid; it keeps its old items until a city
     * is chosen.
     */
    class ProvinceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG, "onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected", false);
            if (isSelected) {
                cityCode = intent.getStringExtra("areaCode");
                initRvChooseCity(cityCode);
            } else {
                initRvChooseProvince();
                if (customerChoose3CityRvAdapter != null) {
                    customerChoose3CityRvAdapter.clear();
                }
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter.clear();
                }
            }
        }
    }

    /**
     * City selection: the areaCode is saved as districtCode and its districts are loaded. On
     * deselect, districts are emptied and cities are reloaded under cityCode, the last selected
     * province.
     */
    class CityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG, "onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected", false);
            if (isSelected) {
                districtCode = intent.getStringExtra("areaCode");
                initRvChooseDistrict(districtCode);
            } else {
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter.clear();
                }
                initRvChooseCity(cityCode);
            }
        }
    }

    /**
     * On deselect, the districts under districtCode are reloaded. The chosen district is not
     * stored here; confirm reads it from the district adapter's distictCode.
     */
    class DistrictBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG, "onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected", false);
            if (isSelected) {
                String areaCode = intent.getStringExtra("areaCode");

            } else {
                initRvChooseDistrict(districtCode);
            }
        }
    }
}
