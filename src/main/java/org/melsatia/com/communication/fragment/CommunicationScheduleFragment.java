/*
 * Lists one contact's schedule entries, page by page, in a pull-to-refresh RecyclerView.
 * onCreateView and both refresh listeners call initData. initData posts a filter on the contact's
 * user_id, ordered by "my", together with the current page. It creates the adapter on the first
 * usable reply and passes every later reply to adapter.updateData. _page is shared by the
 * listeners and the callbacks, and setData must run before the view is created.
 */
package org.melsatia.com.communication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.schedule.adapter.ScheduleNewListAdapter;
import org.melsatia.com.schedule.bean.SchedulePageListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class CommunicationScheduleFragment extends Fragment {
    private static final String  TAG = "CommunicationScheduleFragment";
    /**
     * Contact whose schedules are shown. initData reads objBean.user_id inside its Runnable, so a
     * null value throws there and no request is sent.
     */
    private AddressListBean.MsgModel.ObjModel.UserListModel objBean;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    private ScheduleNewListAdapter adapter;

    /**
     * Next page to request, counted from 1. Refresh resets it, load more increments it, and
     * onError steps it back after a failed later page.
     */
    private int _page = 1;
    private static final int _page_size = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication_list,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        srl = view.findViewById(R.id.srl);
        srl.setEnableLoadMore(true);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Neither listener stops its spinner itself; onFinish does that once the request
                // ends.
                _page = 1;
                initData();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                _page++;
                initData();
            }
        });
    }

    public void setData(AddressListBean.MsgModel.ObjModel.UserListModel objBean) {
        this.objBean = objBean;
    }

    /**
     * Posts the filter with page_no, page_size 20 and from "txl", and passes a parsed reply to the
     * list adapter.
     */
    private void initData() {
        // Copied into a final local so the callbacks use the page this request asked for, even if
        // _page changes before the reply.
        final int page = _page;
        CcThreadPoolUtils.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();
                        String curDate = simpleDateFormat.format(date);
                        JsonObject sObj = new JsonObject();
                        sObj.addProperty("actors",objBean.user_id+"");
                        sObj.addProperty("orderBy","my");

                        OkGo.<String>post("https://www.appserver.example/api/sale/selectSchemePageAppAjax")
                                .params("sObj", sObj.toString())
                                .params("page_no", page)
                                .params("page_size", _page_size)
                                .params("from", "txl").execute(new StringCallback(){
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                Log.i("test",body);
                                try {
                                    // The body must pass NetWorkUtils.checkRequest before Gson
                                    // parses it. A JSONException in this block is logged, and the
                                    // list is left as it was.
                                    if (NetWorkUtils.checkRequest(body)){
                                        SchedulePageListBean schedulePageListBean = new Gson().fromJson(body,SchedulePageListBean.class);
                                        if (schedulePageListBean != null ){
                                            // A null list ends the handler without touching the
                                            // adapter, so the rows already shown stay on screen.
                                            if (schedulePageListBean.getMsg().getObj().getList() == null){
                                                return;
                                            }else if (schedulePageListBean.getMsg().getObj().getList().size() != 0){
                                                // Logs the first row's kinder_name when the list is
                                                // not empty; this affects only the log.
                                                if (schedulePageListBean.getMsg().getObj().getList().get(0)!= null){
                                                    Log.i("test",""+schedulePageListBean.getMsg().getObj().getList().get(0).getKinder_name());
                                                }
                                            }
                                            // The adapter is created only once. Every later
                                            // response, including page 1 after a refresh, goes
                                            // through updateData with the page it asked for.
                                            if (adapter == null){
                                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                adapter = new ScheduleNewListAdapter(schedulePageListBean,getActivity(),page);
                                                recyclerView.setAdapter(adapter);
                                            }else{
                                                adapter.updateData(schedulePageListBean,page);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "Failed to parse schedule response", e);
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Steps _page back only when a later page fails and no newer
                                // request has changed _page. Example: page 2 fails while _page is
                                // 2, so _page becomes 1 and the next load more asks for page 2
                                // again.
                                if (page > 1 && _page == page){
                                    _page = page - 1;
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Runs after success and failure alike, so whichever of the
                                // refresh or load-more spinners is running is stopped.
                                srl.finishRefresh();
                                srl.finishLoadmore();
                            }
                        });

                    }
                }
        );
    }
}
