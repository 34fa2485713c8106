/*
 * Builds a form screen that creates a schedule entry of kind v, t or e, taken from the act_type
 * extra, for a customer, and posts it to the server. An entry carries executors, times, a
 * description, a reminder and, for e, an event type. onCreate runs initBundle, initView (which
 * also fetches event types) and initTextWatcher in that order, then pre-fills fields from intent
 * extras. Row taps open chooser activities, the time picker, or one of three lists in a shared
 * right-hand drawer, and results land back in TextViews. Watchers swap row icons and gate the
 * complete button, which builds two JSON objects from field text and adapter selections.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerAddVisitChoosenExecutorRvAdapter;
import org.melsatia.com.customer.adapter.CustomerChooseEventTypeAdapter;
import org.melsatia.com.customer.adapter.CustomerChooseRemindTimeAdapter;
import org.melsatia.com.customer.adapter.CustomerChooseRemindTypeAdapter;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.customer.bean.CustomerEventTypeBean;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

/**
 * All form state lives in fields shared by the click handler, the picker callback, the result
 * handler and the watchers. The TextViews' text doubles as the form values, so the submit code
 * re-reads it from the views.
 */
public class CustomerAddVisitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to L.i together with raw server response bodies.
     */
    private static final String TAG = "CustomerAddVisitActivity";
    private ImageView iv_customer;
    private ImageView iv_remind;
    private TextView tv_name;
    private RelativeLayout rl_name;
    private ImageView iv_person;
    private TextView tv_person;
    private RelativeLayout rl_person;
    private ImageView iv_begintime;
    private TextView tv_begintime;
    private RelativeLayout rl_begintime;
    private ImageView iv_endtime;
    private TextView tv_endtime;
    private RelativeLayout rl_endtime;
    private ImageView iv_descri;
    private TextView tv_descri;
    private RelativeLayout rl_descri;
    private TextView tv_remind;
    private RelativeLayout rl_remind;
    /**
     * Grid of chosen executors. It gets a new adapter each time the executor list changes.
     */
    private RecyclerView rv_choosen_person;
    /**
     * lv_choose, lv_remind_type and lv_event_type share the one drawer, and onClick shows exactly
     * one of them before opening it.
     */
    private ListView lv_choose;
    private CustomerAddVisitChoosenExecutorRvAdapter customerAddVisitChoosenExecutorRvAdapter;
    private DrawerLayout add_visit_drawer;
    private ImageView iv_remind_way;
    private TextView tv_remind_way;
    private RelativeLayout rl_remind_way;
    private ListView lv_remind_type;
    /**
     * Its remindBeanList and selected index are read at submit to fill remind_way.
     */
    private CustomerChooseRemindTypeAdapter customerChooseRemindTypeAdapter;
    private TextView tv_choose_type;
    private TextView tv_time;
    /**
     * Its remindBeanList and selected index are read at submit to fill remind_adv.
     */
    private CustomerChooseRemindTimeAdapter customerChooseRemindTimeAdapter;
    /**
     * Request codes for the three chooser activities. onActivityResult compares these same
     * constants with the result code the child returns.
     */
    private static final int RL_NAME = 1;
    private static final int RL_PERSON = 2;
    private static final int RL_DESCRI = 3;
    /**
     * Entry kind from the act_type extra. It must be non-null, because initTextWatcher calls
     * equals on it and initView switches on it.
     */
    private String act_type;
    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_complete;
    private ListView lv_event_type;
    /**
     * Event types parsed from the server reply. It stays null until that request is accepted.
     */
    private CustomerEventTypeBean customerEventTypeBean;
    private ImageView iv_event_type;
    private TextView tv_event_type;
    private RelativeLayout rl_event_type;
    private MyTextWatcherCommon myTextWatcher;
    /**
     * Pre-fill mode from the default_type extra, 0 when absent. Mode 1 reads both the listBean and
     * chooseBean extras, modes 2 and 3 read only chooseBean, and mode 3 also lets an entry be sent
     * with no customer.
     */
    private int default_select = 0;
    /**
     * Chosen customer, whose kinder_id and kinder_name go into the request. It must be set by the
     * intent (mode 1) or by the customer chooser before submit, except in mode 3 with an empty
     * name on the event path.
     */
    private CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean;
    /**
     * Executor selection. It is handed to the executor chooser, and its chooseList is joined into
     * actors at submit; onCreate modes 1 to 3 and the submit code read it with no null check.
     */
    private CustomerChooseExecutorBean customerChooseExecutorBean;
    /**
     * Last accepted picks from the time picker, used only for the ordering check. A null one means
     * that side was never picked, and the check is skipped.
     */
    private Date start_time;
    private Date end_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_visit);
        // Must come first, because initView branches on act_type.
        initBundle();
        initView();
        // Watchers are added before the pre-fill below, so setting tv_name and tv_person there
        // already fires them, updating the icons and the button state.
        initTextWatcher();
        if (default_select == 1) {
            // Mode 1 restores both the customer and the executor selection from the launching
            // intent.
            listBean = (CustomerFragmentRvBean.MsgBean.ObjBean.ListBean) getIntent().getSerializableExtra("listBean");
            customerChooseExecutorBean = (CustomerChooseExecutorBean) getIntent().getSerializableExtra("chooseBean");
            tv_name.setText(listBean.kinder_name);
            // Five executors per grid row.
            rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
            customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
            rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
            // An empty list clears the count, so the person icon falls back to its plain image.
            // Otherwise the size plus the unit character is shown; for example, 3 chosen executors
            // give "3人".
            if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                tv_person.setText("");
            } else {
                tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
            }
        } else if (default_select == 2 || default_select == 3) {
            customerChooseExecutorBean = (CustomerChooseExecutorBean) getIntent().getSerializableExtra("chooseBean");
            rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
            customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
            rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
            if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                tv_person.setText("");
            } else {
                tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
            }
        }
    }

    private void initBundle() {
        act_type = getIntent().getStringExtra("act_type");
        // Missing default_type falls back to 0, which skips every pre-fill branch in onCreate.
        default_select = getIntent().getIntExtra("default_type", 0);
    }

    /**
     * Registers one watcher per field; each swaps the row icon between its plain and _clk image on
     * empty versus non-empty text. Event mode (e) uses MyTextWatcherEvent and also hooks
     * tv_event_type to it. Other kinds leave tv_event_type, tv_remind and tv_remind_way on plain
     * watchers that change only icons.
     */
    private void initTextWatcher() {
        if (!act_type.equals("e")) {
            tv_descri.addTextChangedListener(new MyTextWatcherCommon() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // super.onTextChanged runs the complete-button check before the icon swap.
                    super.onTextChanged(s, start, before, count);
                    if (tv_descri.getText().toString().equals("")) {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    } else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            tv_name.addTextChangedListener(new MyTextWatcherCommon() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_name.getText().toString().equals("")) {
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon);
                    } else {
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon_clk);
                    }
                }
            });
            tv_person.addTextChangedListener(new MyTextWatcherCommon() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_person.getText().toString().equals("")) {
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon);
                    } else {
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon_clk);
                    }
                }
            });
            tv_begintime.addTextChangedListener(new MyTextWatcherCommon() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_begintime.getText().toString().equals("")) {
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon);
                    } else {
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon_clk);
                    }
                }
            });
            tv_endtime.addTextChangedListener(new MyTextWatcherCommon() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_endtime.getText().toString().equals("")) {
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    } else {
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }
            });
            tv_descri.addTextChangedListener(new MyTextWatcherCommon() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_descri.getText().toString().equals("")) {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    } else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            // A plain TextWatcher: a change of reminder time only swaps the icon and does not
            // re-check the complete button.
            tv_remind.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_remind.getText().toString().equals("")) {
                        // The reminder row reuses the end-time icon pair.
                        iv_remind.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    } else {
                        iv_remind.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Also plain, so a change of reminder way never re-checks the button.
            tv_remind_way.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_remind_way.getText().toString().equals("")) {
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way);
                    } else {
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Outside event mode, tv_event_type changes do not re-run the button check.
            tv_event_type.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_event_type.getText().toString().equals("")) {
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    } else {
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Event-mode branch: same icon swaps, but every field-bound subclass re-checks the
            // button through MyTextWatcherEvent.
            tv_descri.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_descri.getText().toString().equals("")) {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    } else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            tv_name.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_name.getText().toString().equals("")) {
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon);
                    } else {
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon_clk);
                    }
                }
            });
            tv_person.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_person.getText().toString().equals("")) {
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon);
                    } else {
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon_clk);
                    }
                }
            });
            tv_begintime.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_begintime.getText().toString().equals("")) {
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon);
                    } else {
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon_clk);
                    }
                }
            });
            tv_endtime.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_endtime.getText().toString().equals("")) {
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    } else {
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }
            });
            tv_descri.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_descri.getText().toString().equals("")) {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    } else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            tv_remind.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_remind.getText().toString().equals("")) {
                        iv_remind.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    } else {
                        iv_remind.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tv_remind_way.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_remind_way.getText().toString().equals("")) {
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way);
                    } else {
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Unlike the other branch, choosing an event type here re-runs the button check, which
            // in event mode requires an event type.
            tv_event_type.addTextChangedListener(new MyTextWatcherEvent() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_event_type.getText().toString().equals("")) {
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    } else {
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }
            });
        }
    }

    /**
     * Binds views and click listeners, wires the drawer adapters, then adjusts the layout by
     * act_type. Must run after initBundle.
     */
    private void initView() {
        // Some ids come from the second R class, written out by full name. They must belong to
        // this layout, or findViewById returns null and the setOnClickListener calls throw.
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        iv_customer = (ImageView) findViewById(R.id.iv_customer);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        tv_person = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_person);
        rl_person = (RelativeLayout) findViewById(org.melsatia.com.huazhansale.R.id.rl_person);
        rl_person.setOnClickListener(this);
        iv_begintime = (ImageView) findViewById(R.id.iv_begintime);
        tv_begintime = (TextView) findViewById(R.id.tv_begintime);
        rl_begintime = (RelativeLayout) findViewById(R.id.rl_begintime);
        rl_begintime.setOnClickListener(this);
        iv_endtime = (ImageView) findViewById(R.id.iv_endtime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        rl_endtime = (RelativeLayout) findViewById(R.id.rl_endtime);
        rl_endtime.setOnClickListener(this);
        iv_descri = (ImageView) findViewById(R.id.iv_descri);
        tv_descri = (TextView) findViewById(R.id.tv_descri);
        rl_descri = (RelativeLayout) findViewById(R.id.rl_descri);
        rl_descri.setOnClickListener(this);
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
        rl_remind.setOnClickListener(this);
        rv_choosen_person = (RecyclerView) findViewById(org.melsatia.com.huazhansale.R.id.rv_choosen_person);
        lv_choose = (ListView) findViewById(R.id.lv_choose);

        add_visit_drawer = (DrawerLayout) findViewById(R.id.add_visit_drawer);
        iv_remind_way = (ImageView) findViewById(R.id.iv_remind_way);
        tv_remind_way = (TextView) findViewById(R.id.tv_remind_way);
        rl_remind_way = (RelativeLayout) findViewById(R.id.rl_remind_way);
        rl_remind_way.setOnClickListener(this);
        lv_remind_type = (ListView) findViewById(R.id.lv_remind_type);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_time = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_time);

        // Each drawer adapter receives the drawer and the TextView it fills. The remind-time
        // adapter also receives the remind-way row.
        customerChooseRemindTimeAdapter = new CustomerChooseRemindTimeAdapter(this, add_visit_drawer, tv_remind, rl_remind_way);
        lv_choose.setAdapter(customerChooseRemindTimeAdapter);
        customerChooseRemindTypeAdapter = new CustomerChooseRemindTypeAdapter(this, add_visit_drawer, tv_remind_way);
        lv_remind_type.setAdapter(customerChooseRemindTypeAdapter);

        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        lv_event_type = (ListView) findViewById(R.id.lv_event_type);
        iv_event_type = (ImageView) findViewById(R.id.iv_event_type);
        tv_event_type = (TextView) findViewById(R.id.tv_event_type);
        rl_event_type = (RelativeLayout) findViewById(R.id.rl_event_type);
        rl_event_type.setOnClickListener(this);

        // Sets the title per kind. For e it also relabels the time row, hides the end-time row and
        // shows the event-type row, so an event carries one time. Any other act_type keeps the
        // layout's defaults.
        switch (act_type) {
            case "v":
                tv_title.setText("新增拜访");
                break;
            case "t":
                tv_title.setText("新增培训");
                break;
            case "e":
                tv_title.setText("新增事件");
                tv_time.setText("事件时间");
                rl_endtime.setVisibility(View.GONE);
                rl_event_type.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Event types are fetched whatever act_type is.
        initEventType();
    }

    /**
     * Starts the event-type fetch on a pool thread through OkGo. Only a reply that
     * NetWorkUtils.checkRequest accepts gets an adapter on lv_event_type; otherwise the event-type
     * list stays without an adapter.
     */
    private void initEventType() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The only parameter is content_type e.
                OkGo.<String>post("http://www.sales.example/api/sale/selectInformationTypeAjax")
                        .params("content_type", "e")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        // Kept in a field and handed to the adapter along with the
                                        // drawer and tv_event_type.
                                        customerEventTypeBean = gson.fromJson(response.body(), CustomerEventTypeBean.class);
                                        lv_event_type.setAdapter(new CustomerChooseEventTypeAdapter(CustomerAddVisitActivity.this, add_visit_drawer, tv_event_type, customerEventTypeBean));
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
     * Dispatches taps. The customer, executor and description rows start child activities for a
     * result, the two time rows open the picker, three rows show one list in the shared drawer,
     * back finishes, and complete submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                Intent intent_choose_customer = new Intent(this, CustomerAddVisitChooseCustomerActivity.class);
                startActivityForResult(intent_choose_customer, RL_NAME);
                break;
            case org.melsatia.com.huazhansale.R.id.rl_person:
                Intent intent_choose_executor = new Intent(this, CustomerAddVisitChooseExecutorActivity.class);
                // Hands over the current executor bean, which may still be null in mode 0,
                // together with the mode.
                intent_choose_executor.putExtra("customerChooseExecutorBean", customerChooseExecutorBean);
                intent_choose_executor.putExtra("default_type", default_select);
                startActivityForResult(intent_choose_executor, RL_PERSON);
                break;
            case R.id.rl_begintime:
                // The picker receives the target TextView, and its callback tells begin from end
                // by comparing that reference.
                getTime(tv_begintime);
                break;
            case R.id.rl_endtime:
                getTime(tv_endtime);
                break;
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.rl_descri:
                Intent intent_descri = new Intent(this, CustomerAddVisitWriteDescActivity.class);
                startActivityForResult(intent_descri, RL_DESCRI);
                break;
            // Each drawer row sets all three lists' visibility so that exactly one shows, then
            // opens the drawer from the right and sets the drawer header.
            case R.id.rl_remind_way:
                lv_event_type.setVisibility(View.GONE);
                lv_choose.setVisibility(View.GONE);
                lv_remind_type.setVisibility(View.VISIBLE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择提醒方式");
                break;
            case R.id.rl_remind:
                lv_event_type.setVisibility(View.GONE);
                lv_choose.setVisibility(View.VISIBLE);
                lv_remind_type.setVisibility(View.GONE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择提醒时间");
                break;
            case R.id.rl_event_type:
                lv_event_type.setVisibility(View.VISIBLE);
                lv_choose.setVisibility(View.GONE);
                lv_remind_type.setVisibility(View.GONE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择事件分类");
                break;
            case org.melsatia.com.huazhansale.R.id.btn_complete:
                // Event mode builds its own request and ends with the break at the bottom of its
                // block. The general request further down therefore runs only for other kinds.
                if (act_type.equals("e")) {
                    CcThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // caObj: the activity record, keyed by customer, kind, content, event
                            // type, date and times.
                            JsonObject jsonObject = new JsonObject();
                            // Mode 3 with no customer name sends cust_id 0. Every other case
                            // dereferences listBean, so a customer must have been chosen.
                            if (default_select == 3) {
                                if (tv_name.getText().toString().equals("")) {
                                    jsonObject.addProperty("cust_id", 0);
                                } else {
                                    jsonObject.addProperty("cust_id", listBean.kinder_id);
                                }
                            } else {
                                jsonObject.addProperty("cust_id", listBean.kinder_id);
                            }
                            jsonObject.addProperty("act_type", act_type);
                            jsonObject.addProperty("content", tv_descri.getText().toString());
                            // The event type is read from the view's tag, not its text. The tag
                            // must be set before submit, since toString on a null tag throws.
                            jsonObject.addProperty("event_type", tv_event_type.getTag().toString());
                            // The picker writes yyyy-MM-dd HH:mm, which is 16 characters.
                            // substring(0, 11) keeps the date plus the separating space, and
                            // substring(11, 16) keeps HH:mm, for example 09:05. Text in any other
                            // format shifts these cuts or throws.
                            jsonObject.addProperty("act_date", tv_begintime.getText().toString().substring(0, 11));
                            jsonObject.addProperty("begin_time", tv_begintime.getText().toString().substring(11, tv_begintime.length()));
                            // Events have no end-time row, so the begin time is also sent as the
                            // end time.
                            jsonObject.addProperty("end_time", tv_begintime.getText().toString().substring(11, tv_begintime.length()));
                            // sObj: the schedule entry with its reminder settings, title, date and
                            // actors.
                            JsonObject jsonObject4 = new JsonObject();
                            jsonObject4.addProperty("content", tv_descri.getText().toString());
                            // remind_adv is added only when a reminder time has been picked. Its
                            // value comes from the time adapter's list at the adapter's selected
                            // index.
                            if (!tv_remind.getText().toString().equals(""))
                                jsonObject4.addProperty("remind_adv",
                                        customerChooseRemindTimeAdapter.remindBeanList
                                                .get(customerChooseRemindTimeAdapter.selected).value);
                            // remind_way is added only while the remind-way text view is visible.
                            // remind_cnt below is 1 in that same case, else 0.
                            if (tv_remind_way.getVisibility() == View.VISIBLE)
                                jsonObject4.addProperty("remind_way", customerChooseRemindTypeAdapter.remindBeanList
                                        .get(customerChooseRemindTypeAdapter.selected).value);
                            // The schedule keeps the full yyyy-MM-dd HH:mm strings, unlike caObj,
                            // which splits date and time.
                            jsonObject4.addProperty("begin_time", tv_begintime.getText().toString());
                            jsonObject4.addProperty("end_time", tv_begintime.getText().toString());
                            jsonObject4.addProperty("remind_cnt", tv_remind_way.getVisibility() == View.VISIBLE ? 1 : 0);
                            // Mode 3 with no customer sends the title "0" instead of a name.
                            if (default_select == 3) {
                                if (tv_name.getText().toString().equals("")) {
                                    jsonObject4.addProperty("title", "0");
                                } else {
                                    jsonObject4.addProperty("title", listBean.kinder_name);
                                }
                            } else {
                                jsonObject4.addProperty("title", listBean.kinder_name);
                            }
                            jsonObject4.addProperty("sch_date", tv_begintime.getText().toString().substring(0, 11));
                            // Joins executor ids with commas and no trailing comma. For example,
                            // ids 4, 9 and 12 give "4,9,12", and an empty list gives an empty
                            // string. customerChooseExecutorBean must be non-null here.
                            String actors = "";
                            for (int j = 0; j < customerChooseExecutorBean.msg.chooseList.size(); j++) {
                                int id = customerChooseExecutorBean.msg.chooseList.get(j).id;
                                if (j == customerChooseExecutorBean.msg.chooseList.size() - 1) {
                                    actors += id;
                                } else {
                                    actors += id + ",";
                                }
                            }
                            jsonObject4.addProperty("actors", actors);
                            // Sends the user id, caObj and sObj as form params. userId reads
                            // CommonUtil.userInfo, which must already be loaded.
                            OkGo.<String>post("http://www.sales.example/api/sale/addScheduleAjax")
                                    .params("userId", CommonUtil.userInfo.msg.obj.id + "")
                                    .params("caObj", jsonObject.toString())
                                    .params("sObj", jsonObject4.toString())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            L.i(TAG, response.body());
                                            try {
                                                // Only a reply that checkRequest accepts shows the
                                                // success toast and closes the screen. Any other
                                                // reply leaves the form open with no message.
                                                if (NetWorkUtils.checkRequest(response.body())) {
                                                    Toast.makeText(CustomerAddVisitActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    });
                    break;
                }
                // Visit, training and other kinds: the same two objects, but with a real end time,
                // and the title always taken from listBean, so listBean must be set even in mode
                // 3.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        if (default_select == 3) {
                            if (tv_name.getText().toString().equals("")) {
                                jsonObject.addProperty("cust_id", 0);
                            } else {
                                jsonObject.addProperty("cust_id", listBean.kinder_id);
                            }
                        } else {
                            jsonObject.addProperty("cust_id", listBean.kinder_id);
                        }
                        jsonObject.addProperty("act_type", act_type);
                        jsonObject.addProperty("content", tv_descri.getText().toString());
                        // Same 11-character date cut and HH:mm cut as the event branch.
                        jsonObject.addProperty("act_date", tv_begintime.getText().toString().substring(0, 11));
                        jsonObject.addProperty("begin_time", tv_begintime.getText().toString().substring(11, tv_begintime.length()));
                        jsonObject.addProperty("end_time", tv_endtime.getText().toString().substring(11, tv_begintime.length()));

                        JsonObject jsonObject4 = new JsonObject();
                        jsonObject4.addProperty("content", tv_descri.getText().toString());
                        if (!tv_remind.getText().toString().equals(""))
                            jsonObject4.addProperty("remind_adv",
                                    customerChooseRemindTimeAdapter.remindBeanList
                                            .get(customerChooseRemindTimeAdapter.selected).value);
                        if (tv_remind_way.getVisibility() == View.VISIBLE)
                            jsonObject4.addProperty("remind_way", customerChooseRemindTypeAdapter.remindBeanList
                                    .get(customerChooseRemindTypeAdapter.selected).value);
                        jsonObject4.addProperty("begin_time", tv_begintime.getText().toString());
                        // Unlike events, the schedule end is the separately picked end time.
                        jsonObject4.addProperty("end_time", tv_endtime.getText().toString());
                        jsonObject4.addProperty("remind_cnt", tv_remind_way.getVisibility() == View.VISIBLE ? 1 : 0);
                        jsonObject4.addProperty("title", listBean.kinder_name);
                        jsonObject4.addProperty("sch_date", tv_begintime.getText().toString().substring(0, 11));
                        String actors = "";
                        for (int j = 0; j < customerChooseExecutorBean.msg.chooseList.size(); j++) {
                            int id = customerChooseExecutorBean.msg.chooseList.get(j).id;
                            if (j == customerChooseExecutorBean.msg.chooseList.size() - 1) {
                                actors += id;
                            } else {
                                actors += id + ",";
                            }
                        }
                        jsonObject4.addProperty("actors", actors);
                        // Same endpoint, params and success handling as the event branch.
                        OkGo.<String>post("http://www.sales.example/api/sale/addScheduleAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id + "")
                                .params("caObj", jsonObject.toString())
                                .params("sObj", jsonObject4.toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG, response.body());
                                        try {
                                            if (NetWorkUtils.checkRequest(response.body())) {
                                                Toast.makeText(CustomerAddVisitActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Replaced on every getTime call, so it holds only the latest picker.
     */
    private TimePickerView pvTime;

    /**
     * Opens a dialog picker over year to minute for the given field, starting at the current
     * moment. The callback enforces start <= end and writes the accepted time as yyyy-MM-dd HH:mm.
     * The sixth setType flag is false, so seconds are not shown, which matches the format.
     */
    private void getTime(final TextView textView) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based. The range runs from January 1 of the fixed start year to
        // December 31 of next year, as computed from the current year.
        startDate.set(2017, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR) + 1, 11, 31);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // An end pick earlier than the stored start shows a toast and returns before
                // setText, so the field and end_time keep their old values. Equal times pass; for
                // example, with start 10:00, an end pick of 09:30 is rejected and 10:00 is
                // accepted.
                if (textView == tv_endtime) {
                    if (start_time == null || date.getTime() >= start_time.getTime()) {
                        end_time = date;
                    } else {
                        Toast.makeText(CustomerAddVisitActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (textView == tv_begintime) {
                    if (end_time == null || end_time.getTime() >= date.getTime()) {
                        start_time = date;
                    } else {
                        Toast.makeText(CustomerAddVisitActivity.this, "开始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Only accepted picks reach this line. setText then fires the field's watchers,
                // which update the icon and the complete button.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                textView.setText(time);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * Compares the child's result code with the request-code constants, so each child must set
     * RL_NAME, RL_PERSON or RL_DESCRI as its result. RESULT_OK (-1) and RESULT_CANCELED (0) match
     * none of them and leave the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RL_NAME:
                // Replaces the chosen customer. Setting tv_name fires its watcher.
                listBean = (CustomerFragmentRvBean.MsgBean.ObjBean.ListBean) data.getSerializableExtra("listBean");
                tv_name.setText(listBean.kinder_name);
                break;
            case RL_PERSON:
                // Rebuilds the executor grid and count exactly as onCreate does for modes 1 to 3,
                // including the "N人" label.
                customerChooseExecutorBean = (CustomerChooseExecutorBean) data.getSerializableExtra("customerChooseExecutorBean");
                rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
                customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
                rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
                if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                    tv_person.setText("");
                } else {
                    tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
                }
                break;
            case RL_DESCRI:
                // The written description comes back in the desc extra and goes straight into
                // tv_descri.
                String desc = data.getStringExtra("desc");
                tv_descri.setText(desc);
                break;
            default:
                break;
        }
    }

    /**
     * Base watcher that re-checks the complete button after every text change. It enables the
     * button with the ripple background when the required fields are filled, and otherwise
     * disables it with the plain shape background.
     */
    private class MyTextWatcherCommon implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mode 3 needs description, begin time and event type, but no customer name.
            // Otherwise, event mode needs name, description, begin time and event type, and other
            // kinds need name, description, begin and end time. For example, mode 0, kind v, with
            // everything filled except the end time keeps the button disabled.
            if (default_select == 3) {
                if (!tv_descri.getText().toString().equals("") &&
                        !tv_begintime.getText().toString().equals("") &&
                        !tv_event_type.getText().toString().equals("")) {
                    // Background and enabled state always change together, so the look tracks
                    // whether a tap can submit.
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                    btn_complete.setEnabled(true);
                } else {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                    btn_complete.setEnabled(false);
                }
            } else {
                // Event mode drops the end time, since that row is hidden, and requires the event
                // type instead.
                if (act_type.equals("e")) {
                    if (!tv_name.getText().toString().equals("") &&
                            !tv_descri.getText().toString().equals("") &&
                            !tv_begintime.getText().toString().equals("") &&
                            !tv_event_type.getText().toString().equals("")) {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                        btn_complete.setEnabled(true);
                    } else {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }
                } else {
                    // tv_descri appears twice in this condition; the rule is still that name,
                    // description, begin time and end time must all be non-empty.
                    if (!tv_name.getText().toString().equals("") &&
                            !tv_descri.getText().toString().equals("") &&
                            !tv_begintime.getText().toString().equals("") &&
                            !tv_endtime.getText().toString().equals("") &&
                            !tv_descri.getText().toString().equals("")) {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                        btn_complete.setEnabled(true);
                    } else {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Applies the same completion rule as MyTextWatcherCommon; initTextWatcher uses it for every
     * field-bound watcher in event mode.
     */
    private class MyTextWatcherEvent implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The mode and kind branches match MyTextWatcherCommon line for line, so a change to
            // the required fields must be made in both watchers.
            if (default_select == 3) {
                if (!tv_descri.getText().toString().equals("") &&
                        !tv_begintime.getText().toString().equals("") &&
                        !tv_event_type.getText().toString().equals("")) {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                    btn_complete.setEnabled(true);
                } else {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                    btn_complete.setEnabled(false);
                }
            } else {
                if (act_type.equals("e")) {
                    if (!tv_name.getText().toString().equals("") &&
                            !tv_descri.getText().toString().equals("") &&
                            !tv_begintime.getText().toString().equals("") &&
                            !tv_event_type.getText().toString().equals("")) {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                        btn_complete.setEnabled(true);
                    } else {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }
                } else {
                    if (!tv_name.getText().toString().equals("") &&
                            !tv_descri.getText().toString().equals("") &&
                            !tv_begintime.getText().toString().equals("") &&
                            !tv_endtime.getText().toString().equals("") &&
                            !tv_descri.getText().toString().equals("")) {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                        btn_complete.setEnabled(true);
                    } else {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
