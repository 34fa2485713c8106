/*
 * Shows the weekly plans the current user has received, with an All/Unread toggle plus
 * pull-to-refresh and load-more. Every load goes through initData, which posts page 1 with the
 * current pageSize and unread filter from a pool thread. The reply is parsed into
 * WatchPlanListBean and replaces the RecyclerView adapter. Load-more raises pageSize by 10 and
 * reloads from page 1, so each load requests all rows up to the current size. The unread field is
 * the shared filter read by refresh, load-more and the toggle.
 */
package org.melsatia.com.home.plan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.adapter.WatchPlanListRvAdapter;
import org.melsatia.com.home.plan.bean.WatchPlanListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class WatchMyReceivePlanFragment extends Fragment implements View.OnClickListener{

    private View view;
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private WatchPlanListBean watchPlanListBean;
    /**
     * Grows by 10 per load-more and is never reset here, so refreshing or switching the filter
     * keeps the larger size; e.g. two load-mores then Unread requests 30 rows.
     */
    private int pageSize = 10;
    private WatchPlanListRvAdapter watchPlanListRvAdapter;
    private static final String TAG="WatchMyReceivePlanFragment";
    private RelativeLayout rl_unread;
    private RelativeLayout rl_all;
    private TextView tv_all;
    private TextView tv_unread;
    /**
     * false lists all received plans, true only unread ones; onClick sets it before reloading.
     */
    private boolean unread = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_watch_my_receive_plan,container,false);
        initView(view);
        initData(unread);
        return view;
    }

    private void initView(View view) {
        rv=view.findViewById(R.id.rv);
        srl=view.findViewById(R.id.srl);
        tv_all = view.findViewById(R.id.tv_all);
        rl_all = view.findViewById(R.id.rl_all);
        // All starts highlighted, matching unread=false, so the toggle and the filter agree before
        // any click.
        rl_all.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
        tv_all.setTextColor(Color.parseColor("#ffffff"));
        rl_all.setOnClickListener(this);
        tv_unread = view.findViewById(R.id.tv_unread);
        rl_unread = view.findViewById(R.id.rl_unread);
        rl_unread.setOnClickListener(this);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Fetches 10 more rows from page 1 instead of requesting page 2; with 10 rows
                // shown this requests a pageSize of 20.
                pageSize = pageSize + 10;
                initData(unread);
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(unread);
            }
        });

    }

    /**
     * The parameter shadows the field; every caller passes the field, so the two agree.
     */
    private void initData(boolean unread) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // user_id is read from CommonUtil.userInfo when the task runs, so login data must
                // already be set. is_read is "0" for Unread and an empty string for All, and
                // pageNo is fixed at 1.
                OkGo.<String>post("http://www.reports.example/api/report/ReportFromMe")
                        .params("user_id", CommonUtil.userInfo.msg.obj.id)
                        .params("type", "received")
                        .params("is_read", unread ? "0" : "")
                        .params("cycle", "w")//周计划
                        .params("pageNo", 1)
                        .params("pageSize", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());

                                try {
                                    // Only a reply that passes NetWorkUtils.checkRequest is
                                    // parsed; otherwise, or if it throws JSONException, the old
                                    // list stays on screen.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        watchPlanListBean = gson.fromJson(response.body(), WatchPlanListBean.class);
                                        // A fresh adapter is built on each load, so the previous
                                        // data is replaced rather than appended and the list
                                        // starts from the top.
                                        watchPlanListRvAdapter = new WatchPlanListRvAdapter(getContext(), watchPlanListBean);
                                        rv.setAdapter(watchPlanListRvAdapter);
                                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                srl.finishRefresh();
                                srl.finishLoadmore();
                            }
                        });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch moves the selected background and white text onto the tapped tab, restores
        // the other tab's selector and colour list, sets the filter and reloads with the unchanged
        // pageSize.
        switch (v.getId()) {
            case R.id.rl_all:
                rl_all.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
                rl_unread.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
                tv_all.setTextColor(Color.parseColor("#ffffff"));
                tv_unread.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
                unread = false;
                initData(unread);
                break;
            case R.id.rl_unread:
                rl_unread.setBackgroundResource(R.drawable.shape_item_my_receive_plan_choose_clk);
                rl_all.setBackgroundResource(R.drawable.select_item_my_receive_plan_choose);
                tv_unread.setTextColor(Color.parseColor("#ffffff"));
                tv_all.setTextColor(getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
                unread = true;
                initData(unread);
                break;
        }
    }
}
