/*
 * Shows the signed-in user's customer list in a RecyclerView and keeps it in step with sorting,
 * keyword search, a special-attention filter and a popup filter by customer type, source and
 * region. Every list load builds a kinder JSON object with name, area code, level and sometimes a
 * source or special flag. It posts that object with the user id, an order, page_no 1 and a page
 * size to one list endpoint from a CcThreadPoolUtils task, parses the reply with Gson into
 * customerFragmentRvBean, and rebinds or refreshes customerFragmentRvAdapter. The popup's
 * province, city and district grids chain through three broadcasts that are registered in onResume
 * and unregistered in onPause. A separate no-data broadcast, registered in onCreateView and
 * removed in onDestroyView, shows or hides the empty view.
 */
package org.melsatia.com.main.fragment;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.wang.avi.AVLoadingIndicatorView;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseFragment;
import org.melsatia.com.customer.CustomerAddActivity;
import org.melsatia.com.customer.adapter.CustomerChoose3CityRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3CustomerTypeRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3DistrictRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChoose3ProvinceRvAdapter;
import org.melsatia.com.customer.bean.CustomerChooseBean;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.main.adapter.CustomerFragmentRvAdapter;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.model.CityCodeInfo;
import org.json.JSONException;

import qqkj.qqkj_library.broadcast.BroadCastUtil;

/**
 * Fragment that handles its own clicks: onClick switches on view ids for the add button, both
 * popup headers, the search bar, the special-attention row and the clear-search icon. Most of its
 * state is view references and adapters, which are filled in when views inflate or when network
 * replies arrive, so any field may still be null before the first matching reply.
 */
public class CustomerFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CustomerFragment";
    /**
     * Row count sent with list requests. It starts at 30 and grows by 10 on each load-more, and
     * nothing shown here resets it. After two load-mores, later refresh, resume and sort requests
     * therefore ask for 50 rows. Search, special-attention and popup-filter requests send 999
     * instead.
     */
    private int page_size = 30;
    private View view;


    private LinearLayout ll_search;
    private TextView et_search, tv_choose_1, tv_choose_2, tv_choose_city, tv_choose_3;
    private RecyclerView rv_customer, rv_choose_customer_type, rv_choose_city, rv_choose_customer_src;
    private LinearLayout ll_choose_1, ll_choose_3;
    private ImageView iv_choose_1;
    private RefreshLayout srl;
    private View gray_layout;
    private ImageView iv_choose_all, iv_choose_name, iv_choose_new, iv_choose_long;
    private AVLoadingIndicatorView avi;
    private CustomerFragmentRvAdapter customerFragmentRvAdapter;
    private CustomerFragmentRvBean customerFragmentRvBean;
    private CustomerChoose3CustomerTypeRvAdapter customerChoose3CustomerTypeRvAdapter;
    private CustomerChoose3CustomerTypeRvAdapter customerChoose3CustomerSrcRvAdapter;
    private CustomerChooseBean customerChooseBean;
    private CustomerChooseBean customerChooseBeanSrc;
    private RelativeLayout rl_choose_all, rl_choose_name, rl_choose_new, rl_choose_long;
    private ImageView searchClear, iv_add;
    private TextView tv_choose_all, tv_choose_name, tv_choose_new, tv_choose_long;
    private LinearLayout ll_customer_type, ll_special_look;


    //popupWindow 1
    private PopupWindow window1;
    //popupWindow 3
    private PopupWindow window3;

    private RelativeLayout rl_choose_province, rl_choose_city, rl_choose_district, rl_customer_src, rl_customer_type;
    private RecyclerView rv_choose_province, rv_choose_district;
    private CustomerChoose3CityRvAdapter customerChoose3CityRvAdapter;
    private CustomerChoose3DistrictRvAdapter customerChoose3DistrictRvAdapter;
    private CustomerChoose3ProvinceRvAdapter customerChoose3ProvinceRvAdapter;
    private ImageView iv_choose_province, iv_choose_city, iv_choose_district;
    private ImageView iv_customer_type, iv_customer_src;


    private TextView btn_choose_3_reset, btn_choose_3_confirm;

    private LinearLayout ll_choose_customer_type, ll_choose_customer_src, ll_choose_province, ll_choose_city, ll_choose_district;

    /**
     * Open/closed state of the five collapsible sections in the filter popup. All start true
     * because each section's list is in the layout when the popup first inflates. Each header
     * click flips its flag and adds or removes, or shows or hides, the matching RecyclerView and
     * swaps the arrow icon.
     */
    private boolean ll_choose_customer_type_isOpen = true;
    private boolean ll_choose_customer_src_isOpen = true;
    private boolean ll_choose_province_isOpen = true;
    private boolean ll_choose_city_isOpen = true;
    private boolean ll_choose_district_isOpen = true;
    /**
     * Set only after onCreateView has bound the views; lazyLoad returns early while it is false,
     * so no request runs before the views it touches exist.
     */
    private boolean isPrepared = false;

    private LinearLayout ll_content, customerNoData;

    /**
     * Receivers for the region cascade. initBr creates fresh instances on every resume and onPause
     * unregisters those same instances, so the fields always hold the currently registered
     * receivers between those two calls.
     */
    private CityBroadcastReceiver cityBroadcastReceiver;
    private ProvinceBroadcastReceiver provinceBroadcastReceiver;


    /**
     * Action strings the three region receivers filter on; whichever code broadcasts a province,
     * city or district choice must use these exact values.
     */
    private static final String BROADCAST_ACTION_PROVINCE = "broad_province";
    private static final String BROADCAST_ACTION_CITY = "broad_city";
    private static final String BROADCAST_ACTION_DISTRICT = "broad_district";

    private CityCodeInfo provinceInfo;
    private DistrictBroadcastReceiver districtBroadcastReceiver;
    /**
     * Holds the areaCode taken from a selected-province broadcast. It is used as the parent code
     * when the city grid is loaded, and it is reloaded from when the city receiver gets a
     * deselect.
     */
    private String cityCode;
    /**
     * Holds the areaCode taken from a selected-city broadcast. It is the parent code for the
     * district query, and the district receiver reloads from it when a district is deselected.
     */
    private String districtCode;
    private TextView tvProvince;


    /**
     * Each resume registers the three region receivers before starting a list load. onPause must
     * undo the registration, because registering the same objects twice without an unregister
     * would leave receivers behind.
     */
    @Override
    public void onResume() {
        super.onResume();
        initBr();
        getData();
    }//onResume

    /**
     * Inflates the layout, scales it with AutoUtils, binds views and listeners, then marks the
     * fragment prepared. The isPrepared flag must be set before lazyLoad is called, or lazyLoad
     * returns without loading. onResume follows onCreateView, so on first display getData also
     * posts the same request, and whichever reply arrives last sets the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customer, container, false);
        AutoUtils.autoSize(v);
        initView(v);
        initListener();
        isPrepared = true;
        //get data
        lazyLoad();
        // Registers _br_no_data through BroadCastUtil under its own action name. This registration
        // lives as long as the view does and is removed in onDestroyView, not in onPause like the
        // region receivers.
        BroadCastUtil.getIns(getActivity())._get_broadcast("_update_customer_show_nodata", _br_no_data);

        return v;
    }

    /**
     * Builds one IntentFilter per action and registers each region receiver with the hosting
     * activity. getActivity() must be non-null here, which holds while the fragment is resumed.
     */
    private void initBr() {
        //注册广播接收器
        provinceBroadcastReceiver = new ProvinceBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_PROVINCE);
        getActivity().registerReceiver(provinceBroadcastReceiver, intentFilter);


        cityBroadcastReceiver = new CityBroadcastReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BROADCAST_ACTION_CITY);
        getActivity().registerReceiver(cityBroadcastReceiver, intentFilter1);

        districtBroadcastReceiver = new DistrictBroadcastReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BROADCAST_ACTION_DISTRICT);
        getActivity().registerReceiver(districtBroadcastReceiver, intentFilter2);
    }


    /**
     * Unregisters exactly the three instances created in the last initBr call. This pairs one
     * register with one unregister per resume/pause cycle, so Android never sees an unregister for
     * a receiver that was not registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        //取消注册广播接收器
        getActivity().unregisterReceiver(provinceBroadcastReceiver);
        getActivity().unregisterReceiver(cityBroadcastReceiver);
        getActivity().unregisterReceiver(districtBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the unfiltered list (empty name, area and level), newest first, with the current
     * page_size, then builds a new adapter and layout manager. The loading indicator is hidden in
     * onFinish, whether or not the reply parsed.
     */
    private void getData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                // kinder is sent as a JSON string inside a form field, so the server gets one
                // parameter with all filter values; empty strings mean no filter on that field.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name", "");
                jsonObject.addProperty("area_code", "");
                jsonObject.addProperty("cust_level", "");
                // OkGo sends the request asynchronously and delivers StringCallback results on the
                // main thread. That is why the callbacks below update views directly even though
                // the request starts from a pool task.
                OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", "desc")
                        .params("page_no", 1)
                        .params("page_size", page_size)
                        .params("kinder", jsonObject.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                L.i(TAG, data);
                                try {
                                    // checkRequest decides whether the body is a usable reply.
                                    // When it returns false, the callback leaves the list, hint
                                    // and headers exactly as they were.
                                    if (!NetWorkUtils.checkRequest(data)) {
                                        return;
                                    }

                                    Gson gson = new Gson();
                                    customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);
                                    // The search bar hint shows the server's totalRow count
                                    // between fixed text, so the user sees the full match count
                                    // even when fewer rows were fetched.
                                    et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");

                                    // A new adapter and LinearLayoutManager are set on each load,
                                    // which replaces the old adapter entirely. The refresh and
                                    // load-more handlers depend on this field being non-null and
                                    // update it in place.
                                    customerFragmentRvAdapter = new CustomerFragmentRvAdapter(getActivity(), customerFragmentRvBean);
                                    rv_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rv_customer.setAdapter(customerFragmentRvAdapter);
                                    // Restores the sort header label and the three header colors,
                                    // since an unfiltered load no longer matches whatever sort or
                                    // filter was highlighted.
                                    resetChoose();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                avi.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }


    /**
     * Binds the main layout's views and wires the click targets that onClick handles. The
     * et_search and ll_search ids come from the huazhansale R class, while the rest come from this
     * package's R.
     */
    private void initView(View v) {

        customerNoData = ((LinearLayout) v.findViewById(R.id.customerNoData));
        searchClear = ((ImageView) v.findViewById(R.id.searchClear));
        ll_special_look = ((LinearLayout) v.findViewById(R.id.ll_special_look));
        ll_special_look.setOnClickListener(this);

        gray_layout = v.findViewById(R.id.gray_layout);
        iv_add = ((ImageView) v.findViewById(R.id.iv_add));
        iv_add.setOnClickListener(this);

        et_search = (TextView) v.findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        rv_customer = (RecyclerView) v.findViewById(R.id.rv_customer);
        ll_search = (LinearLayout) v.findViewById(org.melsatia.com.huazhansale.R.id.ll_search);
        ll_choose_1 = ((LinearLayout) v.findViewById(R.id.ll_choose_1));
        ll_choose_3 = ((LinearLayout) v.findViewById(R.id.ll_choose_3));
        tv_choose_1 = ((TextView) v.findViewById(R.id.tv_choose_1));
        iv_choose_1 = ((ImageView) v.findViewById(R.id.iv_choose_1));
        srl = ((RefreshLayout) v.findViewById(R.id.srl));
        // Pull-to-refresh is turned on here. Load-more is turned on only after a successful
        // refresh and turned off by the search, special-attention and popup-filter loads.
        srl.setEnableRefresh(true);
        ll_content = ((LinearLayout) v.findViewById(R.id.ll_content));

        ll_search.setOnClickListener(this);
        ll_choose_1.setOnClickListener(this);

        tv_choose_2 = ((TextView) v.findViewById(R.id.tv_choose_2));
        tv_choose_3 = ((TextView) v.findViewById(R.id.tv_choose_3));
        ll_choose_3.setOnClickListener(this);

        srl = ((SmartRefreshLayout) v.findViewById(R.id.srl));


        gray_layout = v.findViewById(R.id.gray_layout);
        avi = ((AVLoadingIndicatorView) v.findViewById(R.id.avi));

        searchClear.setOnClickListener(this);
    }


    /**
     * Attaches the refresh, load-more and Enter-key listeners. The header click listeners set here
     * are the same fragment instance already set in initView, so setting them twice has no extra
     * effect.
     */
    private void initListener() {


        //给分类选择设置监听
        ll_choose_3.setOnClickListener(this);

        ll_choose_1.setOnClickListener(this);

        // Pull-to-refresh hides the clear-search icon and reloads the unfiltered list with the
        // current page_size. Unlike the other loads, it updates the existing adapter instead of
        // creating one.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                searchClear.setVisibility(View.GONE);
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("kinder_name", "");
                        jsonObject.addProperty("area_code", "");
                        jsonObject.addProperty("cust_level", "");
                        // Built once in the pool task and captured as final so the callback-free
                        // request below can use it; it contains only empty filters.
                        final String kinder = jsonObject.toString();

                        OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy", "desc")
                                .params("page_no", 1)
                                .params("page_size", page_size)
                                .params("kinder", kinder)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String data = response.body();
                                        try {
                                            if (!NetWorkUtils.checkRequest(data)) {
                                                return;
                                            }

                                            Gson gson = new Gson();
                                            gson.serializeNulls();
                                            customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);
                                            // Any missing level of the reply shows the no-data
                                            // view and stops, so the null checks cover everything
                                            // later lines read: msg, obj and list.
                                            if (customerFragmentRvBean == null
                                                    || customerFragmentRvBean.msg == null
                                                    || customerFragmentRvBean.msg.obj == null
                                                    || customerFragmentRvBean.msg.obj.list == null) {
                                                customerNoData.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            customerNoData.setVisibility(View.GONE);
                                            L.i(TAG, customerFragmentRvBean.toString());

                                            // If no adapter has been built yet, because no earlier
                                            // load succeeded, the refresh stops after hiding the
                                            // no-data view; the hint and list then stay as they
                                            // were.
                                            if (customerFragmentRvAdapter == null) {
                                                return;
                                            }
                                            et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                            customerFragmentRvAdapter.setData(customerFragmentRvBean);
                                            customerFragmentRvAdapter.notifyDataSetChanged();

                                            // Asks for position list.size(), one past the last
                                            // index. With 30 rows that is 30, which moves the list
                                            // toward its end after the update.
                                            rv_customer.scrollToPosition(customerFragmentRvBean.msg.obj.list.size());

                                            resetChoose();
                                            // Re-enables load-more, since search, the
                                            // special-attention filter and the popup filter all
                                            // switch it off.
                                            srl.setEnableLoadMore(true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
                // Called as soon as the pool task is queued, not from the network callback. The
                // refresh header closes after 1500 ms, whether the request has finished by then or
                // not.
                refreshlayout.finishRefresh(1500);
            }
        });
        // Load-more does not request a next page. It raises page_size and fetches page 1 again, so
        // the whole larger list replaces the adapter's data.
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Example: starting at 30, the first load-more asks for 40 rows and the second for
                // 50. The raised value then stays for later refreshes and sort loads.
                page_size = page_size + 10;

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        // Unlike refresh, this sends et_search's current text as the name filter,
                        // so a typed keyword narrows the enlarged reload.
                        jsonObject.addProperty("kinder_name", et_search.getText().toString());
                        jsonObject.addProperty("area_code", "");
                        jsonObject.addProperty("cust_level", "");
                        String kinderjson = jsonObject.toString();
                        OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy", "desc")
                                .params("page_no", 1)
                                .params("page_size", page_size)
                                .params("kinder", kinderjson)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String data = response.body();
                                        try {
                                            if (!NetWorkUtils.checkRequest(data)) {
                                                return;
                                            }
                                            Gson gson = new Gson();
                                            customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);
                                            et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                            customerFragmentRvAdapter.setData(customerFragmentRvBean);
                                            customerFragmentRvAdapter.notifyDataSetChanged();

                                            rv_customer.scrollToPosition(customerFragmentRvBean.msg.obj.list.size());
                                            resetChoose();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } finally {
                                            // In finally, so the load-more footer closes even when
                                            // checkRequest rejects the body or parsing throws. It
                                            // is reached only when onSuccess runs.
                                            refreshlayout.finishLoadmore();
                                        }
                                    }
                                });
                    }
                });
            }
        });

        //search
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter press by matching only the ACTION_DOWN event; the ACTION_UP
                // of the same key falls through and returns false.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    L.i(TAG, "KEYCODE_ENTER");
                    String searchEditString = et_search.getText().toString().trim();
                    // When NetWorkUtils reports offline, the key is consumed without searching and
                    // the keyboard stays up.
                    if (NetWorkUtils.isOffline) {
                        return true;
                    } else {
                        search(searchEditString);
                        // Hides the soft keyboard through the currently focused view's window
                        // token; this needs some view in the activity to hold focus.
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Searches by customer name with page_size 999, so one request returns every match, and
     * load-more is then switched off. It shows the clear icon and loading indicator first. The
     * search box dialog and the Enter key both call it.
     */
    public void search(final String kinder_name) {
        // The clear icon stays visible until a refresh hides it; tapping it calls autoRefresh,
        // which brings back the unfiltered list.
        searchClear.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name", kinder_name);
                jsonObject.addProperty("area_code", "");
                jsonObject.addProperty("cust_level", "");
                String kinder = jsonObject.toString();
                OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", "desc")
                        .params("page_no", 1)
                        .params("page_size", 999)
                        .params("kinder", kinder)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                try {
                                    if (!NetWorkUtils.checkRequest(data)) {
                                        return;
                                    }


                                    Gson gson = new Gson();
                                    customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);

                                    // An empty keyword shows the total count as the hint, and any
                                    // other keyword is shown as the hint itself. A null keyword
                                    // fails the first check and goes to the else branch, so
                                    // setHint gets null.
                                    if (kinder_name != null && kinder_name.length() == 0) {
                                        et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");
                                    } else {
                                        et_search.setHint(kinder_name);
                                    }
                                    customerFragmentRvAdapter = new CustomerFragmentRvAdapter(getActivity(), customerFragmentRvBean);
                                    rv_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rv_customer.setAdapter(customerFragmentRvAdapter);
                                    // All matches arrived in one page, so load-more is turned off
                                    // until the next successful pull-to-refresh.
                                    srl.setEnableLoadMore(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                avi.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    /**
     * Runs the first unfiltered load with the loading indicator shown. It runs only once views are
     * bound (isPrepared) and the inherited isVisible flag is true; otherwise it does nothing.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        //get data
        avi.setVisibility(View.VISIBLE);
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name", "");
                jsonObject.addProperty("area_code", "");
                jsonObject.addProperty("cust_level", "");
                String kinder = jsonObject.toString();
                OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", "desc")
                        .params("page_no", 1)
                        .params("page_size", page_size)
                        .params("kinder", kinder)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();

                                L.i(TAG, data);
                                try {
                                    if (!NetWorkUtils.checkRequest(data)) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);
                                    et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");

                                    customerFragmentRvAdapter = new CustomerFragmentRvAdapter(getActivity(), customerFragmentRvBean);
                                    rv_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rv_customer.setAdapter(customerFragmentRvAdapter);
                                    resetChoose();


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                avi.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    /**
     * Puts every filter header back to the inactive color #575757 and sets header 1 to the same
     * label the newest-created sort option uses. Loads that highlight a header, such as the
     * special-attention filter, call this first and then recolor.
     */
    public void resetChoose() {
        tv_choose_1.setTextColor(Color.parseColor("#575757"));
        tv_choose_1.setText("最新创建");

        tv_choose_2.setTextColor(Color.parseColor("#575757"));

        tv_choose_3.setTextColor(Color.parseColor("#575757"));

    }

    /**
     * Reloads the unfiltered list with the given orderBy and current page_size. Afterwards header
     * 1 is set to #000000 and headers 2 and 3 to #575757, so the sort header shows as active.
     * Three of the four sort options pass "desc" and the long-unfollowed option passes "asc".
     */
    protected void loadDataChoose1(final String orderBy) {
        avi.setVisibility(View.VISIBLE);
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name", "");
                jsonObject.addProperty("area_code", "");
                jsonObject.addProperty("cust_level", "");
                String kinder = jsonObject.toString();
                OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", orderBy)
                        .params("page_no", 1)
                        .params("page_size", page_size)
                        .params("kinder", kinder)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();

                                L.i(TAG, data);
                                try {
                                    if (!NetWorkUtils.checkRequest(data)) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);
                                    et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");

                                    customerFragmentRvAdapter = new CustomerFragmentRvAdapter(getActivity(), customerFragmentRvBean);
                                    rv_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rv_customer.setAdapter(customerFragmentRvAdapter);
                                    // Unlike the other loads, this one skips resetChoose, because
                                    // it keeps the label the sort option just set on tv_choose_1.
                                    tv_choose_3.setTextColor(Color.parseColor("#575757"));
                                    tv_choose_2.setTextColor(Color.parseColor("#575757"));
                                    tv_choose_1.setTextColor(Color.parseColor("#000000"));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                avi.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    /**
     * Loads only customers flagged for special attention, fetching up to 999 rows in one request.
     * It disables load-more and highlights header 2 after the common reset.
     */
    protected void loadDataImportant() {
        avi.setVisibility(View.VISIBLE);
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("kinder_name", "");
                jsonObject.addProperty("area_code", "");
                jsonObject.addProperty("cust_level", "");
                // The extra special_attention field, set to "Y", is the only difference from an
                // unfiltered kinder object.
                jsonObject.addProperty("special_attention", "Y");
                OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("orderBy", "desc")
                        .params("page_no", 1)
                        .params("page_size", 999)
                        .params("kinder", jsonObject.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                L.i(TAG, data);
                                try {
                                    if (!NetWorkUtils.checkRequest(data)) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);
                                    List<CustomerFragmentRvBean.MsgBean.ObjBean.ListBean> list = customerFragmentRvBean.msg.obj.list;

                                    et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");

                                    customerFragmentRvAdapter = new CustomerFragmentRvAdapter(getActivity(), customerFragmentRvBean);
                                    rv_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rv_customer.setAdapter(customerFragmentRvAdapter);
                                    // resetChoose runs first so that only header 2 ends up black;
                                    // the reverse order would turn it back to the inactive color.
                                    resetChoose();
                                    tv_choose_2.setTextColor(Color.parseColor("#000000"));
                                    srl.setEnableLoadMore(false);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                avi.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    /**
     * Dispatches clicks by view id. The two popup headers share one rule: a tap while either popup
     * is showing only dismisses it, so at most one of window1 and window3 is visible and a second
     * tap is needed to open the other.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(getActivity(), CustomerAddActivity.class));
                break;
            case R.id.ll_choose_3:
                // Dismissing either popup returns immediately, so a tap on header 3 while popup 1
                // is open closes popup 1 without opening popup 3.
                if (window3 != null && window3.isShowing()) {
                    window3.dismiss();
                    return;
                }
                if (window1 != null && window1.isShowing()) {
                    window1.dismiss();
                    return;
                }
                // After the first open, the same window3 and its inflated view are shown again.
                // Filter selections held by its adapters therefore persist between openings.
                if (window3 != null) {
                    window3.showAsDropDown(ll_choose_3, 0, 0);
                    MainActivity.setGreyBottom(true);
                    gray_layout.setVisibility(View.VISIBLE);
                    return;
                }
                tv_choose_3.setTextColor(Color.parseColor("#000000"));
                ll_choose_3.setBackgroundColor(Color.parseColor("#ffffff"));
                View view3 = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_customer_choose_3, null);
                initRlChoose3(view3);
                // The header is disabled while the popup is up and re-enabled only from the
                // dismiss listener.
                ll_choose_3.setEnabled(false);

                // Full-screen, focusable popup with outside touch turned off. It closes through
                // its own confirm button, back, or a tap on gray_layout, which calls dismiss.
                window3 = new PopupWindow(view3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window3.setAnimationStyle(R.style.popup_window_anim);

                window3.setBackgroundDrawable(new BitmapDrawable());
                window3.setFocusable(true);
                window3.setOutsideTouchable(false);
                window3.update();


                window3.showAsDropDown(ll_choose_3, 0, 0);
                MainActivity.setGreyBottom(true);
                gray_layout.setVisibility(View.VISIBLE);

                // gray_layout is the dimming overlay shown with either popup; its click listener
                // is replaced whenever a popup is first built, so it dismisses whichever window
                // set it last.
                gray_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window3.dismiss();
                    }
                });


                // Undoes every visual change made on open: header color and ripple background,
                // overlay, and the activity's grey bottom bar.
                window3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_choose_3.setTextColor(Color.parseColor("#575757"));
                        ll_choose_3.setBackground(getResources().getDrawable(R.drawable.ripple));
                        gray_layout.setVisibility(View.GONE);
                        MainActivity.setGreyBottom(false);
                        // The header is re-enabled 10 ms later through a Handler post rather than
                        // inside onDismiss, so it happens after the current dismiss callback has
                        // returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_choose_3.setEnabled(true);
                            }
                        }, 10);
                    }
                });
                break;
            // Same open/close rules as header 3, but popup 1 wraps its content height and closes
            // on outside touch. Its arrow shows down while open and up after dismiss.
            case R.id.ll_choose_1:
                if (window1 != null && window1.isShowing()) {
                    window1.dismiss();
                    return;
                }
                if (window3 != null && window3.isShowing()) {
                    window3.dismiss();
                    return;
                }
                // A window that already exists is re-shown with the overlay and down arrow; its
                // dismiss listener, set at creation, still restores the header.
                if (window1 != null) {
                    window1.showAsDropDown(ll_choose_1, 0, 0);
                    MainActivity.setGreyBottom(true);
                    gray_layout.setVisibility(View.VISIBLE);

                    iv_choose_1.setImageResource(R.drawable.customer_arrow_down);
                    return;
                }
                ll_choose_1.setEnabled(false);
                ll_choose_1.setBackgroundColor(Color.parseColor("#ffffff"));
                View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_customer_choose_1, null);
                initRlChoose1(view);

                // Always true at this point, since the non-null case returned above.
                if (window1 == null) {
                    window1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window1.setAnimationStyle(R.style.popup_window_anim);

                    window1.setBackgroundDrawable(new BitmapDrawable());
                    window1.setFocusable(true);
                    window1.setOutsideTouchable(true);
                    window1.update();
                    window1.showAsDropDown(ll_choose_1, 0, 0);
                    MainActivity.setGreyBottom(true);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window1.dismiss();
                        }
                    });

                    iv_choose_1.setImageResource(R.drawable.customer_arrow_down);

                    window1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_choose_1.setBackground(getResources().getDrawable(R.drawable.ripple));
                            gray_layout.setVisibility(View.GONE);
                            iv_choose_1.setImageResource(R.drawable.customer_arrow_up);
                            MainActivity.setGreyBottom(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose_1.setEnabled(true);
                                }
                            }, 10);

                        }
                    });
                }
                break;

            // Opens the search box dialog; its search callback feeds the chosen keyword to search,
            // the same path as pressing Enter.
            case org.melsatia.com.huazhansale.R.id.ll_search:
                SearchFragment searchFragment = SearchFragment.newInstance();
                // 设置在点击搜索按钮后的操作（通过回调）
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String keyword) {
                        search(keyword);
                    }
                });
                searchFragment.show(getActivity().getSupportFragmentManager(), "SearchFragment");
                break;

            case R.id.ll_special_look:
                loadDataImportant();
                break;
            case R.id.searchClear:
                // autoRefresh triggers the pull-to-refresh listener, which hides this icon and
                // reloads the unfiltered list.
                srl.autoRefresh();
                break;
        }//sw
    }//onClick

    /**
     * Binds the filter popup's views and starts loading each section. Customer source is filled
     * synchronously from a local literal. Customer type and provinces load over the network. City
     * and district grids stay empty until the province and city broadcasts arrive.
     */
    private void initRlChoose3(View v) {

        //客户来源
        rl_customer_src = ((RelativeLayout) v.findViewById(R.id.rl_customer_src));
        ll_choose_customer_src = ((LinearLayout) v.findViewById(R.id.ll_choose_customer_src));
        rv_choose_customer_src = ((RecyclerView) v.findViewById(R.id.rv_choose_customer_src));
        // Runs synchronously, so customerChoose3CustomerSrcRvAdapter is non-null before the popup
        // can be shown. The confirm handler reads that adapter without a null check.
        initRvChooseCustomerSrc();


        //客户类型
        rl_customer_type = ((RelativeLayout) v.findViewById(R.id.rl_customer_type));
        ll_choose_customer_type = ((LinearLayout) v.findViewById(R.id.ll_choose_customer_type));
        rv_choose_customer_type = ((RecyclerView) v.findViewById(R.id.rv_choose_customer_type));
        // Starts an asynchronous load. Until its reply arrives,
        // customerChoose3CustomerTypeRvAdapter is null and the confirm handler sends an empty
        // cust_level.
        initRvChooseCustomerType();

        //省
        rl_choose_province = ((RelativeLayout) v.findViewById(R.id.rl_choose_province));
        ll_choose_province = ((LinearLayout) v.findViewById(R.id.ll_choose_province));
        rv_choose_province = ((RecyclerView) v.findViewById(R.id.rv_choose_province));
        initRvChooseProvince();

        //市
        tv_choose_city = (TextView) v.findViewById(R.id.tv_choose_city);
        rl_choose_city = ((RelativeLayout) v.findViewById(R.id.rl_choose_city));
        ll_choose_city = ((LinearLayout) v.findViewById(R.id.ll_choose_city));
        // No adapter is set here; initRvChooseCity attaches one after a province broadcast, and
        // initRvChooseDistrict attaches one after a city broadcast.
        rv_choose_city = ((RecyclerView) v.findViewById(R.id.rv_choose_city));

        //区
        rl_choose_district = ((RelativeLayout) v.findViewById(R.id.rl_choose_district));
        ll_choose_district = ((LinearLayout) v.findViewById(R.id.ll_choose_district));
        rv_choose_district = ((RecyclerView) v.findViewById(R.id.rv_choose_district));


        ll_customer_type = ((LinearLayout) v.findViewById(R.id.ll_customer_type));

        iv_customer_type = ((ImageView) v.findViewById(R.id.iv_customer_type));
        iv_customer_src = ((ImageView) v.findViewById(R.id.iv_customer_src));
        iv_choose_province = ((ImageView) v.findViewById(R.id.iv_choose_province));
        iv_choose_district = ((ImageView) v.findViewById(R.id.iv_choose_district));
        iv_choose_city = ((ImageView) v.findViewById(R.id.iv_choose_city));

        //动画
        LayoutTransition transition = new LayoutTransition();
        //动画时间
        transition.setDuration(300);
        //启动延迟
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        // 定制显示动画
        transition.setAnimator(LayoutTransition.APPEARING, transition.getAnimator(LayoutTransition.APPEARING));
        // Each phase keeps the animator LayoutTransition already supplies; only the 300 ms
        // duration and zero appearing delay differ from its defaults.
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, transition.getAnimator(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        // One transition object is shared by four containers, so adding or removing the type and
        // province lists animates. The source container has no transition, and the city and
        // district sections toggle visibility inside their containers.
        ll_choose_customer_type.setLayoutTransition(transition);
        ll_choose_province.setLayoutTransition(transition);
        ll_choose_city.setLayoutTransition(transition);
        ll_choose_district.setLayoutTransition(transition);

        // Nested scrolling is off so these grids do not scroll on their own inside the popup's
        // scrolling content.
        rv_choose_customer_type.setNestedScrollingEnabled(false);

        rv_choose_city.setNestedScrollingEnabled(false);

        rv_choose_district.setNestedScrollingEnabled(false);

        rv_choose_province.setNestedScrollingEnabled(false);

        //重置
        btn_choose_3_reset = ((TextView) v.findViewById(R.id.btn_choose_3_reset));
        // Reset builds fresh source and type adapters from the beans already held, reloads
        // provinces from the server and clears the city and district grids. The adapter fields
        // then point at the new adapters, which confirm reads.
        btn_choose_3_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customerChoose3CustomerSrcRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(getActivity(), customerChooseBeanSrc);
                rv_choose_customer_src.setAdapter(customerChoose3CustomerSrcRvAdapter);

                customerChoose3CustomerTypeRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(getActivity(), customerChooseBean);
                rv_choose_customer_type.setAdapter(customerChoose3CustomerTypeRvAdapter);


                // Replaces customerChoose3ProvinceRvAdapter when the reply lands, so the province
                // code confirm reads comes from the new adapter once it is set.
                initRvChooseProvince();

                if (customerChoose3CityRvAdapter != null) {
                    customerChoose3CityRvAdapter.clear();
                }
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter.clear();
                }
            }
        });


        //确定
        btn_choose_3_confirm = ((TextView) v.findViewById(R.id.btn_choose_3_confirm));
        // Confirm closes the popup, turns off load-more and posts one filtered request with up to
        // 999 rows. The request combines area, customer level and source from the current
        // adapters.
        btn_choose_3_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window3.dismiss();
                srl.setEnableLoadMore(false);
                avi.setVisibility(View.VISIBLE);

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("kinder_name", "");
                        String area_code = "";
                        // Builds area_code from the most specific chain of non-empty codes. For
                        // example, province "P", city "C" and an empty district give "P|C". A city
                        // code is never added without a province, and a district never without a
                        // city.
                        if (customerChoose3ProvinceRvAdapter != null && !customerChoose3ProvinceRvAdapter.provinceCode.equals("")) {
                            area_code += customerChoose3ProvinceRvAdapter.provinceCode;
                            if (customerChoose3CityRvAdapter != null && !customerChoose3CityRvAdapter.cityCode.equals("")) {
                                area_code += "|" + customerChoose3CityRvAdapter.cityCode;
                                if (customerChoose3DistrictRvAdapter != null && !customerChoose3DistrictRvAdapter.distictCode.equals("")) {
                                    area_code += "|" + customerChoose3DistrictRvAdapter.distictCode;
                                }
                            }
                        }
                        jsonObject.addProperty("area_code", area_code);

                        String cust_level = "";
                        // Joins each entry's id from the type adapter's data with commas: ids 3, 5
                        // and 7 give "3,5,7". The null check in the loop condition gives an empty
                        // string when the type list has not loaded.
                        for (int i = 0; customerChoose3CustomerTypeRvAdapter != null && i < customerChoose3CustomerTypeRvAdapter.data.size(); i++) {
                            if (i == customerChoose3CustomerTypeRvAdapter.data.size() - 1) {
                                cust_level += customerChoose3CustomerTypeRvAdapter.data.get(i).id;
                            } else {
                                cust_level += customerChoose3CustomerTypeRvAdapter.data.get(i).id + ",";
                            }
                        }

                        String src = "";
                        // Joins each entry's level_code from the source adapter's data the same
                        // way; an empty data list gives an empty src.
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

                        // cust_level and src are added after area_code, so the kinder object holds
                        // name, area, level and source. Empty values leave that filter open.
                        jsonObject.addProperty("cust_level", cust_level);
                        jsonObject.addProperty("src", src);
                        String kinder = jsonObject.toString();

                        OkGo.<String>post("http://www.crm-portal.example/api/sale/selectKindersAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("orderBy", "desc")
                                .params("page_no", 1)
                                .params("page_size", 999)
                                .params("kinder", kinder)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String data = response.body();
                                        try {
                                            if (!NetWorkUtils.checkRequest(data)) {
                                                return;
                                            }
                                            Gson gson = new Gson();
                                            gson.serializeNulls();
                                            customerFragmentRvBean = gson.fromJson(data, CustomerFragmentRvBean.class);

                                            L.i(TAG, customerFragmentRvBean.toString());

                                            et_search.setHint("共" + customerFragmentRvBean.msg.obj.totalRow + "家");

                                            // The filtered result gets its own adapter, and
                                            // resetChoose puts the headers back to the inactive
                                            // color.
                                            customerFragmentRvAdapter = new CustomerFragmentRvAdapter(getActivity(), customerFragmentRvBean);
                                            rv_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            rv_customer.setAdapter(customerFragmentRvAdapter);
                                            resetChoose();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        avi.setVisibility(View.GONE);
                                    }
                                });
                    }
                });
            }
        });


        //客户类型
        rl_customer_type.setOnClickListener(new View.OnClickListener() {
            // Collapses by removing the grid from its container and expands by adding it back,
            // which the shared LayoutTransition animates; the flag must track whether the child is
            // present.
            @Override
            public void onClick(View view) {
                if (!ll_choose_customer_type_isOpen) {
                    ll_choose_customer_type_isOpen = true;
                    ll_choose_customer_type.addView(rv_choose_customer_type);
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    ll_choose_customer_type.removeView(rv_choose_customer_type);
                    ll_choose_customer_type_isOpen = false;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });
        // Same toggle for the source grid; its container has no LayoutTransition, so the change is
        // not animated.
        rl_customer_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ll_choose_customer_src_isOpen) {
                    ll_choose_customer_src_isOpen = true;
                    ll_choose_customer_src.addView(rv_choose_customer_src);
                    iv_customer_src.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    ll_choose_customer_src.removeView(rv_choose_customer_src);
                    ll_choose_customer_src_isOpen = false;
                    iv_customer_src.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });

        rl_choose_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ll_choose_province_isOpen) {
                    ll_choose_province_isOpen = true;
                    ll_choose_province.addView(rv_choose_province);
                    iv_choose_province.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    ll_choose_province_isOpen = false;
                    ll_choose_province.removeView(rv_choose_province);
                    iv_choose_province.setImageResource(R.drawable.customer_arrow_up);
                }
            }
        });
        // City and district collapse by visibility instead of removal, so their grids keep their
        // place and adapters while hidden.
        rl_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        rl_choose_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /*
    area
     */
    class DistrictBroadcastReceiver extends BroadcastReceiver {
        /**
         * A selected-district broadcast changes nothing here. A deselect reloads the districts
         * under districtCode, the last selected city.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG, "onReceive");
            boolean isSelected = intent.getBooleanExtra("isSelected", false);
            if (isSelected) {

            } else {
                initRvChooseDistrict(districtCode);
            }
        }
    }

    /**
     * Fetches the child areas of areaCode and shows them in a three-column grid, replacing
     * customerChoose3DistrictRvAdapter. Confirm reads distictCode from that adapter, so a reload
     * replaces the previous district choice.
     */
    private void initRvChooseDistrict(final String areaCode) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.crm-portal.example/api/user/selectAdminAreaByParentCode")
                        .params("parentCode", areaCode)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    if (!NetWorkUtils.checkRequest(response.body())) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    gson.serializeNulls();
                                    CityCodeInfo districtInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                    customerChoose3DistrictRvAdapter = new CustomerChoose3DistrictRvAdapter(getContext(), districtInfo);
                                    rv_choose_district.setAdapter(customerChoose3DistrictRvAdapter);
                                    rv_choose_district.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * A selected city stores its areaCode in districtCode and loads that city's districts. A
     * deselect clears any district grid and reloads the cities under cityCode, the last selected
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
     * Same child-area query as the district load, but with the province code as parent. It
     * replaces customerChoose3CityRvAdapter, whose cityCode confirm reads.
     */
    private void initRvChooseCity(final String areacode) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.crm-portal.example/api/user/selectAdminAreaByParentCode")
                        .params("parentCode", areacode)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    if (!NetWorkUtils.checkRequest(response.body())) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    gson.serializeNulls();
                                    CityCodeInfo cityInfo = gson.fromJson(response.body(), CityCodeInfo.class);

                                    customerChoose3CityRvAdapter = new CustomerChoose3CityRvAdapter(getContext(), cityInfo);

                                    rv_choose_city.setAdapter(customerChoose3CityRvAdapter);
                                    rv_choose_city.setLayoutManager(new GridLayoutManager(getContext(), 3));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Posted without a parentCode, unlike the city and district queries; the reply fills the
     * province grid through a new customerChoose3ProvinceRvAdapter.
     */
    private void initRvChooseProvince() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.crm-portal.example/api/user/selectAdminAreaByParentCode")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    if (!NetWorkUtils.checkRequest(response.body())) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    gson.serializeNulls();
                                    CityCodeInfo cityInfo2 = gson.fromJson(response.body(), CityCodeInfo.class);


                                    customerChoose3ProvinceRvAdapter = new CustomerChoose3ProvinceRvAdapter(getContext(), cityInfo2);

                                    rv_choose_province.setAdapter(customerChoose3ProvinceRvAdapter);
                                    rv_choose_province.setLayoutManager(new GridLayoutManager(getContext(), 3));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * A selected province stores its areaCode in cityCode and loads that province's cities. A
     * deselect reloads provinces and clears both lower grids, so no stale city or district stays
     * selectable.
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
     * Builds the customer source options from a fixed JSON literal instead of a request. The
     * literal is parsed with the same bean and adapter types as the customer type list, so confirm
     * reads level_code from these entries.
     */
    private void initRvChooseCustomerSrc() {
        Gson gson = new Gson();
        gson.serializeNulls();
        // The literal follows the shape of the level reply: msg.success, an obj array of level
        // entries and msg.message. Confirm uses only each entry's level_code, joining them into
        // src.
        final String src = "{\"msg\":{\"success\":true,\"obj\":[{\"creator\":1,\"level_name\":\"销售添加\",\"level_code\":\"A\",\"id\":1,\"create_date\":\"2017-08-16 22:29:46\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"},{\"creator\":1,\"level_name\":\"自录入\",\"level_code\":\"S\",\"id\":2,\"create_date\":\"2017-08-16 22:37:02\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"},{\"creator\":1,\"level_name\":\"专家录入\",\"level_code\":\"E\",\"id\":2,\"create_date\":\"2017-08-16 22:37:02\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"},{\"creator\":1,\"level_name\":\"区管录入\",\"level_code\":\"D\",\"id\":3,\"create_date\":\"2017-08-16 22:37:02\",\"deleter\":null,\"del_date\":null,\"status\":\"v\"}],\"message\":null}}";
        customerChooseBeanSrc = gson.fromJson(src, CustomerChooseBean.class);
        // The adapter is stored in customerChoose3CustomerSrcRvAdapter; reset later builds a new
        // one from the same customerChooseBeanSrc.
        customerChoose3CustomerSrcRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(getActivity(), customerChooseBeanSrc);
        rv_choose_customer_src.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_choose_customer_src.setAdapter(customerChoose3CustomerSrcRvAdapter);
    }


    /**
     * Loads customer levels from the server into customerChooseBean and builds the type adapter
     * from them. Reset reuses customerChooseBean, so reset shows an empty type grid if this reply
     * never arrived.
     */
    private void initRvChooseCustomerType() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.crm-portal.example/api/sale/selectCustLevelAjax")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();


                                try {
                                    if (!NetWorkUtils.checkRequest(data)) {
                                        return;
                                    }
                                    L.i(TAG, data);

                                    Gson gson = new Gson();
                                    gson.serializeNulls();
                                    customerChooseBean = gson.fromJson(data, CustomerChooseBean.class);

                                    customerChoose3CustomerTypeRvAdapter = new CustomerChoose3CustomerTypeRvAdapter(getActivity(), customerChooseBean);
                                    rv_choose_customer_type.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                    rv_choose_customer_type.setAdapter(customerChoose3CustomerTypeRvAdapter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Binds the four sort options in popup 1. Each one sets the header label, shows only its own
     * tick, colors its text #15a2d1 and the others #000000, then reloads through loadDataChoose1.
     */
    private void initRlChoose1(View v) {
        iv_choose_all = ((ImageView) v.findViewById(R.id.iv_choose_all));
        rl_choose_all = ((RelativeLayout) v.findViewById(R.id.rl_choose_all));
        iv_choose_name = ((ImageView) v.findViewById(R.id.iv_choose_name));
        rl_choose_name = ((RelativeLayout) v.findViewById(R.id.rl_choose_name));
        iv_choose_new = ((ImageView) v.findViewById(R.id.iv_choose_new));
        rl_choose_new = ((RelativeLayout) v.findViewById(R.id.rl_choose_new));
        iv_choose_long = ((ImageView) v.findViewById(R.id.iv_choose_long));
        rl_choose_long = ((RelativeLayout) v.findViewById(R.id.rl_choose_long));

        tv_choose_all = ((TextView) v.findViewById(R.id.tv_choose_all));
        tv_choose_name = ((TextView) v.findViewById(R.id.tv_choose_name));
        tv_choose_new = ((TextView) v.findViewById(R.id.tv_choose_new));
        tv_choose_long = ((TextView) v.findViewById(R.id.tv_choose_long));


        rl_choose_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("全部");
                iv_choose_all.setVisibility(View.VISIBLE);
                iv_choose_name.setVisibility(View.GONE);
                iv_choose_new.setVisibility(View.GONE);
                iv_choose_long.setVisibility(View.GONE);
                tv_choose_all.setTextColor(Color.parseColor("#15a2d1"));
                tv_choose_name.setTextColor(Color.parseColor("#000000"));
                tv_choose_new.setTextColor(Color.parseColor("#000000"));
                tv_choose_long.setTextColor(Color.parseColor("#000000"));
                loadDataChoose1("desc");
            }
        });//rl_choose_all

        rl_choose_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("名称排序");
                iv_choose_all.setVisibility(View.GONE);
                iv_choose_name.setVisibility(View.VISIBLE);
                iv_choose_new.setVisibility(View.GONE);
                iv_choose_long.setVisibility(View.GONE);

                tv_choose_all.setTextColor(Color.parseColor("#000000"));
                tv_choose_name.setTextColor(Color.parseColor("#15a2d1"));
                tv_choose_new.setTextColor(Color.parseColor("#000000"));
                tv_choose_long.setTextColor(Color.parseColor("#000000"));
                // The name-sort and newest options send the same "desc" as the all option; only
                // the label and highlighted row differ between them.
                loadDataChoose1("desc");
            }
        });//rl_choose_name

        rl_choose_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("最新创建");
                iv_choose_all.setVisibility(View.GONE);
                iv_choose_name.setVisibility(View.GONE);
                iv_choose_new.setVisibility(View.VISIBLE);
                iv_choose_long.setVisibility(View.GONE);
                tv_choose_all.setTextColor(Color.parseColor("#000000"));
                tv_choose_name.setTextColor(Color.parseColor("#000000"));
                tv_choose_new.setTextColor(Color.parseColor("#15a2d1"));
                tv_choose_long.setTextColor(Color.parseColor("#000000"));
                loadDataChoose1("desc");
            }
        });//rl_choose_new

        rl_choose_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("长期未跟进");
                iv_choose_all.setVisibility(View.GONE);
                iv_choose_name.setVisibility(View.GONE);
                iv_choose_new.setVisibility(View.GONE);
                iv_choose_long.setVisibility(View.VISIBLE);
                tv_choose_all.setTextColor(Color.parseColor("#000000"));
                tv_choose_name.setTextColor(Color.parseColor("#000000"));
                tv_choose_new.setTextColor(Color.parseColor("#000000"));
                tv_choose_long.setTextColor(Color.parseColor("#15a2d1"));
                // The only option that sends "asc", reversing the order used by the other three.
                loadDataChoose1("asc");
            }
        });//rl_choose_long
    }

    /**
     * Shows or hides the no-data view from the integer extra _type: 0 hides it and any other value
     * shows it. A broadcast without the extra defaults to 0 and hides the view.
     */
    private BroadcastReceiver _br_no_data = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int _type = intent.getIntExtra("_type", 0);
            if (_type == 0) {
                customerNoData.setVisibility(View.GONE);
            } else {
                customerNoData.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Removes _br_no_data before the view goes away, because its handler touches customerNoData,
     * which belongs to this view.
     */
    @Override
    public void onDestroyView() {
        BroadCastUtil.getIns(getActivity())._get_un_broadcast(_br_no_data);
        super.onDestroyView();
    }
}//class
