/*
 * Shows a customer's work records and schedules in a list with pull-to-refresh, load-more and a
 * filter screen. Each fetch asks for page 1 with the current pageSize, so loading more raises
 * pageSize by 10 and fetches the longer list again. initData and onActivityResult build a new
 * adapter from each response, while load-more reuses the existing adapter. initData runs from
 * onCreateView and reads the bean, so setData must be called before the view is created. Filters
 * returned by the chooser activity apply only to that one request; they are not stored, so a later
 * refresh or load-more sends no filters.
 */
package org.melsatia.com.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerRecordChooseActivity;
import org.melsatia.com.customer.adapter.CustomerRecordRvAdapter;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.customer.bean.CustomerRecordBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class CustomerRecordFragment extends Fragment implements View.OnClickListener
{
    private static final String   TAG          = "CustomerRecordFragment";
    /**
     * Request code for the filter chooser, checked in onActivityResult.
     */
    private static final int      CHOOSE_RECORD = 1000;
    private              View     view;
    private LinearLayout ll_choose;
    /**
     * Supplies kinder_id, which every request sends as org_id; set through setData.
     */
    CustomerInfoBean customerInfoBean;
    private SmartRefreshLayout srl;
    private RecyclerView            rv_record;
    private CustomerRecordBean      customerRecordBean;
    private CustomerRecordRvAdapter customerRecordRvAdapter;

    /**
     * Number of rows asked for on page 1. Each load-more adds 10 and refresh never resets it, so
     * after two load-mores every request, refresh included, asks for rows 1 to 30.
     */
    private int pageSize =10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_customer_record, container, false);
        initView(view);
        // The first load starts as soon as the view exists.
        initData();
        return view;
    }

    public void setData(CustomerInfoBean customerInfoBean)
    {
        this.customerInfoBean = customerInfoBean;
    }

    /**
     * Needs the view to exist, because srl is assigned in initView; autoRefresh fires the refresh
     * listener, which calls initData.
     */
    public void refresh()
    {
       srl.autoRefresh();
    }

    private void initView(View view)
    {

        ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);

      rv_record = (RecyclerView) view.findViewById(R.id.rv_record);

        ll_choose.setOnClickListener(this);

        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);

        srl.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout)
            {
                // A pull-down reloads with the current pageSize, not the first 10 rows.
                initData();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout)
            {
                // pageSize grows before the request is built, and stays grown even if the request
                // fails.
                pageSize += 10;
                CcThreadPoolUtils.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        OkGo.<String>get("http://www.crm-server.example/api/sale/selectWorkRecordAndSchedulePageAjax")
                                .params("org_id", customerInfoBean.msg.obj.kinder_id)
                                .params("userId", "")
                                .params("pageNo", 1)
                                .params("pageSize", pageSize)
                                .execute(new StringCallback()
                                {
                                    @Override
                                    public void onSuccess(Response<String> response)
                                    {
                                        L.i(TAG, response.body());
                                        try
                                        {
                                            boolean b = NetWorkUtils.checkRequest(response.body());
                                            if (b)
                                            {
                                                Gson gson = new Gson();
                                                gson.serializeNulls();
                                                customerRecordBean = gson.fromJson(response.body(), CustomerRecordBean.class);

                                                // The adapter is still null when no earlier load
                                                // succeeded, so one is created and attached here;
                                                // otherwise the existing adapter gets the new data
                                                // in place.
                                                if (customerRecordRvAdapter == null)
                                                {
                                                    customerRecordRvAdapter = new CustomerRecordRvAdapter(getActivity(), customerRecordBean);
                                                    rv_record.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                    rv_record.setAdapter(customerRecordRvAdapter);
                                                }
                                                else
                                                {
                                                    customerRecordRvAdapter.setData(customerRecordBean);
                                                    customerRecordRvAdapter.notifyDataSetChanged();
                                                    rv_record.scrollToPosition(customerRecordBean.msg.obj.list.size());//定位到最后一行
                                                }

                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish()
                                    {
                                        // onFinish runs after success or error, so the load-more
                                        // indicator always stops.
                                        refreshLayout.finishLoadmore();
                                    }
                                });
                    }
                });
            }
        });
    }

    private void initData()
    {
        CcThreadPoolUtils.execute(new Runnable()
        {


            @Override
            public void run()
            {
                OkGo.<String>get("http://www.crm-server.example/api/sale/selectWorkRecordAndSchedulePageAjax")
                        .params("org_id", customerInfoBean.msg.obj.kinder_id)
                        .params("userId", "")
                        .params("pageNo", 1)
                        .params("pageSize", pageSize)
                        .execute(new StringCallback()
                        {
                            @Override
                            public void onSuccess(Response<String> response)
                            {
                                L.i(TAG, response.body());
                                try
                                {
                                    boolean b = NetWorkUtils.checkRequest(response.body());
                                    if (b)
                                    {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerRecordBean = gson.fromJson(response.body(), CustomerRecordBean.class);
                                        // A new adapter and layout manager replace the old ones on
                                        // each successful refresh, which resets the list to the
                                        // top.
                                        customerRecordRvAdapter = new CustomerRecordRvAdapter(getActivity(), customerRecordBean);

                                        rv_record.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rv_record.setAdapter(customerRecordRvAdapter);
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish()
                            {
                                // Stops the pull-to-refresh animation whether the request
                                // succeeded or failed.
                                srl.finishRefresh();
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The click is matched by view id, not by reference as in the info fragment.
        if (v.getId() == R.id.ll_choose)
        {
            Intent intent = new Intent(getActivity(), CustomerRecordChooseActivity.class);
            startActivityForResult(intent, CHOOSE_RECORD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is handled, and resultCode is not checked; the try block
        // covers reading the extras and submitting the task.
        if (requestCode == CHOOSE_RECORD)
        {
            try
            {
                final String act_list = data.getStringExtra("act_list");
                final String orgMembers = data.getStringExtra("orgMembers");
                final String start_date = data.getStringExtra("start_date");
                final String end_date = data.getStringExtra("end_date");
                CcThreadPoolUtils.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GetRequest<String> request = OkGo.<String>get("http://www.crm-server.example/api/sale/selectWorkRecordAndSchedulePageAjax")
                                .params("org_id", customerInfoBean.msg.obj.kinder_id)
                                .params("userId", "")
                                .params("pageNo", 1)
                                .params("pageSize", pageSize);
                        // Empty filter values are left out of the request; for example, if only
                        // start_date and end_date are filled, just those two parameters are added
                        // to the base query.
                        if (!act_list.equals(""))
                        {
                            request.params("act_list", act_list);
                        }
                        if (!orgMembers.equals(""))
                        {
                            request.params("orgMembers", orgMembers);
                        }
                        if (!start_date.equals(""))
                        {
                            request.params("start_date", start_date);
                        }
                        if (!end_date.equals(""))
                        {
                            request.params("end_date", end_date);
                        }
                        request.execute(new StringCallback()
                        {
                            @Override
                            public void onSuccess(Response<String> response)
                            {
                                L.i(TAG, response.body());
                                try
                                {
                                    boolean b = NetWorkUtils.checkRequest(response.body());
                                    if (b)
                                    {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerRecordBean = gson.fromJson(response.body(), CustomerRecordBean.class);
                                        // The filtered result replaces the adapter the same way a
                                        // refresh does, but the refresh indicator is not touched
                                        // here.
                                        customerRecordRvAdapter = new CustomerRecordRvAdapter(getActivity(), customerRecordBean);
                                        rv_record.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rv_record.setAdapter(customerRecordRvAdapter);

                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

            }
            catch (Exception e)
            {
            }
        }
    }
}
