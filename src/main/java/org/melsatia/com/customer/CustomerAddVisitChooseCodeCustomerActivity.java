/*
 * Shows a pull-to-refresh list of customers from a list endpoint and lets the user narrow it by a
 * typed name or by a popup filter of customer type plus a province, city and district cascade.
 * Every list query sends a JSON "kinder" string with kinder_name, area_code and cust_level. The
 * string sent by search or by the filter's confirm button is kept in lastKinder so that refresh
 * and load-more repeat it. The filter's area lists are loaded from an area endpoint by parent
 * code, and broadcasts carrying isSelected and areaCode extras drive loading the next level or
 * resetting lower ones. Requests start on CcThreadPoolUtils and their OkGo string callbacks
 * replace or update the adapters. Receivers exist only between onResume and onPause, so area
 * broadcasts are handled only while the activity is in the foreground.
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
import android.view.View.OnClickListener;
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
import com.lzy.okgo.request.PostRequest;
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
 * Serves as the click listener for the back, filter-header and add buttons; all other views get
 * anonymous listeners.
 */
public class CustomerAddVisitChooseCodeCustomerActivity extends BaseActivity implements OnClickListener{

    /**
     * Log tag passed to L.i; its text differs from the class name, so log filtering must use this
     * exact string.
     */
    private static final String TAG = "CustomerAddVisitChooseCustomerActivity";
    private RecyclerView rv_choose_customer;
    private LinearLayout ll_back;
    private EditText et_search;
    private CustomerFragmentRvBean customerFragmentRvBean;
    private CustomerAddVisitChooseCustomerRvAdapter customerAddVisitChooseCustomerRvAdapter;
    private ImageView iv_choose;
    private TextView tv_choose;
    private LinearLayout ll_choose;
    private PopupWindow window3;
    private RecyclerView rv_choose_customer_type;
    private RecyclerView rv_choose_province;
    private LinearLayout ll_choose_customer_type;
    private RelativeLayout rl_customer_type;
    private TextView tv_choose_city;
    private RelativeLayout rl_choose_province;
    private LinearLayout ll_choose_province;
    private RecyclerView rv_choose_city;
    private RelativeLayout rl_choose_city;
    private LinearLayout ll_choose_city;
    private RecyclerView rv_choose_district;
    private RelativeLayout rl_choose_district;
    private LinearLayout ll_choose_district;
    private LinearLayout ll_customer_type;
    private ImageView iv_customer_type;
    private ImageView iv_choose_province;
    private ImageView iv_choose_district;
    private CustomerChooseBean customerChooseBean;
    private CustomerChoose3CustomerTypeRvAdapter customerChoose3CustomerTypeRvAdapter;
    private CustomerChoose3ProvinceRvAdapter customerChoose3ProvinceRvAdapter;
    private ImageView iv_choose_city;
    private TextView btn_choose_3_reset;
    private TextView btn_choose_3_confirm;
    private CustomerChoose3CityRvAdapter customerChoose3CityRvAdapter;
    private CustomerChoose3DistrictRvAdapter customerChoose3DistrictRvAdapter;
    private ProvinceBroadcastReceiver provinceBroadcastReceiver;
    private CityBroadcastReceiver cityBroadcastReceiver;
    private DistrictBroadcastReceiver districtBroadcastReceiver;
    /**
     * Actions the three receivers listen for; a sender must use exactly these values, and each
     * receiver reads the boolean extra "isSelected" (default false) and the string extra
     * "areaCode".
     */
    private static final String BROADCAST_ACTION_PROVINCE = "broad_province";
    private static final String BROADCAST_ACTION_CITY = "broad_city";
    private static final String BROADCAST_ACTION_DISTRICT = "broad_district";
    /**
     * Holds the areaCode of the last province pick; it is the parent code used to reload the city
     * list when a city is deselected.
     */
    private String cityCode;
    /**
     * Holds the areaCode of the last city pick; it is the parent code used to reload the district
     * list when a district is deselected.
     */
    private String districtCode;
    /**
     * Open or closed state of the four collapsible sections in the filter popup; each header click
     * flips its flag, shows or hides its list and swaps the arrow icon.
     */
    private boolean ll_choose_customer_type_isOpen = false;
    private boolean ll_choose_province_isOpen = false;
    private boolean ll_choose_city_isOpen = false;
    private boolean ll_choose_district_isOpen = false;
    /**
     * Row count requested while page_no stays fixed at 1; load-more grows it by 10 and later
     * queries keep the grown size, e.g. 15, then 25, then 35 after two load-mores, and a later
     * search or confirm still asks for 35.
     */
    private int page_size = 15;
    /**
     * JSON kinder string of the last search or filter confirm; null until one of them runs and
     * never reset afterwards. It is written and read on pool threads, hence volatile.
     */
    private volatile String lastKinder;
    /**
     * Dimming overlay made visible when the filter popup opens and hidden by the popup's dismiss
     * listener.
     */
    private View gray_layout;
    private ImageView iv_add_customer;
    private SmartRefreshLayout srl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_visit_choose_customer);
        // initView must run before initData because the load callbacks write to et_search and
        // rv_choose_customer, which are bound there.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume and is paired with unregistering in onPause, so
        // each foreground period has exactly one set of receivers.
        initBr();
    }

    /**
     * Builds new receiver instances each time, so the fields always hold the very objects that
     * onPause unregisters.
     */
    private void initBr() {
        provinceBroadcastReceiver = new ProvinceBroadcastReceiver();
        IntentFilter provinceIntentFilter = new IntentFilter();
        provinceIntentFilter.addAction(BROADCAST_ACTION_PROVINCE);
        registerReceiver(provinceBroadcastReceiver,provinceIntentFilter);
        cityBroadcastReceiver = new CityBroadcastReceiver();
        IntentFilter cityIntentFilter = new IntentFilter();
        cityIntentFilter.addAction(BROADCAST_ACTION_CITY);
        registerReceiver(cityBroadcastReceiver,cityIntentFilter);
        districtBroadcastReceiver = new DistrictBroadcastReceiver();
        IntentFilter districtIntentFilter = new IntentFilter();
        districtIntentFilter.addAction(BROADCAST_ACTION_DISTRICT);
        registerReceiver(districtBroadcastReceiver,districtIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receivers created in initBr; the activity lifecycle always runs onResume
        // before onPause, so the fields are set here.
        unregisterReceiver(provinceBroadcastReceiver);
        unregisterReceiver(cityBroadcastReceiver);
        unregisterReceiver(districtBroadcastReceiver);
    }

    private void initView() {
        // ll_back and et_search are looked up through the R class of another package, so those ids
        // must exist in that package's resources.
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
        // Both pull-down refresh and pull-up load-more are enabled; neither fetches a next page,
        // both re-query page 1.
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh asks for page 1 with the current page_size and the last filter, then
                // rebuilds the adapter from scratch.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("kinder_name","");
                        jsonObject.addProperty("area_code","");
                        jsonObject.addProperty("cust_level","");

                        String s = jsonObject.toString();
                        // Falls back to the all-empty filter only before any search or confirm has
                        // run; after that, refresh keeps the user's filter.
                        if (lastKinder != null) {
                            s = lastKinder;
                        }
                        // userId comes from the logged-in user in CommonUtil.userInfo; orderBy
                        // "desc" and page_no 1 are the same in every list query of this activity.
                        PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/sale/selectContractKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy","desc")
                                .params("page_no",1)
                                .params("page_size",page_size)
                                .params("kinder",s)
                                ;
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                try {
                                    // checkRequest may throw JSONException, which is caught below;
                                    // when it returns false, nothing on screen changes.
                                    if (NetWorkUtils.checkRequest(s)) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerFragmentRvBean = gson.fromJson(s, CustomerFragmentRvBean.class);
                                        L.i(TAG,customerFragmentRvBean.toString());
                                        // The hint shows the server's totalRow count, so the empty
                                        // search box tells the user how many entries match the
                                        // current query.
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                        customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, customerFragmentRvBean);
                                        rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this));
                                        rv_choose_customer.setAdapter(customerAddVisitChooseCustomerRvAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                // The refresh indicator is closed after a fixed 1500 ms, independent of when or
                // whether the request completes.
                refreshlayout.finishRefresh(1500);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Grows the requested size instead of advancing page_no, so each load-more
                        // refetches the whole list, e.g. 25 rows after the first one, and the
                        // adapter receives the full result.
                        page_size+=10;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("kinder_name","");
                        jsonObject.addProperty("area_code","");
                        jsonObject.addProperty("cust_level","");

                        String s = jsonObject.toString();
                        if (lastKinder != null) {
                            s = lastKinder;
                        }
                        PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/sale/selectContractKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy","desc")
                                .params("page_no",1)
                                .params("page_size",page_size)
                                .params("kinder",s)
                                ;
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();

                                try {
                                    if (NetWorkUtils.checkRequest(s)) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerFragmentRvBean = gson.fromJson(s, CustomerFragmentRvBean.class);
                                        L.i(TAG,customerFragmentRvBean.toString());
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                        // If no earlier load has created an adapter, the response
                                        // only updates the hint and the list stays empty.
                                        if (customerAddVisitChooseCustomerRvAdapter == null) {
                                            return;
                                        }
                                        // Unlike the other loaders, this keeps the existing
                                        // adapter and swaps in the new data.
                                        customerAddVisitChooseCustomerRvAdapter.setData(customerFragmentRvBean);
                                        customerAddVisitChooseCustomerRvAdapter.notifyDataSetChanged();

                                        // Scrolls to the position equal to the number of rows now
                                        // held, which moves the view to the end of the enlarged
                                        // list.
                                        rv_choose_customer.scrollToPosition(customerFragmentRvBean.msg.obj.list.size());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                refreshlayout.finishLoadmore();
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
                // Reacts only to the down event of ENTER, so one key press starts one search
                // rather than two.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    L.i(TAG, "KEYCODE_ENTER");
                    String s = et_search.getText().toString().trim();
                    // Both branches return true, which consumes the key so no newline reaches the
                    // field; when offline the press is swallowed without a request.
                    if (NetWorkUtils.isOffline) {
                        return true;
                    }else {
                        search(s);
                    }
                    return true;
                }
                return false;
            }
        });
    }
    private void initData() {
        // First load of page 1 with page_size rows and an empty filter; lastKinder is not
        // consulted because nothing has set it yet.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name","");
                jsonObject.addProperty("area_code","");
                jsonObject.addProperty("cust_level","");

                String s = jsonObject.toString();
                PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/sale/selectContractKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy","desc")
                        .params("page_no",1)
                        .params("page_size",page_size)
                        .params("kinder",s)
                        ;
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        try {
                            if (NetWorkUtils.checkRequest(s)) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                customerFragmentRvBean = gson.fromJson(s, CustomerFragmentRvBean.class);
                                L.i(TAG,customerFragmentRvBean.toString());
                                et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                // Each successful full load creates a new adapter and layout
                                // manager; load-more can update the list only after this first
                                // adapter exists.
                                customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this,customerFragmentRvBean);
                                rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this));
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
     * 搜索功能
     * @param kinder_name
     */
    public void search(final String kinder_name) {
        // Runs a name-only search: area_code and cust_level are sent empty, so a typed search
        // drops any popup filter, and an empty box sends an empty kinder_name.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name",kinder_name);
                jsonObject.addProperty("area_code","");
                jsonObject.addProperty("cust_level","");

                String s = jsonObject.toString();
                // Stored before the request is sent, so refresh and load-more reuse this name
                // filter even if the request fails.
                lastKinder = s;
                PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/sale/selectContractKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy","desc")
                        .params("page_no",1)
                        .params("page_size",page_size)
                        .params("kinder",s)
                        ;
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        try {
                            if (NetWorkUtils.checkRequest(s)) {
                                Gson gson = new Gson();
                                customerFragmentRvBean = gson.fromJson(s, CustomerFragmentRvBean.class);
                                et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, customerFragmentRvBean);
                                rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this));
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
        // Handles three ids: back finishes the activity, ll_choose toggles the filter popup and
        // iv_add_customer opens CustomerAddActivity.
        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose:
                // A tap while the popup shows closes it; otherwise a fresh view is inflated and
                // every filter list is reloaded, so the previous popup's choices are not carried
                // over.
                if (window3 != null && window3.isShowing()) {
                    window3.dismiss();
                } else {
                    View inflate = getLayoutInflater().inflate(R.layout.popupwindow_customer_choose_3, null);
                    initRlChoose3(inflate);
                    // ll_choose stays disabled while the popup is up; the dismiss listener
                    // re-enables it.
                    ll_choose.setEnabled(false);
                    // Width matches the parent and height is a fixed 1500 pixels.
                    window3 = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 1500);
                    //设置动画
                    window3.setAnimationStyle(R.style.popup_window_anim);
                    //设置背景
                    window3.setBackgroundDrawable(new BitmapDrawable());
                    // Focusable and outside-touchable together with the background drawable let a
                    // touch outside the popup or the back key dismiss it, which runs the dismiss
                    // listener below.
                    window3.setFocusable(true);
                    window3.setOutsideTouchable(true);
                    window3.update();
                    gray_layout.setVisibility(View.VISIBLE);
                    // Anchors the popup directly below the filter header with no offset.
                    window3.showAsDropDown(ll_choose,0,0);
                    // Dark header text marks the filter as open; the dismiss listener restores the
                    // grey colour.
                    tv_choose.setTextColor(Color.parseColor("#000000"));
                    window3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_choose.setTextColor(Color.parseColor("#575757"));
                            gray_layout.setVisibility(View.GONE);
                            // Re-enabling is posted 10 ms later instead of done at once, so a
                            // touch on ll_choose that caused the dismissal is not also taken as a
                            // click that reopens the popup.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose.setEnabled(true);
                                }
                            },10);
                        }
                    });
                }
                break;
            case R.id.iv_add_customer:
                Intent i = new Intent(this, CustomerAddActivity.class);
                startActivity(i);
                break;
        }

    }

    /**
     * 显示筛选列表
     * @param v
     */
    private void initRlChoose3(View v) {
        /**
         * 客户类型
         */
        rl_customer_type = (RelativeLayout)v.findViewById(R.id.rl_customer_type);
        // Binds the views of the freshly inflated popup and immediately starts loading customer
        // types and provinces; the city and district lists stay empty until a province or city
        // broadcast arrives.
        ll_choose_customer_type = (LinearLayout)v.findViewById(R.id.ll_choose_customer_type);
        rv_choose_customer_type = v.findViewById(R.id.rv_choose_customer_type);
        initRvChooseCustomerType();

        /**
         * 省
         */
        rl_choose_province = (RelativeLayout)v.findViewById(R.id.rl_choose_province);
        ll_choose_province = (LinearLayout)v.findViewById(R.id.ll_choose_province);
        rv_choose_province = v.findViewById(R.id.rv_choose_province);
        initRvChooseProvince();
        /**
         * 市
         */
        tv_choose_city = v.findViewById(R.id.tv_choose_city);
        rl_choose_city = v.findViewById(R.id.rl_choose_city);
        ll_choose_city = (LinearLayout)v.findViewById(R.id.ll_choose_city);
        rv_choose_city = v.findViewById(R.id.rv_choose_city);
        /**
         * 区
         */
        rl_choose_district = (RelativeLayout)v.findViewById(R.id.rl_choose_district);
        ll_choose_district = (LinearLayout)v.findViewById(R.id.ll_choose_district);
        rv_choose_district = v.findViewById(R.id.rv_choose_district);
        ll_customer_type = (LinearLayout)v.findViewById(R.id.ll_customer_type);

        /**
         * 更换图片
         */
        iv_customer_type = v.findViewById(R.id.iv_customer_type);
        iv_choose_province = v.findViewById(R.id.iv_choose_province);
        iv_choose_district = v.findViewById(R.id.iv_choose_district);
        iv_choose_city = v.findViewById(R.id.iv_choose_city);
        /**
         * 重选
         */
        btn_choose_3_reset = (TextView)v.findViewById(R.id.btn_choose_3_reset);
        btn_choose_3_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset rebuilds the type adapter from the cached customerChooseBean without a new
                // request, reloads the provinces and empties the city and district lists; the
                // popup stays open and the customer list is not re-queried.
                customerChoose3CustomerTypeRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, customerChooseBean);
                rv_choose_customer_type.setAdapter(customerChoose3CustomerTypeRvAdapter);
                initRvChooseProvince();
                if (customerChoose3CityRvAdapter != null) {
                    customerChoose3CityRvAdapter.clear();
                }
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter.clear();
                }

            }
        });
        /**
         * 确定
         */
        btn_choose_3_confirm = (TextView)v.findViewById(R.id.btn_choose_3_confirm);
        btn_choose_3_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the overlay clears and ll_choose is re-enabled while the
                // query runs in the background.
                window3.dismiss();
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("kinder_name","");


                        // Builds area_code one level at a time, joined with "|", and stops at the
                        // first empty level: province P, city C and district D give "P|C|D", while
                        // an empty city code gives just "P" even if a district code is set.
                        String area_code = "";
                        // The null checks cover lists that were never loaded; each adapter's code
                        // field must be non-null for the equals call.
                        if (customerChoose3ProvinceRvAdapter != null && !customerChoose3ProvinceRvAdapter.provinceCode.equals("")) {
                            area_code += customerChoose3ProvinceRvAdapter.provinceCode;
                            if (customerChoose3CityRvAdapter != null && !customerChoose3CityRvAdapter.cityCode.equals("")){
                                area_code += "|"+customerChoose3CityRvAdapter.cityCode;
                                if (customerChoose3DistrictRvAdapter != null && !customerChoose3DistrictRvAdapter.distictCode.equals("")) {
                                    area_code += "|"+customerChoose3DistrictRvAdapter.distictCode;

                                }

                            }
                        }

                        jsonObject.addProperty("area_code",area_code);

                        String cust_level = "";
                        // Joins the id of every entry in the type adapter's data with commas and
                        // no trailing comma, e.g. ids 1, 2 and 3 give "1,2,3"; with no adapter or
                        // an empty list, cust_level stays empty.
                        for (int i = 0; customerChoose3CustomerTypeRvAdapter != null && i < customerChoose3CustomerTypeRvAdapter.data.size(); i++) {
                            if (i == customerChoose3CustomerTypeRvAdapter.data.size() - 1) {
                                cust_level += customerChoose3CustomerTypeRvAdapter.data.get(i).id;
                            }else {
                                cust_level += customerChoose3CustomerTypeRvAdapter.data.get(i).id+",";
                            }
                        }
                        L.i(TAG,"cust_level"+cust_level);
                        L.i(TAG,"area_code"+area_code);
                        jsonObject.addProperty("cust_level",cust_level);
                        String s = jsonObject.toString();
                        // Saved so refresh and load-more repeat this filter; kinder_name is empty
                        // here, so confirming discards any typed search.
                        lastKinder = s;
                        PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/sale/selectContractKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy","desc")
                                .params("page_no",1)
                                .params("page_size",page_size)
                                .params("kinder",s)
                                ;
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                try {
                                    if (NetWorkUtils.checkRequest(s)) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerFragmentRvBean = gson.fromJson(s, CustomerFragmentRvBean.class);
                                        L.i(TAG,customerFragmentRvBean.toString());
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                        customerAddVisitChooseCustomerRvAdapter = new CustomerAddVisitChooseCustomerRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, customerFragmentRvBean);
                                        rv_choose_customer.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this));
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


        rl_customer_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked before acting, so the visible state, the flag and the arrow
                // change together; the province, city and district headers below follow the same
                // pattern.
                if (!ll_choose_customer_type_isOpen) {
                    rv_choose_customer_type.setVisibility(View.VISIBLE);
                    ll_choose_customer_type_isOpen = true;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_down);
                }else {
                    rv_choose_customer_type.setVisibility(View.GONE);
                    ll_choose_customer_type_isOpen = false;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_up);
                }

            }
        });
        rl_choose_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_province_isOpen) {
                    rv_choose_province.setVisibility(View.VISIBLE);
                    ll_choose_province_isOpen = true;
                    iv_choose_province.setImageResource(R.drawable.customer_arrow_down);
                }else {
                    rv_choose_province.setVisibility(View.GONE);
                    ll_choose_province_isOpen = false;
                    iv_choose_province.setImageResource(R.drawable.customer_arrow_up);
                }

            }
        });
        rl_choose_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_city_isOpen) {
                    rv_choose_city.setVisibility(View.VISIBLE);
                    ll_choose_city_isOpen = true;
                    iv_choose_city.setImageResource(R.drawable.customer_arrow_down);
                }else {
                    rv_choose_city.setVisibility(View.GONE);
                    ll_choose_city_isOpen = false;
                    iv_choose_city.setImageResource(R.drawable.customer_arrow_up);
                }

            }
        });
        rl_choose_district.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_district_isOpen) {
                    rv_choose_district.setVisibility(View.VISIBLE);
                    ll_choose_district_isOpen = true;
                    iv_choose_district.setImageResource(R.drawable.customer_arrow_down);
                }else {
                    rv_choose_district.setVisibility(View.GONE);
                    ll_choose_district_isOpen = false;
                    iv_choose_district.setImageResource(R.drawable.customer_arrow_up);
                }

            }
        });
    }

    /**
     * Requests the areas whose parent is areaCode and shows them in a three-column grid under a
     * new district adapter, replacing any earlier one.
     */
    private void initRvChooseDistrict(final String areaCode) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/user/selectAdminAreaByParentCode")
                        .params("parentCode", areaCode);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                customerChoose3DistrictRvAdapter = new CustomerChoose3DistrictRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, cityCodeInfo);
                                rv_choose_district.setAdapter(customerChoose3DistrictRvAdapter);
                                rv_choose_district.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this, 3));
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
     * Same area request as the district loader, but for the city list; the parent code passed in
     * is the code from the last province broadcast.
     */
    private void initRvChooseCity(final String areacode ) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/user/selectAdminAreaByParentCode")
                        .params("parentCode", areacode);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                customerChoose3CityRvAdapter = new CustomerChoose3CityRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, cityCodeInfo);
                                rv_choose_city.setAdapter(customerChoose3CityRvAdapter);
                                rv_choose_city.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this, 3));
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
     * Posts to the area endpoint without a parentCode to get the top-level list shown as
     * provinces; this runs on every popup open, on reset and on province deselection, each time
     * with a new adapter.
     */
    private void initRvChooseProvince() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest<String> request = OkGo
                        .<String>post("http://api.sales.example/api/user/selectAdminAreaByParentCode")
                        ;
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                customerChoose3ProvinceRvAdapter = new CustomerChoose3ProvinceRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, cityCodeInfo);
                                rv_choose_province.setAdapter(customerChoose3ProvinceRvAdapter);
                                rv_choose_province.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this, 3));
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
     * Fetches the customer-type list, caches it in customerChooseBean for the reset button, and
     * shows it in a three-column grid.
     */
    private void initRvChooseCustomerType() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest<String> request = OkGo.<String>post("http://api.sales.example/api/sale/selectCustLevelAjax")
                        ;
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();

                        try {
                            if (NetWorkUtils.checkRequest(s)) {
                                L.i(TAG, s);
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                customerChooseBean = gson.fromJson(s, CustomerChooseBean.class);
                                customerChoose3CustomerTypeRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(CustomerAddVisitChooseCodeCustomerActivity.this, customerChooseBean);
                                rv_choose_customer_type.setLayoutManager(new GridLayoutManager(CustomerAddVisitChooseCodeCustomerActivity.this, 3));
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
     * On a province selection, loads the cities under its areaCode. On a deselection, reloads the
     * provinces and empties the city and district lists, whose codes would no longer fall under a
     * chosen province.
     */
    class ProvinceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG,"onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected",false);
            if (isSelected) {
                cityCode = intent.getStringExtra("areaCode");
                initRvChooseCity(cityCode);
            }else {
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
     * On a city selection, loads the districts under its areaCode. On a deselection, empties the
     * districts and reloads the cities of the last picked province from cityCode.
     */
    class CityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG,"onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected",false);
            if (isSelected) {
                districtCode = intent.getStringExtra("areaCode");
                initRvChooseDistrict(districtCode);
            }else {
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter.clear();
                }
                initRvChooseCity(cityCode);
            }
        }
    }
    /**
     * Only a deselection has an effect here: it reloads the district list of the last picked city
     * from districtCode.
     */
    class DistrictBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG,"onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected",false);
            if (isSelected) {
                String areaCode = intent.getStringExtra("areaCode");
            }else {
                initRvChooseDistrict(districtCode);
            }
        }
    }
}
