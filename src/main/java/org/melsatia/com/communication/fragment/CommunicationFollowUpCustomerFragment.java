/*
 * Shows one contact's follow-up records for a chosen period (day, week, month, quarter or year) in
 * a paged, pull-to-refresh list. A tab click, refresh or load more goes through getCustomerData.
 * It restyles the tabs, builds a JSON filter from objBean and the logged-in user's id, and passes
 * that filter to initData. initData posts the filter with the current page, then either rebuilds
 * the adapter or extends it from the reply. The listeners and the network callbacks share _page,
 * _over and switchStatus. setData must run before the view is created, because every request reads
 * objBean.user_id.
 */
package org.melsatia.com.communication.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.communication.adapter.CommunicationFollowUpCustomerFragmentRvAdapter;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.schedule.bean.ScheduleFllowListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;

public class CommunicationFollowUpCustomerFragment extends Fragment implements View.OnClickListener{



    private    View view;
    private    AVLoadingIndicatorView avi;
    private    RelativeLayout rl_day;
    private    TextView tv_day;
    private    RelativeLayout rl_week;
    private    TextView tv_week;
    private    RelativeLayout rl_month;
    private    TextView tv_month;
    private    RelativeLayout rl_quarter;
    private    TextView tv_quarter;
    private    RelativeLayout rl_year;
    private    TextView tv_year;
    private    RecyclerView rv;
    private    SmartRefreshLayout srl;
    //0 -> day 1->week 2 -> month 3 ->quarter 4->year
    private int switchStatus = 0;
    /**
     * Contact whose records are listed, set through setData. getCustomerData reads objBean.user_id
     * for every period, so a null value here throws a NullPointerException on the first load.
     */
    private AddressListBean.MsgModel.ObjModel.UserListModel objBean;

    private static final String TAG = "CommunicationFollowUpCustomerFragment";
    /**
     * Goes false when getCustomerData starts and back to true in onSuccess or onError. onClick
     * ignores tab taps while it is false, so a new period cannot be requested while one is still
     * in flight. Refresh and load more do not check it.
     */
    private boolean _over = true;
    /**
     * Next page to request, counted from 1. Tab clicks and refresh reset it to 1, load more
     * increments it, and onError steps it back after a failed later page.
     */
    private int _page = 1;
    private static final int _page_size = 20;
    /**
     * Null until the first reply with a list arrives. It is replaced on every page-1 reply and set
     * back to null when page 1 returns a null list.
     */
    private CommunicationFollowUpCustomerFragmentRvAdapter adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication_follow_up_customers,container,false);
        initView(view);
        //获取数据
        rl_day.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
        tv_day.setTextColor(Color.parseColor("#ffffff"));
        // Loads page 1 of the default day tab, since switchStatus starts at 0. getCustomerData
        // calls resetRl and then applies the day highlight again.
        getCustomerData(switchStatus);
        return view;
    }

    /**
     * Stores the contact whose records are loaded. Call it before the view is created, because
     * onCreateView issues the first request using objBean.user_id.
     */
    public void setData(AddressListBean.MsgModel.ObjModel.UserListModel objBean) {
        this.objBean = objBean;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        rl_day = (RelativeLayout) view.findViewById(R.id.rl_day);
        rl_day.setOnClickListener(this);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        rl_week = (RelativeLayout) view.findViewById(R.id.rl_week);
        rl_week.setOnClickListener(this);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        rl_month = (RelativeLayout) view.findViewById(R.id.rl_month);
        rl_month.setOnClickListener(this);
        tv_quarter = (TextView) view.findViewById(R.id.tv_quarter);
        rl_quarter = (RelativeLayout) view.findViewById(R.id.rl_quarter);
        rl_quarter.setOnClickListener(this);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        rl_year = (RelativeLayout) view.findViewById(R.id.rl_year);
        rl_year.setOnClickListener(this);

        rv = (RecyclerView) view.findViewById(R.id.rv);
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);

        // Both listeners pass the current switchStatus, so refresh and load more stay on the
        // period that is selected.
        srl.setEnableLoadMore(true);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                _page = 1;
                getCustomerData(switchStatus);
                // The refresh spinner is stopped at once, before the reply arrives. The avi
                // indicator shown in initData tracks the request instead.
                refreshlayout.finishRefresh();

            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page of the same period. If that request fails, onError moves
                // _page back so the next pull asks for the same page again.
                _page++;
                getCustomerData(switchStatus);
                refreshlayout.finishLoadmore();
            }
        });
    }

    /**
     * Posts the filter with the page captured at call time and shows the reply. If no adapter
     * exists yet, or the reply is for page 1, a new layout manager and adapter are built, which
     * drops earlier rows. Later pages go to adapter.updateData with their page number.
     */
    private void initData(final JsonObject sObj) {
        // Copied into a final local so the callbacks see the page this request asked for, even if
        // a refresh or load more changes _page before the reply.
        final int page = _page;
        avi.setVisibility(View.VISIBLE);
        CcThreadPoolUtils.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.e("sobjsobj", sObj.toString());
                        OkGo.<String>post("https://www.appserver.example/api/sale/selectSchemePageAppAjax")
                                .params("sObj", sObj.toString())
                                .params("page_no", page)
                                .params("page_size", _page_size)
                                .params("from", "txl").execute(new StringCallback(){
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Runs after both success and failure, hiding the indicator made
                                // visible before the request.
                                avi.setVisibility(View.GONE);
                            }
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG,response.body());
                                // Set before parsing, so tabs accept clicks again even when the
                                // body fails checkRequest or parsing throws.
                                _over = true;
                                try {
                                    // Only bodies that pass NetWorkUtils.checkRequest are parsed;
                                    // any other body leaves the list as it was.
                                    if (NetWorkUtils.checkRequest(response.body())){
                                        ScheduleFllowListBean bean = new Gson().fromJson(response.body(),ScheduleFllowListBean.class);
                                        if (bean != null ) {
                                            // A response with a null list returns early. On
                                            // page 1 the old rows are cleared first.
                                            if (bean.getMsg().getObj().getList() == null){
                                                if (page == 1){
                                                    adapter = null;
                                                    rv.setAdapter(null);
                                                }
                                                return;
                                            }
                                        }
                                        if (adapter == null || page == 1){
                                            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            adapter = new CommunicationFollowUpCustomerFragmentRvAdapter(getContext(),bean,page);
                                            rv.setAdapter(adapter);
                                        }else{
                                            adapter.updateData(bean,page);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }catch (Exception e){
                                    // A parse or adapter failure is only printed, and the list
                                    // keeps whatever it showed before.
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                _over = true;
                                // Steps _page back only if the failed request was a later page and
                                // no newer request has moved _page since. Example: page 3 fails
                                // while _page is still 3, so _page becomes 2 and the next load
                                // more asks for page 3 again. If a refresh has already set _page
                                // to 1, it stays 1.
                                if (page > 1 && _page == page){
                                    _page = page - 1;
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        if (!_over){
            return;
        }
        // Every tab tap restarts at page 1, so the new period's first reply replaces the old rows.
        _page = 1;
        switch (v.getId()){
            case R.id.rl_day:
                switchStatus = 0;
                break;
            case R.id.rl_week:
                switchStatus = 1;
                break;
            case R.id.rl_month:
                switchStatus = 2;
                break;
            case R.id.rl_quarter:
                switchStatus = 3;
                break;
            case R.id.rl_year:
                switchStatus = 4;
                break;
            // An id not listed keeps the previous switchStatus and just reloads that period from
            // page 1.
            default:
                break;
        }
        getCustomerData(switchStatus);
    }

    /**
     * Marks a request as running, restyles the tabs so only the chosen one is highlighted, and
     * builds the filter that initData posts. Every period sends actors (the contact's user_id as a
     * string), group 1 and user_id (the logged-in user's id); only the date field differs. A
     * switchStatus outside 0 to 4 posts an empty object, with no tab highlighted.
     */
    public void getCustomerData(int switchStatus) {
        _over = false;
        resetRl();
        //获取现在时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Today in the device's default time zone as yyyy-MM-dd. The day, month and year filters
        // send this string unchanged.
        String curDate = simpleDateFormat.format(date);
        //构造Json
        JsonObject sObj = new JsonObject();
        //status 状态 代表顺序：日，周，月，季，年
        if (switchStatus == 0){
            rl_day.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
            tv_day.setTextColor(Color.parseColor("#ffffff"));

            sObj.addProperty("actors",objBean.user_id+"");
            sObj.addProperty("cur_date",curDate);
            sObj.addProperty("group",1);
            sObj.addProperty("user_id", CommonUtil.userInfo.msg.obj.id);
        }else if (switchStatus == 1){
            rl_week.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
            tv_week.setTextColor(Color.parseColor("#ffffff"));
            sObj.addProperty("actors",objBean.user_id+"");
            // Both week bounds carry the same string, today's date.
            sObj.addProperty("week_first",curDate);
            sObj.addProperty("week_last",curDate);
            sObj.addProperty("group",1);
            sObj.addProperty("user_id", CommonUtil.userInfo.msg.obj.id);

        } else if (switchStatus == 2){
            rl_month.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
            tv_month.setTextColor(Color.parseColor("#ffffff"));
            sObj.addProperty("actors",objBean.user_id+"");
            sObj.addProperty("month",curDate);
            sObj.addProperty("group",1);
            sObj.addProperty("user_id", CommonUtil.userInfo.msg.obj.id);

        } else if (switchStatus == 3){
            rl_quarter.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
            tv_quarter.setTextColor(Color.parseColor("#ffffff"));
            int i = 0;
            // Characters 5 and 6 of a yyyy-MM-dd string are the two-digit month. For example, "08"
            // parses to 8, which the branches below map to i = 2.
            int month = Integer.parseInt(curDate.substring(5,7));
            //季度  1.2.3 - 0 4.5.6 - 1 7.8.9 - 2 10.11.12 - 3
            if (month >0 && month <= 3){
                i = 0;
            }else if(month >3 && month <= 6){
                i = 1;
            }else if (month >6 && month <= 9){
                i = 2;
            }else if (month >9 && month <= 12){
                i = 3;
            }
            sObj.addProperty("actors",objBean.user_id+"");
            // The quarter is sent as the 0-based number i, not as a date string like the other
            // periods.
            sObj.addProperty("quarter",i);
            sObj.addProperty("group",1);
            sObj.addProperty("user_id", CommonUtil.userInfo.msg.obj.id);
        } else if (switchStatus == 4){
            rl_year.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
            tv_year.setTextColor(Color.parseColor("#ffffff"));
            sObj.addProperty("actors",objBean.user_id+"");
            sObj.addProperty("year",curDate);
            sObj.addProperty("group",1);
            sObj.addProperty("user_id", CommonUtil.userInfo.msg.obj.id);
        }

        initData(sObj);
    }

    /**
     * Puts all five tabs back to the unselected background and text colour. getCustomerData calls
     * it before highlighting the chosen tab, so at most one tab looks selected.
     */
    public void resetRl(){
        rl_day.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
        rl_month.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
        rl_year.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
        rl_quarter.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
        rl_week.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
        tv_day.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
        tv_month.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
        tv_year.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
        tv_quarter.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
        tv_week.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
    }
}
