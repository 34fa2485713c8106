/*
 * Shows the weekly plans the current user has sent, with pull-to-refresh and load-more but no
 * filter. initData posts page 1 with the current pageSize from a pool thread, parses the reply
 * into WatchPlanListBean and installs a new adapter. Load-more enlarges pageSize by 10 first. The
 * flow otherwise matches the received tab, but with type "send" and no is_read parameter.
 */
package org.melsatia.com.home.plan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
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

public class WatchMySentOutPlanFragment extends Fragment {

    private View view;
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private WatchPlanListBean watchPlanListBean;
    private WatchPlanListRvAdapter watchPlanListRvAdapter;
    /**
     * Starts at 10 and only grows; refresh reuses it, so after three load-mores a refresh still
     * requests 40 rows.
     */
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_watch_my_sent_out_plan,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rv=view.findViewById(R.id.rv);
        srl=view.findViewById(R.id.srl);

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reloads everything from page 1 at the larger size instead of appending the next
                // page.
                pageSize = pageSize + 10;
                initData();
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // user_id is read from CommonUtil.userInfo when the task runs, so login data must
                // already be set; cycle "w" and pageNo 1 are fixed.
                OkGo.<String>post("http://www.reports.example/api/report/ReportFromMe")
                        .params("user_id",CommonUtil.userInfo.msg.obj.id)
                        .params("type","send")
                        .params("cycle", "w")//周计划
                        .params("pageNo", 1)
                        .params("pageSize",pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The raw body is logged with ImagePicker.TAG as its tag.
                                L.i(ImagePicker.TAG, response.body());
                                try {
                                    // A reply that fails the check leaves the current list
                                    // unchanged; a JSONException from the check is only printed.
                                    if (NetWorkUtils.checkRequest(response.body())){
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        watchPlanListBean= gson.fromJson(response.body(),WatchPlanListBean.class);
                                        // Replacing the adapter and layout manager on each load
                                        // shows the whole new result set from the top.
                                        watchPlanListRvAdapter=new WatchPlanListRvAdapter(getContext(),watchPlanListBean);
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
}
