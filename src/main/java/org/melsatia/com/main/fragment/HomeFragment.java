/*
 * Builds a home dashboard: a pager fed three count values from the server, three tiles that open
 * other screens, and a list of today's schedule entries for the logged-in user. Views are bound
 * once in onCreateView. Every onResume starts four pool tasks that each send one request. Each of
 * the three count requests stores its value in one of the all, month and day fields and rebuilds
 * the pager adapter with whatever values have arrived so far, so the pager fills in as responses
 * come back in any order. The schedule request replaces the list adapter on success.
 */
package org.melsatia.com.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerScheduleListBean;
import org.melsatia.com.home.grow.GrowHelpActivity;
import org.melsatia.com.home.information.InformationListActivity;
import org.melsatia.com.home.plan.PlanActivity;
import org.melsatia.com.main.adapter.HomeScheduleListRvAdapter;
import org.melsatia.com.main.adapter.HomeViewPagerAdapter;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.ViewPagerTransform;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private View view;
    private LinearLayout ll_information_icon;
    private LinearLayout ll_grow_icon;
    private LinearLayout ll_report_icon;
    private RecyclerView rv_current_order;
    private LinearLayout linearLayout;

    private CustomerScheduleListBean customerScheduleListBean;
    private HomeScheduleListRvAdapter homeScheduleListRvAdapter;
    private ViewPagerTransform viewpager;
    /**
     * Count strings for the types all, month and day. Each stays null until its response arrives
     * and is passed as-is to every new pager adapter.
     */
    private String all;
    private String month;
    private String day;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs on every return to the foreground, so the schedule and counts are fetched again each
     * time and both adapters are rebuilt from fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRv();
        initCount();
    }

    /**
     * The three requests differ only in the type parameter. No order between them is enforced, so
     * each success handler builds an adapter from all three fields, passing null for any value not
     * yet received.
     */
    private void initCount() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.app.example/api/sale/selectCustCountAjax")
                        .params("type", "month")
                        .params("userId",CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(ImagePicker.TAG, response.body());
                                try {
                                    // The count is nested inside a JSON text: msg is itself a JSON
                                    // string whose obj field holds the value. For example, a body
                                    // of {"msg":"{\"obj\":\"12\"}"} sets month to "12".
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String msg = jsonObject.getString("msg");
                                    JSONObject jsonObject1 = new JSONObject(msg);
                                    month = jsonObject1.getString("obj");
                                    // A new adapter starts fresh, so the margin and the start
                                    // position 2000 from initView are applied again on every
                                    // rebuild.
                                    viewpager.setPageMargin(20);
                                    viewpager.setAdapter(new HomeViewPagerAdapter(getActivity(),all,month,day));
                                    viewpager.setCurrentItem(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        // Same flow as the month request, with type day, storing the result in day.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.app.example/api/sale/selectCustCountAjax")
                        .params("type", "day")
                        .params("userId",CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(ImagePicker.TAG, response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String msg = jsonObject.getString("msg");
                                    JSONObject jsonObject1 = new JSONObject(msg);
                                    day = jsonObject1.getString("obj");
                                    viewpager.setPageMargin(20);
                                    viewpager.setAdapter(new HomeViewPagerAdapter(getActivity(),all,month,day));
                                    viewpager.setCurrentItem(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        // Same flow again with type all, storing the result in all.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.app.example/api/sale/selectCustCountAjax")
                        .params("type", "all")
                        .params("userId",CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(ImagePicker.TAG, response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String msg = jsonObject.getString("msg");
                                    JSONObject jsonObject1 = new JSONObject(msg);
                                    all = jsonObject1.getString("obj");
                                    viewpager.setPageMargin(20);
                                    viewpager.setAdapter(new HomeViewPagerAdapter(getActivity(),all,month,day));
                                    viewpager.setCurrentItem(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Queries the schedule list for the current date, with the user id as the only actor. The
     * whole filter is sent as one JSON string in the sObj query parameter.
     */
    private void initRv() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                Date date = new Date(currentTimeMillis);
                // SimpleDateFormat uses the device's default time zone, so the date sent follows
                // the device clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                JsonObject sObj = new JsonObject();

                sObj.addProperty("cur_date", sdf.format(date));
                sObj.addProperty("cur_date_type", "now");
                sObj.addProperty("orderBy", "person");
                // Appending an empty string turns the id into text whatever its field type.
                sObj.addProperty("actors", CommonUtil.userInfo.msg.obj.id+ "");
                Log.e("sObj.toString()",sObj.toString());
                OkGo.<String>get("http://www.app.example/api/sale/selectSchemeListAjax")
                        .params("sObj", sObj.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(ImagePicker.TAG, response.body());
                                try {
                                    // Only a body accepted by checkRequest is parsed; otherwise,
                                    // or if the check throws JSONException, the list already on
                                    // screen stays.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerScheduleListBean = gson.fromJson(response.body(),
                                                CustomerScheduleListBean.class);
                                        // A new adapter and layout manager are set on each
                                        // success, so the list is rebuilt from scratch on every
                                        // resume.
                                        homeScheduleListRvAdapter = new HomeScheduleListRvAdapter(getContext(),customerScheduleListBean);
                                        rv_current_order.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rv_current_order.setAdapter(homeScheduleListRvAdapter);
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
     * The pager is set up before any count arrives, so this first adapter receives null for all
     * three values until the count callbacks replace it.
     */
    private void initView(View view) {
        viewpager = (ViewPagerTransform) view.findViewById(R.id.viewpager);
        viewpager.setPageMargin(20);
        viewpager.setAdapter(new HomeViewPagerAdapter(getActivity(),all,month,day));
        viewpager.setCurrentItem(2000);
        ll_information_icon = (LinearLayout) view.findViewById(R.id.ll_information_icon);
        ll_information_icon.setOnClickListener(this);
        ll_grow_icon = (LinearLayout) view.findViewById(R.id.ll_grow_icon);
        ll_grow_icon.setOnClickListener(this);
        ll_report_icon = (LinearLayout) view.findViewById(R.id.ll_report_icon);
        ll_report_icon.setOnClickListener(this);

        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        rv_current_order = (RecyclerView)view.findViewById(R.id.rv_current_order);
    }

    /**
     * Each tile id opens its own screen; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_grow_icon:
                startActivity(new Intent(getContext(), GrowHelpActivity.class));

                break;
            case R.id.ll_information_icon:
                startActivity(new Intent(getContext(), InformationListActivity.class));

                break;
            case R.id.ll_report_icon:
                startActivity(new Intent(getContext(), PlanActivity.class));
                break;
        }
    }
}
