/*
 * Lets the user pick visit executors or participants from a server list that a search box can
 * filter, and hands the picks back to the caller. The intent gives a mode, a broadcast action and,
 * optionally, an earlier bean; that bean's chooseList becomes the shared selection list. onCreate
 * shows the passed bean at once and, in some modes, also refetches. initData posts the search text
 * and the user id, and on a matching reply rebuilds the three adapters around the same
 * choosenList, using the single-choice adapter only in mode RL_PERSON_1. Confirming returns the
 * bean both as an activity result and as a broadcast limited to this package.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerAddVisitChooseExecutorListRvAdapter;
import org.melsatia.com.customer.adapter.CustomerAddVisitChooseExecutorRvAdapter;
import org.melsatia.com.customer.adapter.CustomerAddVisitChooseOneExecutorRvAdapter;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.http.StringUtils;
import org.json.JSONException;

public class CustomerAddVisitChooseExecutorActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;//返回
    private RecyclerView rv_choose_executor, rv_executor_list;//执行人列表,被选中执行人列表
    private EditText et_search;//搜索
    private Button btn_confirm;//确定

    /**
     * Bean shown in the lists; each accepted server reply replaces it, and confirm sends it back
     * with its chooseList set to choosenList.
     */
    private CustomerChooseExecutorBean customerChooseExecutorBean;//回显数据源
    private static final String TAG = "CustomerAddVisitChooseExecutorActivity";

    //适配器
    private CustomerAddVisitChooseExecutorRvAdapter addVisitChooseExecutorRvAdapter;//列表
    private CustomerAddVisitChooseOneExecutorRvAdapter addVisitChooseOneExecutorRvAdapter;//单选列表
    private CustomerAddVisitChooseExecutorListRvAdapter customerAddVisitChooseExecutorListRvAdapter;//已选择列表

    /**
     * Action of the broadcast sent on confirm; initBundle overwrites it from the intent and falls
     * back to this value when the extra is empty.
     */
    String br_name = "CustomerAddActivity";

    private static final int RL_PERSON_1 = 11;// 参与人单选
    private static final int RL_PERSON_2 = 12;// 参与人多选

    /**
     * Result code given to setResult when the selection is confirmed.
     */
    private static final int RL_PERSON = 2; //传参

    /**
     * Selection shared by reference with all three adapters and the bean; when the intent carries
     * a bean this is that bean's own chooseList, so picks change it in place.
     */
    List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList = new ArrayList<>();

    /**
     * Mode from the intent extra, 0 when absent; values 1 to 3 and RL_PERSON_1/RL_PERSON_2 decide
     * whether onCreate refetches, and RL_PERSON_1 selects the single-choice adapter.
     */
    private int default_type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_choose_executor);
        initBundle();
        //声明控件
        initView();

        //加载默认数据
        if (customerChooseExecutorBean == null) {
            // With no bean from the intent nothing is listed until the server answers for an empty
            // search.
            initData("");
        } else {
            // With a bean in modes 1 to 3, the list is refetched only when the sole chosen entry
            // is the current user, e.g. a selection holding just the logged-in user; any other
            // selection is shown from the intent alone. Modes RL_PERSON_1 and RL_PERSON_2 always
            // refetch, and other modes never do.
            if (default_type == 1 || default_type == 2 || default_type == 3) {
                if (customerChooseExecutorBean.msg.chooseList.size() == 1 && customerChooseExecutorBean.msg.chooseList.get(0).id == CommonUtil.userInfo.msg.obj.id) {
                    initData("");
                }
            } else if (default_type == RL_PERSON_1 || default_type == RL_PERSON_2) {
                initData("");
            }

            // Adapters are built from the intent bean right away, so the earlier picks show before
            // the request ends; a matching reply later replaces all of them.
            customerAddVisitChooseExecutorListRvAdapter = new CustomerAddVisitChooseExecutorListRvAdapter(CustomerAddVisitChooseExecutorActivity.this, choosenList, btn_confirm);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Chosen people are laid out in one horizontal strip.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_executor_list.setLayoutManager(linearLayoutManager);
            rv_executor_list.setAdapter(customerAddVisitChooseExecutorListRvAdapter);

            addVisitChooseOneExecutorRvAdapter = new CustomerAddVisitChooseOneExecutorRvAdapter(CustomerAddVisitChooseExecutorActivity.this, customerChooseExecutorBean, customerAddVisitChooseExecutorListRvAdapter, choosenList, btn_confirm);
            addVisitChooseExecutorRvAdapter = new CustomerAddVisitChooseExecutorRvAdapter(CustomerAddVisitChooseExecutorActivity.this, customerChooseExecutorBean, customerAddVisitChooseExecutorListRvAdapter, choosenList, btn_confirm);

            // Mode RL_PERSON_1 uses the single-choice adapter and every other mode uses the
            // multi-choice one; the chosen-strip adapter is bound to whichever list adapter is
            // shown.
            if (default_type == RL_PERSON_1) {
                customerAddVisitChooseExecutorListRvAdapter.bindAdapter(addVisitChooseOneExecutorRvAdapter);
                rv_choose_executor.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseExecutorActivity.this));
                rv_choose_executor.setAdapter(addVisitChooseOneExecutorRvAdapter);
                // The label shows the pick count, e.g. two picks give "确定 (2)".
                btn_confirm.setText("确定 (" + choosenList.size() + ")");
            } else {
                customerAddVisitChooseExecutorListRvAdapter.bindAdapter(addVisitChooseExecutorRvAdapter);
                rv_choose_executor.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseExecutorActivity.this));
                rv_choose_executor.setAdapter(addVisitChooseExecutorRvAdapter);
                btn_confirm.setText("确定 (" + choosenList.size() + ")");
            }
        }
    }

    private void initBundle() {
        Intent intent = getIntent();
        default_type = intent.getIntExtra("default_type", 0);

        br_name = intent.getStringExtra("br_name");
        if (!StringUtils.checkNotEmpty(br_name)) {
            br_name = "CustomerAddActivity";
        }

        // When the caller passes a bean, choosenList becomes the same list object as that bean's
        // chooseList.
        CustomerChooseExecutorBean data = (CustomerChooseExecutorBean) intent.getSerializableExtra("customerChooseExecutorBean");
        if (data != null) {
            customerChooseExecutorBean = data;
            choosenList = data.msg.chooseList;
        }
    }

    /**
     * Posts name and the current user's id to the user-list endpoint from the thread pool.
     * onCreate calls it with an empty string, and the search box calls it on every edit.
     */
    private void initData(final String name) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest postRequest = OkGo.<String>post("http://www.sales-api.example/api/sale/selectUserList")
                        .params("name", name)
                        .params("user_id", CommonUtil.userInfo.msg.obj.id + "");
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        // Replies for a term the box no longer holds are dropped, so a slow older
                        // reply cannot replace newer results; e.g. a reply for "a" arriving after
                        // the text became "ab" is ignored. The empty initial query matches only
                        // while the box is still empty.
                        if (!name.equals(et_search.getText().toString())) {
                            return;
                        }
                        try {
                            // Only a body that checkRequest accepts is parsed; otherwise the
                            // current lists stay as they are.
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                customerChooseExecutorBean = gson.fromJson(response.body(), CustomerChooseExecutorBean.class);
                                // The fresh bean takes over the existing selection list, so picks
                                // survive a new search and are what confirm returns.
                                customerChooseExecutorBean.msg.chooseList = choosenList;
                                // Each accepted reply creates new adapters instead of updating the
                                // old ones.
                                customerAddVisitChooseExecutorListRvAdapter = new CustomerAddVisitChooseExecutorListRvAdapter(CustomerAddVisitChooseExecutorActivity.this, choosenList, btn_confirm);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CustomerAddVisitChooseExecutorActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rv_executor_list.setLayoutManager(linearLayoutManager);
                                rv_executor_list.setAdapter(customerAddVisitChooseExecutorListRvAdapter);
                                if (default_type == RL_PERSON_1) {
                                    addVisitChooseOneExecutorRvAdapter = new CustomerAddVisitChooseOneExecutorRvAdapter(CustomerAddVisitChooseExecutorActivity.this, customerChooseExecutorBean, customerAddVisitChooseExecutorListRvAdapter, choosenList, btn_confirm);
                                    customerAddVisitChooseExecutorListRvAdapter.bindAdapter(addVisitChooseOneExecutorRvAdapter);
                                    rv_choose_executor.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseExecutorActivity.this));
                                    rv_choose_executor.setAdapter(addVisitChooseOneExecutorRvAdapter);
                                } else {
                                    addVisitChooseExecutorRvAdapter = new CustomerAddVisitChooseExecutorRvAdapter(CustomerAddVisitChooseExecutorActivity.this, customerChooseExecutorBean, customerAddVisitChooseExecutorListRvAdapter, choosenList, btn_confirm);
                                    customerAddVisitChooseExecutorListRvAdapter.bindAdapter(addVisitChooseExecutorRvAdapter);
                                    rv_choose_executor.setLayoutManager(new LinearLayoutManager(CustomerAddVisitChooseExecutorActivity.this));
                                    rv_choose_executor.setAdapter(addVisitChooseExecutorRvAdapter);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        rv_choose_executor = (RecyclerView) findViewById(R.id.rv_choose_executor);
        et_search = (EditText) findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        // Each text change triggers a new request through editclick.
        et_search.addTextChangedListener(editclick);
        rv_executor_list = (RecyclerView) findViewById(R.id.rv_executor_list);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                // Without a bean, or with one lacking msg or chooseList, the screen closes with no
                // result and no broadcast, e.g. when confirm is pressed before the first reply
                // arrives.
                if (customerChooseExecutorBean == null || customerChooseExecutorBean.msg == null || customerChooseExecutorBean.msg.chooseList == null) {
                    finish();
                    return;
                }
                customerChooseExecutorBean.msg.chooseList = choosenList;
                intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean);
                // The bean is delivered twice: as the activity result with code RL_PERSON and as a
                // broadcast.
                setResult(RL_PERSON, intent);

                // The broadcast action is br_name, setPackage limits delivery to this app, and the
                // extra type carries default_type alongside the bean.
                sendBroadcast(new Intent(br_name).setPackage(getPackageName())
                        .putExtra("type", default_type)
                        .putExtra("customerChooseExecutorBean", customerChooseExecutorBean));

                finish();

                break;
        }
    }

    private TextWatcher editclick = new TextWatcher() {//搜索

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including deleting back to empty, refetches with the whole text; nothing
            // delays or groups keystrokes.
            initData(et_search.getText().toString());
        }

    };
}
