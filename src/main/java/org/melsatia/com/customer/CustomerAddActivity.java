/*
 * Collects the data for a new customer and submits it to the server. The customer-type list for
 * the right-hand drawer is fetched when the screen opens. A region picked in a city picker is
 * turned into an area code by a chain of lookups in searchCityCode. Contacts and the two executor
 * lists (major and minor) arrive from other screens through a local broadcast receiver. Each of
 * these lists keeps a placeholder "add" entry at index 0, which is left out of counts and of the
 * request. The complete button is enabled only while the required fields are filled. Pressing it
 * builds JSON arrays by string concatenation and posts them with the customer object.
 */
package org.melsatia.com.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerAddContactRvAdapter;
import org.melsatia.com.customer.adapter.CustomerAddVisitChooseNewExecutorRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChooseCustomerTypeAdapter;
import org.melsatia.com.customer.bean.CustomerChooseBean;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.customer.bean.CustomerContactBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.model.CityCodeInfo;
import org.json.JSONException;

public class CustomerAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CustomerAddActivity";
    /**
     * Same string as TAG; it is the only action the receiver is registered for, so screens that
     * deliver contacts or executors must broadcast with it.
     */
    private static final String BROADCAST_ACTION = "CustomerAddActivity";
    private RelativeLayout rl_choose_area, rl_choose_type;
    private LinearLayout ll_back, ll_content;
    private EditText et_name, et_detail_address, et_code;
    private TextView tv_choose_type, tv_choose_area, tv_contact_number, tv_major_number, tv_minor_number;
    private RecyclerView rv_contact, rv_major, rv_minor;
    private Button btn_complete;
    private CustomerAddContactRvAdapter addContactRvAdapter;
    /**
     * Index 0 always holds the placeholder "add" bean created in initRv; real contacts start at
     * index 1, so the shown count and the submitted array both skip the first element.
     */
    private List<CustomerContactBean> customerContactBeanList1;
    private ListView lv_choose;
    private CustomerChooseCustomerTypeAdapter customerChooseCustomerTypeAdapter;
    private RelativeLayout id_right_menu;
    private DrawerLayout add_customer_drawer;
    /**
     * province, city, district and code are the raw city-picker results. areaCode is filled only
     * by the searchCityCode chain, as "provinceCode|cityCode|districtCode", for example "P|C|D",
     * or "P|C|" when districtCode was cleared.
     */
    private String province, city, district, areaCode, code;
    private String provinceCode, cityCode, districtCode;
    private CustomerAddVisitChooseNewExecutorRvAdapter customerAddVisitChoosenExecutorRvAdapter1, customerAddVisitChoosenExecutorRvAdapter2;
    /**
     * Both stay null until the receiver accepts a selection; once accepted, their chooseList has a
     * placeholder at index 0. A non-null first bean is one of the conditions for enabling submit.
     */
    private CustomerChooseExecutorBean customerChooseExecutorBean1, customerChooseExecutorBean2;
    private CustomerAddContactReceiver customerAddContactReceiver;

    /**
     * Order matters: views must be found before listeners attach, and initRv creates the contact
     * list and adapters before initBr registers the receiver that appends to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        initView();
        initListener();
        initData();
        initRv();
        initBr();
    }

    private void initView() {
        rl_choose_area = (RelativeLayout) findViewById(R.id.rl_choose_area);
        rl_choose_type = (RelativeLayout) findViewById(R.id.rl_choose_type);
        // The back and complete views are looked up through the R class of
        // org.melsatia.com.huazhansale rather than this package's R.
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_choose_area = (TextView) findViewById(R.id.tv_choose_area);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        tv_contact_number = (TextView) findViewById(R.id.tv_contact_number);
        rv_contact = (RecyclerView) findViewById(R.id.rv_contact);
        tv_major_number = (TextView) findViewById(R.id.tv_major_number);
        rv_major = (RecyclerView) findViewById(R.id.rv_major);
        tv_minor_number = (TextView) findViewById(R.id.tv_minor_number);
        rv_minor = (RecyclerView) findViewById(R.id.rv_minor);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        lv_choose = (ListView) findViewById(R.id.lv_choose);
        id_right_menu = (RelativeLayout) findViewById(R.id.id_right_menu);
        add_customer_drawer = (DrawerLayout) findViewById(R.id.add_customer_drawer);

    }

    /**
     * Each of the four text fields gets its own watcher, and each change re-checks the rule that
     * enables submit. The executor selection is not a text field, so the receiver repeats the same
     * check.
     */
    private void initListener() {
        rl_choose_type.setOnClickListener(this);
        rl_choose_area.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        tv_choose_type.addTextChangedListener(new MyTextWatcher());
        tv_choose_area.addTextChangedListener(new MyTextWatcher());
        et_name.addTextChangedListener(new MyTextWatcher());
        et_detail_address.addTextChangedListener(new MyTextWatcher());
        ll_back.setOnClickListener(this);
    }

    private void initData() {
        // When offline, no type list is fetched, customerChooseCustomerTypeAdapter stays null and
        // the drawer list stays empty.
        if (NetWorkUtils.isOffline) {
            return;
        }
        String url = "http://www.crm-sales.example/api/sale/selectCustLevelAjax";
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post(url)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();

                                try {
                                    // The bean and adapter are built only when checkRequest
                                    // accepts the response; a JSONException from it is printed and
                                    // leaves the drawer without an adapter.
                                    if (NetWorkUtils.checkRequest(data)) {
                                        L.i(TAG, data);
                                        Gson gson = new Gson();
                                        CustomerChooseBean customerChooseBean = gson.fromJson(data, CustomerChooseBean.class);
                                        // The adapter is handed the drawer and the type TextView.
                                        // Its cust_level field is the value the submit step later
                                        // sends as the customer level.
                                        customerChooseCustomerTypeAdapter = new CustomerChooseCustomerTypeAdapter(CustomerAddActivity.this, customerChooseBean, add_customer_drawer, tv_choose_type);
                                        lv_choose.setAdapter(customerChooseCustomerTypeAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

    }

    private void initRv() {
        // Every grid on this screen uses five columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv_contact.setLayoutManager(gridLayoutManager);
        // Placeholder contact cell at index 0; the submit loop starts at 1 and the count label
        // subtracts one to exclude it.
        CustomerContactBean customerContactBean2 = new CustomerContactBean("添加", 0);
        customerContactBeanList1 = new ArrayList<>();
        customerContactBeanList1.add(customerContactBean2);
        addContactRvAdapter = new CustomerAddContactRvAdapter(this, customerContactBeanList1, tv_contact_number);
        rv_contact.setAdapter(addContactRvAdapter);

        CustomerChooseExecutorBean.MsgBean.ObjBean emptyBean1 = new CustomerChooseExecutorBean.MsgBean.ObjBean();
        // The placeholder ids 11 and 12 match the type codes passed to the two adapters and the
        // "type" extra values the receiver switches on.
        emptyBean1.id = 11;
        List<CustomerChooseExecutorBean.MsgBean.ObjBean> list1 = new ArrayList<>();
        list1.add(emptyBean1);

        CustomerChooseExecutorBean.MsgBean.ObjBean emptyBean2 = new CustomerChooseExecutorBean.MsgBean.ObjBean();
        emptyBean2.id = 12;
        List<CustomerChooseExecutorBean.MsgBean.ObjBean> list2 = new ArrayList<>();
        list2.add(emptyBean2);

        rv_major.setLayoutManager(new GridLayoutManager(this, 5));
        customerAddVisitChoosenExecutorRvAdapter1 = new CustomerAddVisitChooseNewExecutorRvAdapter(this, list1, 11);
        rv_major.setAdapter(customerAddVisitChoosenExecutorRvAdapter1);

        rv_minor.setLayoutManager(new GridLayoutManager(this, 5));
        customerAddVisitChoosenExecutorRvAdapter2 = new CustomerAddVisitChooseNewExecutorRvAdapter(this, list2, 12);
        rv_minor.setAdapter(customerAddVisitChoosenExecutorRvAdapter2);

    }

    private void initBr() {
        customerAddContactReceiver = new CustomerAddContactReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists only from API 33, so older
        // devices use the two-argument form. The flag keeps broadcasts from other apps out of this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(customerAddContactReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customerAddContactReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view's identity with the stored fields.
        if (v == rl_choose_type) {
            add_customer_drawer.openDrawer(Gravity.RIGHT);
        } else if (v == rl_choose_area) {
            // The picker opens preset to a fixed province, city and district, with a cyclic
            // province wheel and all three levels shown.
            CityPicker cityPicker = new CityPicker.Builder(CustomerAddActivity.this)
                    .textSize(20)
                    .title("地址选择")
                    .backgroundPop(0xa0000000)
                    .titleBackgroundColor("#f5f7f6")
                    .titleTextColor("#000000")
                    .backgroundPop(0xa0000000)
                    .confirTextColor("#000000")
                    .cancelTextColor("#000000")
                    .province("江苏省")
                    .city("南京市")
                    .district("白下区")
                    .textColor(Color.parseColor("#000000"))
                    .provinceCyclic(true)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .visibleItemsCount(7)
                    .itemPadding(10)
                    .onlyShowProvinceAndCity(false)
                    .build();
            cityPicker.show();
            //监听选择点击事件及返回结果
            cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    //省份
                    province = citySelected[0];
                    //城市
                    city = citySelected[1];
                    //区县
                    district = citySelected[2];
                    // Index 3 is stored in code but not used for areaCode, which comes only from
                    // the server lookups.
                    code = citySelected[3];
                    //为TextView赋值
                    tv_choose_area.setText(province + city + district);
                    // The suffixes are stripped because the lookup matches names exactly. If the
                    // province name contains 省, the search runs province, then city, then
                    // district. Otherwise the city name without 市 becomes the top level and the
                    // district becomes the second level. districtCode is cleared and the null
                    // third argument tells searchCityCode to finish at the second level.
                    String provinceStr = province.replace("省", "");
                    provinceStr = provinceStr.replace("市", "");
                    if (province.contains("省")) {
                        searchCityCode(provinceStr, city, district);
                    } else {
                        String cityStr = city.replace("市", "");
                        districtCode = "";
                        searchCityCode(cityStr, district, null);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v == ll_back) {
            finish();
        } else if (v == btn_complete) {
            // Disabled so a second tap cannot start another request while one is in flight; both
            // callbacks below re-enable it.
            btn_complete.setEnabled(false);
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Builds the contacts JSON array by hand, skipping the placeholder at index 0
                    // and putting commas only between items. For example [placeholder, A, B] gives
                    // "[{A},{B}]", and a list holding only the placeholder gives "[]".
                    String userList = "";
                    userList = userList + "[";
                    if (customerContactBeanList1.size() > 1) {
                        for (int i = 1; i < customerContactBeanList1.size(); i++) {
                            CustomerContactBean customerContactBean = customerContactBeanList1.get(i);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("name", customerContactBean.name);
                            jsonObject.addProperty("dept", customerContactBean.dept);
                            jsonObject.addProperty("mobile_phone", customerContactBean.mobile_phone);
                            jsonObject.addProperty("dept_position", customerContactBean.dept_position);
                            userList = userList + jsonObject.toString();
                            if (i != customerContactBeanList1.size() - 1) {
                                userList = userList + ",";
                            }
                        }
                    }
                    userList = userList + "]";

                    String orgMember = "";
                    orgMember = orgMember + "[";
                    // Major executors are sent with position "HR" and minor ones with "CR", both
                    // with operator "0"; a null bean or a list with only its placeholder adds
                    // nothing.
                    if (customerChooseExecutorBean1 != null && customerChooseExecutorBean1.msg.chooseList.size() > 1) {
                        for (int i = 1; i < customerChooseExecutorBean1.msg.chooseList.size(); i++) {
                            CustomerChooseExecutorBean.MsgBean.ObjBean objBean = customerChooseExecutorBean1.msg.chooseList.get(i);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("user_id", objBean.id);
                            jsonObject.addProperty("position", "HR");
                            jsonObject.addProperty("operator", "0");
                            orgMember = orgMember + jsonObject.toString();
                            if (i != customerChooseExecutorBean1.msg.chooseList.size() - 1) {
                                orgMember = orgMember + ",";
                            }
                        }
                    }
                    if (customerChooseExecutorBean2 != null && customerChooseExecutorBean2.msg.chooseList.size() > 1) {
                        // A comma is needed only if the major loop wrote something, which is when
                        // the string is no longer just "[". For example two major and one minor
                        // give "[{m1},{m2},{n1}]".
                        if (!orgMember.equals("[")) {
                            orgMember = orgMember + ",";
                        }
                        for (int i = 1; i < customerChooseExecutorBean2.msg.chooseList.size(); i++) {
                            CustomerChooseExecutorBean.MsgBean.ObjBean objBean = customerChooseExecutorBean2.msg.chooseList.get(i);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("user_id", objBean.id);
                            jsonObject.addProperty("position", "CR");
                            jsonObject.addProperty("operator", "0");
                            orgMember = orgMember + jsonObject.toString();
                            if (i != customerChooseExecutorBean2.msg.chooseList.size() - 1) {
                                orgMember = orgMember + ",";
                            }
                        }
                    }
                    orgMember = orgMember + "]";
                    Log.e("orgMember", orgMember);

                    // The customer object mixes form input with fixed values for property, level,
                    // scale and branch_cnt.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("kinder_name", et_name.getText().toString().trim());
                    jsonObject.addProperty("cust_level", customerChooseCustomerTypeAdapter.cust_level);
                    jsonObject.addProperty("property", "P");
                    jsonObject.addProperty("level", "N");
                    jsonObject.addProperty("credit_code", et_code.getText().toString());
                    jsonObject.addProperty("scale", "A");
                    jsonObject.addProperty("branch_cnt", "0");
                    jsonObject.addProperty("area_code", areaCode);
                    jsonObject.addProperty("area_code", areaCode);
                    jsonObject.addProperty("addr", et_detail_address.getText().toString().trim());
                    String url = "http://www.crm-sales.example/api/sale/addNewKinderAjax";

                    // userSum is a flag, not a count: 0 when only the contact placeholder exists,
                    // otherwise 1. The user id comes from the shared CommonUtil.userInfo.
                    OkGo.<String>post(url)
                            .params("userId", "" + CommonUtil.userInfo.msg.obj.id)
                            .params("kinder_id", "0")
                            .params("userSum", customerContactBeanList1.size() <= 1 ? 0 : 1)
                            .params("userList", userList)
                            .params("kinder", jsonObject.toString())
                            .params("orgMember", orgMember)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    btn_complete.setEnabled(true);
                                    String data = response.body();
                                    L.i(TAG, data);
                                    try {
                                        // Success shows a toast and closes the screen. A rejected
                                        // response shows the server's message. A JSONException
                                        // shows a parse-error toast and leaves the screen open.
                                        if (NetWorkUtils.checkRequest(data)) {
                                            Toast.makeText(CustomerAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Toast.makeText(CustomerAddActivity.this, NetWorkUtils.getRequestMsg(data), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(CustomerAddActivity.this, "数据解析错误!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // The error toast tells the user to contact an administrator.
                                    // The button is re-enabled so the user can try again.
                                    btn_complete.setEnabled(true);
                                    Toast.makeText(CustomerAddActivity.this, "接口错误，请联系管理人员!", Toast.LENGTH_SHORT).show();
                                    String data = response.body();
                                }
                            });
                }
            });

        }
    }

    /**
     * Stateless watcher whose only work is to re-evaluate the submit rule on each change.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Name, area, type and address must be non-empty and a major executor set must have
            // been received; minor executors and contacts are optional. The check is equals(""),
            // so text of only spaces counts as filled.
            if (et_name.getText().toString().equals("") || tv_choose_area.getText().toString().equals("") || tv_choose_type.getText().toString().equals("") || et_detail_address.getText().toString().equals("") || customerChooseExecutorBean1 == null) {
                btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                btn_complete.setEnabled(false);
            } else {
                btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                btn_complete.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Routes on the "type" extra: 11 for major executors, 12 for minor executors. Any other value,
     * including a missing extra (read as 0), is treated as a new contact in the "contact" extra.
     */
    class CustomerAddContactReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isReapet = false;
            if (intent != null && intent.getIntExtra("type", 0) == 11) {
                customerChooseExecutorBean1 = (CustomerChooseExecutorBean) intent.getSerializableExtra("customerChooseExecutorBean");
                // The duplicate check runs only when both lists are present. It compares every id
                // in the minor list with every id in the major list, so one shared id rejects the
                // whole new selection.
                if (customerChooseExecutorBean1 != null && customerChooseExecutorBean1.msg.chooseList != null && customerChooseExecutorBean2 != null && customerChooseExecutorBean2.msg.chooseList != null) {
                    for (int i = 0; i < customerChooseExecutorBean2.msg.chooseList.size(); i++) {
                        CustomerChooseExecutorBean.MsgBean.ObjBean objBean1 = customerChooseExecutorBean2.msg.chooseList.get(i);
                        for (int j = 0; j < customerChooseExecutorBean1.msg.chooseList.size(); j++) {
                            CustomerChooseExecutorBean.MsgBean.ObjBean objBean2 = customerChooseExecutorBean1.msg.chooseList.get(j);
                            if (objBean1.id == objBean2.id) {
                                isReapet = true;
                            }
                        }
                    }
                }
                // On rejection the new selection is dropped by nulling the field. The RecyclerView
                // keeps its previous adapter and the button state is not recomputed here.
                if (isReapet == true) {
                    customerChooseExecutorBean1 = null;
                    showToast("主要负责人和次要负责人不能一致,请检查!");
                    return;
                }
                // Prepending the placeholder keeps the rule that index 0 is skipped. For example,
                // three chosen people give a list of four and the label "3人".
                CustomerChooseExecutorBean.MsgBean.ObjBean emptyBean = new CustomerChooseExecutorBean.MsgBean.ObjBean();
                emptyBean.id = 11;
                customerChooseExecutorBean1.msg.chooseList.add(0, emptyBean);
                // A new adapter is built over the received list instead of updating the old one,
                // so the grid always shows the latest delivered bean.
                rv_major.setLayoutManager(new GridLayoutManager(context, 5));
                customerAddVisitChoosenExecutorRvAdapter1 = new CustomerAddVisitChooseNewExecutorRvAdapter(context, customerChooseExecutorBean1.msg.chooseList, 11);
                rv_major.setAdapter(customerAddVisitChoosenExecutorRvAdapter1);
                if (customerChooseExecutorBean1.msg.chooseList.size() == 0) {
                    tv_major_number.setText(0 + "人");
                } else {
                    tv_major_number.setText(customerChooseExecutorBean1.msg.chooseList.size() - 1 + "人");
                }
                // The same enable rule as MyTextWatcher, repeated because a new executor selection
                // changes no text field.
                if (et_name.getText().toString().equals("") || tv_choose_area.getText().toString().equals("") || tv_choose_type.getText().toString().equals("") || et_detail_address.getText().toString().equals("") || customerChooseExecutorBean1 == null) {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                    btn_complete.setEnabled(false);
                } else {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                    btn_complete.setEnabled(true);
                }

            } else if (intent != null && intent.getIntExtra("type", 0) == 12) {
                // Minor executors follow the major path with placeholder id 12. The button is not
                // re-checked because the minor list is not part of the enable rule.
                customerChooseExecutorBean2 = (CustomerChooseExecutorBean) intent.getSerializableExtra("customerChooseExecutorBean");
                if (customerChooseExecutorBean1 != null && customerChooseExecutorBean1.msg.chooseList != null && customerChooseExecutorBean2 != null && customerChooseExecutorBean2.msg.chooseList != null) {
                    for (int i = 0; i < customerChooseExecutorBean2.msg.chooseList.size(); i++) {
                        CustomerChooseExecutorBean.MsgBean.ObjBean objBean1 = customerChooseExecutorBean2.msg.chooseList.get(i);
                        for (int j = 0; j < customerChooseExecutorBean1.msg.chooseList.size(); j++) {
                            CustomerChooseExecutorBean.MsgBean.ObjBean objBean2 = customerChooseExecutorBean1.msg.chooseList.get(j);
                            if (objBean1.id == objBean2.id) {
                                isReapet = true;
                            }
                        }
                    }
                }
                if (isReapet == true) {
                    customerChooseExecutorBean2 = null;
                    showToast("主要负责人和次要负责人不能一致,请检查!");
                    return;
                }
                CustomerChooseExecutorBean.MsgBean.ObjBean emptyBean = new CustomerChooseExecutorBean.MsgBean.ObjBean();
                emptyBean.id = 12;
                customerChooseExecutorBean2.msg.chooseList.add(0, emptyBean);

                rv_minor.setLayoutManager(new GridLayoutManager(context, 5));
                customerAddVisitChoosenExecutorRvAdapter2 = new CustomerAddVisitChooseNewExecutorRvAdapter(context, customerChooseExecutorBean2.msg.chooseList, 12);
                rv_minor.setAdapter(customerAddVisitChoosenExecutorRvAdapter2);

                if (customerChooseExecutorBean2.msg.chooseList.size() == 0) {
                    tv_minor_number.setText(0 + "人");
                } else {
                    tv_minor_number.setText(customerChooseExecutorBean2.msg.chooseList.size() - 1 + "人");
                }

            } else {
                // The contact is appended after the placeholder, so the label shows size minus
                // one.
                CustomerContactBean customerContactBean = (CustomerContactBean) intent.getSerializableExtra("contact");
                customerContactBeanList1.add(customerContactBean);
                addContactRvAdapter.notifyDataSetChanged();
                tv_contact_number.setText(customerContactBeanList1.size() - 1 + "人");
            }
        }
    }

    /**
     * Pairs with the registration in initBr.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(customerAddContactReceiver);
    }

    /**
     * Resolves picked names to codes with up to three posts to the same endpoint. The first post,
     * with no parentCode, gives the top-level list, and its name match sets provinceCode. The
     * second post uses provinceCode as parentCode, and its match sets cityCode. If searchDistrict
     * is null, areaCode is completed there with the cleared districtCode. Otherwise a third post
     * under cityCode sets districtCode and areaCode. If no name matches at some level, the chain
     * stops there and earlier values stay. When offline, nothing changes.
     */
    public void searchCityCode(String searchProvince, String searchCity, String searchDistrict) {
        if (NetWorkUtils.isOffline) {
            return;
        }
        String url = "http://www.crm-sales.example/api/user/selectAdminAreaByParentCode";
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post(url)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                Log.i(TAG, data);
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                // Linear scan with exact name equality; every matching entry
                                // starts the next-level request.
                                for (int i = 0; i < cityCodeInfo.msg.obj.size(); i++) {
                                    if (cityCodeInfo.msg.obj.get(i).name.equals(searchProvince)) {
                                        provinceCode = cityCodeInfo.msg.obj.get(i).code;
                                        Log.i(TAG, "provinceCode=" + provinceCode);
                                        CcThreadPoolUtils.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                OkGo.<String>post(url)
                                                        .params("parentCode", provinceCode)
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                String data = response.body();
                                                                Log.i(TAG, data);
                                                                // Reuses the Gson instance from the outer callback.
                                                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                                                for (int i = 0; i < cityCodeInfo.msg.obj.size(); i++) {
                                                                    if (cityCodeInfo.msg.obj.get(i).name.equals(searchCity)) {
                                                                        cityCode = cityCodeInfo.msg.obj.get(i).code;
                                                                        Log.i(TAG, "cityCode=" + cityCode);
                                                                        // Null searchDistrict marks the two-level case. For
                                                                        // example provinceCode "P", cityCode "C" and
                                                                        // districtCode "" give "P|C|".
                                                                        if (searchDistrict == null) {
                                                                            areaCode = provinceCode + "|" + cityCode + "|" + districtCode;
                                                                        }
                                                                        CcThreadPoolUtils.execute(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                OkGo.<String>post(url)
                                                                                        .params("parentCode", cityCode)
                                                                                        .execute(new StringCallback() {
                                                                                            @Override
                                                                                            public void onSuccess(Response<String> response) {
                                                                                                String data = response.body();
                                                                                                Log.i(TAG, data);
                                                                                                CityCodeInfo cityCodeInfo = gson.fromJson(response.body(), CityCodeInfo.class);
                                                                                                for (int i = 0; i < cityCodeInfo.msg.obj.size(); i++) {
                                                                                                    // In the two-level case equals(null) is false for
                                                                                                    // every entry, so the areaCode set at the second
                                                                                                    // level stays.
                                                                                                    if (cityCodeInfo.msg.obj.get(i).name.equals(searchDistrict)) {
                                                                                                        districtCode = cityCodeInfo.msg.obj.get(i).code;
                                                                                                        Log.i(TAG, "districtCode=" + districtCode);
                                                                                                        areaCode = provinceCode + "|" + cityCode + "|" + districtCode;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        });
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                }
                            }
                        });
            }
        });
    }

}
