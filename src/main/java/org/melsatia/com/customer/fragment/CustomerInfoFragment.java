/*
 * Shows one customer's details from a CustomerInfoBean that the host passes in through setData or
 * that is restored from saved state. onCreateView inflates the layout, binds every view through
 * initView and registers a broadcast receiver. Each onResume calls initData, which fetches fresh
 * details, replaces the bean and runs initView again on the same root view. initView reads the
 * bean straight away, so setData or a restored state must supply it before the view is created.
 * The view also handles an "apply online" request, copying the domain to the clipboard, opening
 * the add-contact screen and asking for the phone-call permission.
 */
package org.melsatia.com.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerInfoAddContactActivity;
import org.melsatia.com.customer.adapter.CustomerInfoContactRvAdapter;
import org.melsatia.com.customer.adapter.CustomerInfoFollowerRvAdapter;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

import qqkj.qqkj_library.toast.ToastUtil;

public class CustomerInfoFragment extends Fragment implements View.OnClickListener
{
    /**
     * Tag passed to L.i when the raw server responses are logged.
     */
    private static final String        TAG                    = "CustomerInfoFragment";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches it through its
     * literal case 1.
     */
    private static final int           PERMISSION             = 1;
    /**
     * Request code used when opening the system app-details settings page after a permission is
     * refused for good.
     */
    private static final int           REQUEST_PERMISSION_SETTING = 2;

    /**
     * Shared customer data. It is set by setData, restored in onCreate and replaced by a
     * successful initData response, and initView, onClick and the network calls all read it.
     */
    CustomerInfoBean                   customerInfoBean;

    private LinearLayout               ll_add_contact;
    private View                       view;
    /**
     * Root view returned by onCreateView and kept so initData can bind the refreshed bean into the
     * same views.
     */
    private View                       inflate;
    private RecyclerView                rv_contact;
    private RecyclerView                rv_follower;
    private TextView                   applyOnline;
    private TextView                   tv_code, tv_follower_number, tv_name, tv_type, tv_address,
            tv_kinder_domain;
    private CustomerInfoContactRvAdapter customerInfoContactRvAdapter;
    private CustomerInfoFollowerRvAdapter customerInfoFollowerRvAdapter;

    /**
     * Action string the receiver is registered for in initBr.
     */
    private static final String                  BROADCAST_ACTION       = "CustomerInfoFragment";
    private              CustomerAddContactReceiver customerAddContactReceiver;

    /**
     * Registered by initBr for BROADCAST_ACTION and unregistered in onDestroy.
     */
    class CustomerAddContactReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        inflate = inflater.inflate(R.layout.fragment_customer_info, container, false);
        //初始化控件
        initView(inflate);
        //注册广播接受者
        initBr();
        return inflate;
    }

    //初始化广播
    private void initBr()
    {
        // The receiver field outlives the view, so this guard stops a second registration when
        // onCreateView runs again for the same fragment instance.
        if (customerAddContactReceiver != null)
        {
            return;
        }
        customerAddContactReceiver = new CustomerAddContactReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        getActivity().registerReceiver(customerAddContactReceiver, intentFilter);
    }

    //销毁广播
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the single registration in initBr.
        getActivity().unregisterReceiver(customerAddContactReceiver);
    }

    /**
     * Must be called before the view is created, because initView dereferences the bean without a
     * null check.
     */
    public void setData(CustomerInfoBean customerInfoBean)
    {
        this.customerInfoBean = customerInfoBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The bean is restored under the same "customer_info" key that onSaveInstanceState writes,
        // so the fragment can rebuild its views after being recreated without setData.
        if (savedInstanceState != null) customerInfoBean = (CustomerInfoBean) savedInstanceState.getSerializable("customer_info");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the current bean, including any version refreshed by initData, so onCreate can
        // restore it.
        outState.putSerializable("customer_info", customerInfoBean);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refetches the details every time the fragment resumes, so changes made on other screens,
        // such as a new contact, appear on return.
        initData();
    }

    /**
     * Binds the bean's fields into the views. It runs once from onCreateView and again after each
     * successful initData, and each run replaces the click listeners and creates new list
     * adapters.
     */
    private void initView(View view)
    {
        applyOnline = (TextView) view.findViewById(R.id.applyOnline);
        // The server-provided appli_btn flag decides whether the apply-online button is shown and
        // wired up at all.
        if (customerInfoBean.appli_btn)
        {
            applyOnline.setVisibility(View.VISIBLE);
            applyOnline.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Disabling the button blocks repeat submissions while the request is in
                    // flight; success, JSON failure and network error each enable it again.
                    applyOnline.setEnabled(false);
                    // Sends the customer's kinder_id and the logged-in user's id to the
                    // application endpoint.
                    OkGo.<String>post("http://www.crm-server.example/api/sale/kinderApplication")
                            .params("kinder_id", customerInfoBean.msg.obj.kinder_id)
                            .params("user_id", CommonUtil.userInfo.msg.obj.id)
                            .execute(new StringCallback()
                            {
                                @Override
                                public void onSuccess(Response<String> response)
                                {
                                    L.i(TAG, response.body());
                                    try
                                    {
                                        // checkRequest decides from the response body whether the
                                        // server accepted the request, and it can throw
                                        // JSONException, which the catch below handles.
                                        boolean b = NetWorkUtils.checkRequest(response.body());
                                        if (b)
                                        {
                                            // After a successful application the button is hidden,
                                            // so it cannot be sent again in this view.
                                            applyOnline.setVisibility(View.GONE);
                                            ToastUtil.getIns(getActivity()).get_toast_short("申请上线成功!");
                                        }
                                        else
                                        {
                                            ToastUtil.getIns(getActivity()).get_toast_short("申请上线失败!");
                                        }
                                        applyOnline.setEnabled(true);
                                    }
                                    catch (JSONException e)
                                    {
                                        ToastUtil.getIns(getActivity()).get_toast_short("申请上线异常!");
                                        applyOnline.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onError(Response<String> response)
                                {
                                    ToastUtil.getIns(getActivity()).get_toast_short("申请上线失败!");
                                    applyOnline.setEnabled(true);
                                    // The library's default error handling runs after the button
                                    // has been re-enabled.
                                    super.onError(response);
                                }
                            });
                }
            });
        }
        else
        {
            applyOnline.setVisibility(View.GONE);
        }

        tv_code = (TextView) view.findViewById(R.id.tv_code);

        tv_kinder_domain = (TextView) view.findViewById(R.id.tv_kinder_domain);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(customerInfoBean.msg.obj.kinder_name);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_type.setText(customerInfoBean.msg.obj.cust_level);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_code.setText(customerInfoBean.msg.obj.credit_code);
        // Joins the non-null parts with no separator; for example, province "P", city null, area
        // "A" and addr "X" give "PAX".
        tv_address.setText((customerInfoBean.msg.obj.province == null ? "" : customerInfoBean.msg.obj.province) + (customerInfoBean.msg.obj.city == null ? "" : customerInfoBean.msg.obj.city) + (customerInfoBean.msg.obj.area == null ? "" : customerInfoBean.msg.obj.area) + (customerInfoBean.msg.obj.addr == null ? "" : customerInfoBean.msg.obj.addr));
        tv_follower_number = (TextView) view.findViewById(R.id.tv_follower_number);
        // The follower count is the size of actTaskList with the "人" suffix; for example, 3
        // entries display as "3人".
        tv_follower_number.setText("" + customerInfoBean.msg.obj.actTaskList.size() + "人");
        tv_kinder_domain.setText(customerInfoBean.msg.obj.kinder_domain);
        tv_kinder_domain.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager)getActivity(). getSystemService(Context.CLIPBOARD_SERVICE);
                // 将域名放到系统剪贴板里。
                cm.setText(customerInfoBean.msg.obj.kinder_domain);

                ToastUtil.getIns(getActivity()).get_toast_short("域名复制成功...");
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view can still run after the copy.
                return false;
            }
        });

        ll_add_contact = (LinearLayout) view.findViewById(R.id.ll_add_contact);
        // The fragment itself handles the click, and onClick tells this view apart by reference.
        ll_add_contact.setOnClickListener(this);

        rv_contact = (RecyclerView) view.findViewById(R.id.rv_contact);

        customerInfoContactRvAdapter = new CustomerInfoContactRvAdapter(getActivity(), customerInfoBean.msg.obj.memberList);

        rv_contact.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_contact.setAdapter(customerInfoContactRvAdapter);
        // Nested scrolling is turned off so the list scrolls with the enclosing scroll container
        // instead of on its own.
        rv_contact.setNestedScrollingEnabled(false);

        rv_follower = (RecyclerView) view.findViewById(R.id.rv_follower);

        // The followers are shown in a grid of five columns.
        rv_follower.setLayoutManager(new GridLayoutManager(getContext(), 5));

        customerInfoFollowerRvAdapter = new CustomerInfoFollowerRvAdapter(getContext(), customerInfoBean.msg.obj.actTaskList);
        rv_follower.setAdapter(customerInfoFollowerRvAdapter);
        rv_follower.setNestedScrollingEnabled(false);
    }

    private void initData()
    {
        // The request is built on the utility thread pool, and OkGo delivers the callback
        // separately.
        CcThreadPoolUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                OkGo.<String>post("http://www.crm-server.example/api/sale/selectKinderDetailAjax")
                        .params("kinder_id", customerInfoBean.msg.obj.kinder_id)
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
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
                                        // The parsed response replaces the shared bean, and
                                        // initView rebinds every field and list on the kept root
                                        // view.
                                        customerInfoBean = gson.fromJson(response.body(), CustomerInfoBean.class);
                                        initView(inflate);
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

    @Override
    public void onClick(View v)
    {
        // Compared by reference against the view stored in initView.
        if (v == ll_add_contact)
        {
            Intent intent = new Intent(getContext(), CustomerInfoAddContactActivity.class);
            // The customer's kinder_id is passed as a string extra named "org_id".
            intent.putExtra("org_id", "" + customerInfoBean.msg.obj.kinder_id);
            startActivity(intent);
        }
    }

    /**
     * Asks for CALL_PHONE with request code PERMISSION only when it is not already granted, and
     * does nothing otherwise.
     */
    public void checkPermission()
    {
        String[] permission = new String[]
        {
                android.Manifest.permission.CALL_PHONE
        };
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(getActivity(), permission, PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
            {
                // Stops at the first denied permission, so at most one toast and at most one
                // settings launch happen per result.
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    {
                        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                        // A false rationale after a denial means the user chose not to be asked
                        // again, so the only route left is the app's settings page; otherwise a
                        // toast explains why the permission is needed.
                        if (!b)
                        {
                            showToast("点击权限，并打开全部权限");
                            //跳转权限设置页
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        }
                        else
                        {
                            showToast("需要电话权限才能拨打电话");
                        }
                        break;
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            // Ends the switch; any other request code is ignored here.
            break;
        }
    }

    private void showToast(String string)
    {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }
}
