/*
 * Collects one schedule entry for a customer visit (customer, executors, visit date, optional
 * reminder time, description, event type) and posts it as two JSON strings, caObj and sObj, in a
 * single request. onCreate reads the intent extras, binds the views, starts loading the event
 * types in the background, installs text watchers and then prefills fields from the extras. Values
 * come back from three chooser activities through onActivityResult, from a right-hand drawer
 * holding three lists, and from date picker dialogs built by getTime. The watchers, the picker
 * callback and the submit handler all read the same fields: listBean, customerChooseExecutorBean,
 * start_time, end_time, remind_cnt, act_type and default_select.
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
import android.util.Log;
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
import org.melsatia.com.utils.toggle.SwitchView;
import org.json.JSONException;

/**
 * A single onClick dispatches every click by view id, so each clickable row registers this
 * activity as its listener in initView.
 */
public class CustomerAddNewVisitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CustomerAddVisitActivity";
    /**
     * Used as request codes in startActivityForResult, but onActivityResult switches on
     * resultCode. Each chooser activity must therefore finish with 1, 2 or 3 as its result code
     * for its data to be read.
     */
    private static final int RL_NAME = 1;
    private static final int RL_PERSON = 2;
    private static final int RL_DESCRI = 3;
    private ImageView iv_customer;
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
    private ImageView iv_remind;
    private TextView tv_remind;
    private RelativeLayout rl_remind;
    private RecyclerView rv_choosen_person;
    private ListView lv_choose;
    private TimePickerView pvTime;
    /**
     * Selected customer. It is set from the "listBean" extra when default_type is 1, or from an
     * RL_NAME result. Submit reads kinder_id and kinder_name only when tv_name is non-empty.
     */
    private CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean;
    private CustomerAddVisitChoosenExecutorRvAdapter customerAddVisitChoosenExecutorRvAdapter;
    /**
     * Selected executors. It is set from the "chooseBean" extra when default_type is 1 to 3, or
     * from an RL_PERSON result. It is passed back to the executor chooser so the earlier selection
     * can be shown there.
     */
    private CustomerChooseExecutorBean customerChooseExecutorBean;
    private CustomerChooseRemindTimeAdapter customerChooseRemindTimeAdapter;
    private CustomerChooseRemindTypeAdapter customerChooseRemindTypeAdapter;
    private DrawerLayout add_visit_drawer;
    private ImageView iv_remind_way;
    private TextView tv_remind_way;
    private RelativeLayout rl_remind_way;
    private ListView lv_remind_type;
    private TextView tv_choose_type;
    private TextView tv_time;
    private Button btn_complete;
    private SwitchView sv_remind_ring;
    private TextView tv_title;
    private ListView lv_event_type;
    private ImageView iv_event_type;
    private RelativeLayout rl_event_type;
    private TextView tv_event_type;
    private CustomerEventTypeBean customerEventTypeBean;
    /**
     * end_time holds the last accepted reminder date-time and start_time holds the last accepted
     * visit date. Both stay null until first picked. Each is checked against the other only once
     * the other one is set.
     */
    private Date end_time;
    private Date start_time;
    private LinearLayout ll_back;
    /**
     * Read from the "act_type" extra. It must be present, because initTextWatcher and both watcher
     * classes call equals on it. The value "e" selects MyTextWatcherEvent; any other value selects
     * MyTextWatcherCommon.
     */
    private String act_type;
    /**
     * From the "default_type" extra, defaulting to 0. Value 1 prefills customer and executors, 2
     * and 3 prefill executors only, and 3 also changes which fields the watchers require. It is
     * forwarded to the executor chooser.
     */
    private int default_select=0;
    private MyTextWatcherCommon myTextWatcher;
    //定义一个提醒标识符，1为提醒，0为不提醒
    private int remind_cnt=0;

    /**
     * The order matters. initBundle must run before initTextWatcher, which reads act_type.
     * initView must run before both the watchers and the prefill, since they use the bound views.
     * Prefill comes last so its setText calls fire the watchers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_new_visit);
        initBundle();
        initView();
        initTextWatcher();
        // With default_type 1, both the "listBean" and "chooseBean" extras must be present,
        // because their fields are read without null checks.
        if (default_select==1) {
            listBean = (CustomerFragmentRvBean.MsgBean.ObjBean.ListBean) getIntent().getSerializableExtra("listBean");
            customerChooseExecutorBean = (CustomerChooseExecutorBean) getIntent().getSerializableExtra("chooseBean");
            // Setting the name here triggers the name watcher, which swaps in the highlighted icon
            // and re-evaluates the complete button.
            tv_name.setText(listBean.kinder_name);
            // The executors are shown five per row. Rebuilding the adapter from chooseList is the
            // same step onActivityResult performs for RL_PERSON.
            rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
            customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
            rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
            // An empty list clears tv_person, which restores the plain contact icon. Otherwise the
            // field shows the count followed by 人; for example, three executors give "3人".
            if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                tv_person.setText("");
            } else tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
        }else if(default_select==2||default_select==3) {
            customerChooseExecutorBean = (CustomerChooseExecutorBean) getIntent().getSerializableExtra("chooseBean");
            rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
            customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
            rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
            if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                tv_person.setText("");
            } else tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
        }
    }

    /**
     * getIntExtra falls back to 0 when "default_type" is missing, so no extra is read in onCreate.
     * act_type, however, stays null if "act_type" is missing.
     */
    private void initBundle(){
        act_type=getIntent().getStringExtra("act_type");
        default_select = getIntent().getIntExtra("default_type", 0);
    }

    private void initTextWatcher(){
        // Both branches register one watcher per field. Each watcher swaps the field's icon
        // between the plain drawable and its _clk variant, depending on whether the text is empty.
        // Watchers built on a My* class call super first, which re-evaluates the complete button.
        // Fields with a bare TextWatcher only swap the icon.
        if (!act_type.equals("e")){
            // tv_descri receives two watchers of this kind here (this one and the one further
            // down), so every change to it runs the button check and the icon swap twice.
            tv_descri.addTextChangedListener(new MyTextWatcherCommon(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_descri.getText().toString().equals("")){
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    }else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            tv_name.addTextChangedListener(new MyTextWatcherCommon(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_name.getText().toString().equals("")){
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon);
                    }else {
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon_clk);
                    }
                }
            });
            tv_person.addTextChangedListener(new MyTextWatcherCommon(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_person.getText().toString().equals("")){
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon);
                    }else {
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon_clk);
                    }
                }
            });
            tv_begintime.addTextChangedListener(new MyTextWatcherCommon(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_begintime.getText().toString().equals("")){
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon);
                    }else {
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon_clk);
                    }
                }
            });
            tv_endtime.addTextChangedListener(new MyTextWatcherCommon(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_endtime.getText().toString().equals("")){
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    }else {
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }
            });
            tv_descri.addTextChangedListener(new MyTextWatcherCommon(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);

                    if (tv_descri.getText().toString().equals("")){
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    }else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            // A bare TextWatcher, so picking a reminder time from the drawer changes only this
            // icon and does not re-check the complete button. The icon pair reused here is the
            // end-time one.
            tv_remind.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_remind.getText().toString().equals("")){
                        iv_remind.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    }else {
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
                    if (tv_remind_way.getText().toString().equals("")){
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way);
                    }else {
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // A bare watcher in this mode. A chosen event type is seen by MyTextWatcherCommon's
            // default_select 3 rule only the next time one of the other watched fields changes.
            tv_event_type.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tv_event_type.getText().toString().equals("")){
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    }else {
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else{
            // Used when act_type is "e". Here the checks run through MyTextWatcherEvent, whose "e"
            // rule does not require tv_event_type, although tv_event_type below does trigger it.
            tv_descri.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);

                    if (tv_descri.getText().toString().equals("")){
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    }else {
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon_clk);
                    }
                }
            });
            tv_name.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);

                    if (tv_name.getText().toString().equals("")){
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon);
                    }else {
                        iv_customer.setImageResource(R.drawable.customer_info_name_icon_clk);
                    }
                }
            });
            tv_person.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_person.getText().toString().equals("")){
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon);
                    }else {
                        iv_person.setImageResource(R.drawable.customer_info_contact_icon_clk);
                    }
                }
            });
            tv_begintime.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_begintime.getText().toString().equals("")){
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon);
                    }else {
                        iv_begintime.setImageResource(R.drawable.customer_add_visit_start_time_icon_clk);
                    }
                }
            });
            tv_endtime.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);

                    if (tv_endtime.getText().toString().equals("")){
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    }else {
                        iv_endtime.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }
            });
            tv_descri.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);

                    if (tv_descri.getText().toString().equals("")){
                        iv_descri.setImageResource(R.drawable.customer_add_visit_descri_icon);
                    }else {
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
                    if (tv_remind.getText().toString().equals("")){
                        iv_remind.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    }else {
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
                    if (tv_remind_way.getText().toString().equals("")){
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way);
                    }else {
                        iv_remind_way.setImageResource(R.drawable.customer_remind_way_clk);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Unlike the other branch, the event type field here re-runs the button check, so
            // selecting a type from the drawer can enable the button in default_select 3.
            tv_event_type.addTextChangedListener(new MyTextWatcherEvent(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (tv_event_type.getText().toString().equals("")){
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon);
                    }else {
                        iv_event_type.setImageResource(R.drawable.customer_add_visit_end_time_icon_clk);
                    }
                }
            });
        }
        // Turning the reminder on shows the reminder row and sets remind_cnt to 1. The watchers
        // and the submit handler read remind_cnt, so a reminder time becomes required and is sent.
        // Turning it off hides the row and sets remind_cnt to 0. The button is not re-checked
        // here.
        sv_remind_ring.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_remind_ring.toggleSwitch(4);
                rl_endtime.setVisibility(View.VISIBLE);
                remind_cnt=1;
            }

            @Override
            public void toggleToOff() {
                sv_remind_ring.toggleSwitch(1);
                rl_endtime.setVisibility(View.GONE);
                remind_cnt=0;
            }
        });
    }

    /**
     * Ids come from two R classes. Those taken from org.melsatia.com.huazhansale.R must also exist
     * in the layout set in onCreate, or findViewById returns null.
     */
    private void initView() {
        // The casts assume each id maps to the given widget type in the layout. A null lookup
        // would fail at the setOnClickListener call that follows it.
        sv_remind_ring=(SwitchView)findViewById(org.melsatia.com.huazhansale.R.id.sv_remind_ring);
        btn_complete=(Button)findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        ll_back=(LinearLayout)findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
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
        // Both adapters receive the drawer and the views they work on. The reminder-time adapter
        // also receives rl_remind_way. Setting them here means the lists are ready before any
        // drawer is opened.
        customerChooseRemindTimeAdapter = new CustomerChooseRemindTimeAdapter(this, add_visit_drawer, tv_remind,rl_remind_way);
        lv_choose.setAdapter(customerChooseRemindTimeAdapter);
        customerChooseRemindTypeAdapter = new CustomerChooseRemindTypeAdapter(this, add_visit_drawer, tv_remind_way);
        lv_remind_type.setAdapter(customerChooseRemindTypeAdapter);
        tv_title=(TextView)findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        lv_event_type=(ListView)findViewById(R.id.lv_event_type);
        iv_event_type=(ImageView)findViewById(R.id.iv_event_type);
        tv_event_type=(TextView)findViewById(R.id.tv_event_type);
        rl_event_type=(RelativeLayout)findViewById(R.id.rl_event_type);
        rl_event_type.setOnClickListener(this);
        tv_title.setText("新增日程");
        // This runs last, after lv_event_type, add_visit_drawer and tv_event_type are bound,
        // because the success callback passes all three to the adapter.
        initEventType();
    }

    /**
     * Loads the event type list for the drawer. The request is started from a pool thread and only
     * onSuccess is handled. Until a response passes checkRequest, lv_event_type has no adapter and
     * the event type drawer shows nothing.
     */
    private void initEventType() {
       CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The only parameter is content_type, with the value "e".
                OkGo.<String>post("http://www.sales-app.example/api/sale/selectInformationTypeAjax")
                        .params("content_type","e")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG,response.body());
                                try {
                                    // checkRequest decides whether the body counts as a success
                                    // and may throw JSONException, which is only printed. If it
                                    // returns false, nothing changes.
                                    if (NetWorkUtils.checkRequest(response.body())){
                                        Gson gson=new Gson();
                                        // The parsed bean is kept in a field and also handed to
                                        // the adapter together with the drawer and tv_event_type.
                                        customerEventTypeBean=gson.fromJson(response.body(),CustomerEventTypeBean.class);
                                        lv_event_type.setAdapter(new CustomerChooseEventTypeAdapter
                                                (CustomerAddNewVisitActivity.this,add_visit_drawer,tv_event_type,customerEventTypeBean));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids come from both R classes, as initView does, so each case must match the id used when
        // the listener was registered.
        switch (v.getId()){
            case R.id.rl_name:
                // The customer chooser returns "listBean", which onActivityResult reads under code
                // RL_NAME.
                Intent intent=new Intent(this,CustomerAddVisitChooseCustomerActivity.class);
                startActivityForResult(intent,RL_NAME);
                break;
            case org.melsatia.com.huazhansale.R.id.rl_person:
                Intent intent2=new Intent(this,CustomerAddVisitChooseExecutorActivity.class);
                // Sends the current selection, possibly null, along with default_select. The
                // chooser is expected to return the updated bean under the same extra key.
                intent2.putExtra("customerChooseExecutorBean",customerChooseExecutorBean);
                intent2.putExtra("default_type",default_select);
                startActivityForResult(intent2,RL_PERSON);
                break;
            case R.id.rl_descri:
                Intent intent3=new Intent(this,CustomerAddVisitWriteDescActivity.class);
                // The current description is passed so it can be edited, and the result comes back
                // as "desc".
                intent3.putExtra("content",tv_descri.getText().toString());
                startActivityForResult(intent3,RL_DESCRI);
                break;
            case R.id.rl_event_type:
                // The three drawer lists share one drawer. Each of these cases shows its own list,
                // hides the other two, opens the drawer from the right and sets the heading text.
                lv_event_type.setVisibility(View.VISIBLE);
                lv_choose.setVisibility(View.GONE);
                lv_remind_type.setVisibility(View.GONE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择事件分类");
                break;
            case R.id.rl_begintime:
                // Type 0 gives a date-only picker, and its result becomes start_time.
                getTime(tv_begintime,0);
                break;
            case R.id.rl_endtime:
                // Type 1 adds hours and minutes, and its result becomes end_time. This row is
                // visible only while the reminder switch is on.
                getTime(tv_endtime,1);
                break;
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
            case org.melsatia.com.huazhansale.R.id.ll_back:
                // Closes the screen without sending anything.
                finish();
                break;
            case org.melsatia.com.huazhansale.R.id.btn_complete:
                // Builds both JSON objects from the current view text on a pool thread, then posts
                // them in one request. Each field is read from its TextView at this moment, not
                // from start_time or end_time.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject caObj=new JsonObject();
                        // An empty name sends 0 as cust_id. Otherwise listBean must be set, and
                        // its kinder_id is passed through Integer.valueOf.
                        if(tv_name.getText().toString().equals("")){
                            caObj.addProperty("cust_id",Integer.valueOf(0));
                        }else {
                            caObj.addProperty("cust_id",Integer.valueOf(listBean.kinder_id));
                        }
                        // act_type and event_type are fixed strings in this request. The act_type
                        // extra and tv_event_type do not change them.
                        caObj.addProperty("act_type","v");
                        caObj.addProperty("content",tv_descri.getText().toString());
                        caObj.addProperty("event_type","0");
                        caObj.addProperty("act_date",tv_begintime.getText().toString());
                        // The time of day is always fixed. For example, a visit date of
                        // "2018-03-10" gives "2018-03-10 09:00:00", which is sent as both
                        // begin_time and end_time in both objects.
                        String timeValue=tv_begintime.getText().toString()+" 09:00:00";
                        Log.e("timetime",timeValue);
                        caObj.addProperty("begin_time",timeValue);
                        caObj.addProperty("end_time",timeValue);


                        JsonObject sObj=new JsonObject();
                        sObj.addProperty("content",tv_descri.getText().toString());
                        // With the reminder on, remind_time is the picker text plus seconds; for
                        // example, "2018-03-09 14:30" becomes "2018-03-09 14:30:00". With it off,
                        // remind_adv is "-1" and no remind_time or remind_way is sent.
                        if (remind_cnt==1){
                            sObj.addProperty("remind_adv","1");
                            sObj.addProperty("remind_way","1");
                            sObj.addProperty("remind_time",tv_endtime.getText().toString()+":00");
                        }else{
                            sObj.addProperty("remind_adv","-1");
                        }
                        sObj.addProperty("begin_time",timeValue);
                        sObj.addProperty("end_time",timeValue);
                        // remind_cnt is sent as a string, "1" or "0", mirroring the switch.
                        sObj.addProperty("remind_cnt",remind_cnt+"");
                        // As with cust_id, "0" stands in for the title when no customer is named.
                        // Otherwise the customer's kinder_name is used.
                        if (tv_name.getText().toString().equals("")){
                            sObj.addProperty("title","0");
                        }else{
                            sObj.addProperty("title",listBean.kinder_name);
                        }
                        sObj.addProperty("sch_date",tv_begintime.getText().toString());
                        // Joins the executor ids with commas and no trailing comma. For example,
                        // ids 12, 7 and 30 give "12,7,30", and an empty list gives "".
                        // customerChooseExecutorBean is set either from the "chooseBean" extra
                        // (default_type 1 to 3) or from the executor chooser's result; while it is
                        // still null, actors is sent as "".
                        String actors="";
                        for (int i=0;customerChooseExecutorBean!=null&&i<customerChooseExecutorBean.msg.chooseList.size();i++){
                            int id=customerChooseExecutorBean.msg.chooseList.get(i).id;
                            if (i==customerChooseExecutorBean.msg.chooseList.size()-1){
                                actors=actors+id;
                            }else{
                                actors=actors+id+",";
                            }
                        }
                        sObj.addProperty("actors",actors);
                        // userId comes from CommonUtil.userInfo, which must already be loaded.
                        // caObj and sObj are sent as serialized JSON strings in form parameters.
                        OkGo.<String>post("http://www.sales-app.example/api/sale/addScheduleAjax")
                                .params("userId",CommonUtil.userInfo.msg.obj.id+"")
                                .params("caObj",caObj.toString())
                                .params("sObj",sObj.toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG,response.body());
                                        try {
                                            // Only a body accepted by checkRequest shows the
                                            // success toast and closes the screen. On any other
                                            // response the form stays open with its values.
                                            if (NetWorkUtils.checkRequest(response.body())){
                                                Toast.makeText(CustomerAddNewVisitActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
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
    }

    /**
     * A new picker dialog is built on every call and stored in pvTime. The type argument controls
     * both the wheels shown and the text format. The chosen value is written to view, and for the
     * two time rows it is also saved as start_time or end_time.
     */
    private void getTime( final TextView view, int type) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // Calendar months are zero-based, so the selectable range runs from 1 January 2017 to 31
        // December of next year. Both bounds keep the current time of day.
        minDate.set(2017, 0, 1);
        maxDate.set(maxDate.get(Calendar.YEAR) + 1, 11, 31);
        // The picker opens at the current moment, inside the range set above. Its wheels wrap
        // around, it appears as a dialog, and tapping outside does not dismiss it.
        pvTime = new TimePickerView.Builder(CustomerAddNewVisitActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A reminder after the visit date is rejected with a toast. In that case end_time
                // and the text are left unchanged. For example, with a visit date of 10 March,
                // choosing 11 March is refused.
                if (view==tv_endtime){
                   if(start_time!=null){
                       if (date.getTime()>start_time.getTime()){
                           Toast.makeText(CustomerAddNewVisitActivity.this, "提醒时间不能大于拜访日期", Toast.LENGTH_SHORT).show();
                           return;
                       }
                   }
                    end_time=date;
                }else if(view==tv_begintime){
                    // This is the mirror check for the visit date. With a stored reminder of 9
                    // March 14:30, choosing 8 March is refused because the reminder would then be
                    // later, while choosing 10 March is accepted.
                    if(end_time!=null){
                        if (end_time.getTime()>date.getTime()){
                            Toast.makeText(CustomerAddNewVisitActivity.this, "提醒时间不能大于拜访日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    start_time=date;
                }
                SimpleDateFormat simpleDateFormat;
                // Type 1 shows year to minute, for example "2018-03-09 14:30". Type 0 shows only
                // "2018-03-09", and submit relies on that form when it appends " 09:00:00".
                if (type==1){
                    simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }else{
                    simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                }
                String s = simpleDateFormat.format(date);
                view.setText(s);
            }
        }).setType(new boolean[]{true, true, true, type==1?true:false, type==1?true:false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        pvTime.show();
    }

    /**
     * Reads data without a null check, so any result code of 1, 2 or 3 must come with an intent
     * carrying the matching extra. Other codes, including the standard OK and cancel codes, fall
     * through to the default branch and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case RL_NAME:
                // The new customer replaces listBean. Setting tv_name fires its watcher, which
                // updates the icon and re-checks the button.
                listBean=(CustomerFragmentRvBean.MsgBean.ObjBean.ListBean) data.getSerializableExtra("listBean");
                tv_name.setText(listBean.kinder_name);
                break;
            case RL_PERSON:
                // The executor list is rebuilt exactly as in onCreate. tv_person is then cleared
                // or set to the count, for example "2人", and this fires its watcher.
                customerChooseExecutorBean=(CustomerChooseExecutorBean)data.getSerializableExtra("customerChooseExecutorBean");
                rv_choosen_person.setLayoutManager(new GridLayoutManager(this,5));
                customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
                rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
                if (customerChooseExecutorBean.msg.chooseList.size()==0){
                    tv_person.setText("");
                }else tv_person.setText(customerChooseExecutorBean.msg.chooseList.size()+"人");

                break;
            case RL_DESCRI:
                // The returned text replaces the whole description, and its watcher or watchers
                // run.
                String desc=data.getStringExtra("desc");
                tv_descri.setText(desc);
                break;
            default:
                break;
        }
    }

    /**
     * Enables the complete button and gives it the ripple background only when the current rule is
     * met. Otherwise it disables the button and gives it the plain shape. Every call re-reads all
     * the fields, so the order in which fields are filled does not matter.
     */
    private class MyTextWatcherEvent implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // default_select 3 needs no customer, only a description, a visit date and an event
            // type.
            if (default_select==3){
                if(tv_descri.getText().toString().equals("")||tv_begintime.getText().toString().equals("")||tv_event_type.getText().toString().equals("")){
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                    btn_complete.setEnabled(false);
                }else {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                    btn_complete.setEnabled(true);
                }
            }else{
                // For act_type "e", only the name, description and visit date are required.
                if (act_type.equals("e")){
                    if(tv_name.getText().toString().equals("")||tv_descri.getText().toString().equals("")||tv_begintime.getText().toString().equals("")){
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }else {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                        btn_complete.setEnabled(true);
                    }
                }else{
                    if(tv_name.getText().toString().equals("")||
                            tv_descri.getText().toString().equals("")||tv_begintime.getText().toString().equals("")){
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }else {
                        // With the reminder switch off, the three basic fields are enough. With it
                        // on, a reminder time must also be chosen.
                        if (remind_cnt==0){
                            btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                            btn_complete.setEnabled(true);
                        }else{
                            if (tv_endtime.getText().toString().equals("")){
                                btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                                btn_complete.setEnabled(false);
                            }else{
                                btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                                btn_complete.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Applies the same button rule as MyTextWatcherEvent, with one difference in the act_type "e"
     * branch: the event type is required there as well.
     */
    private class MyTextWatcherCommon implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // As in the event variant, default_select 3 takes precedence over act_type.
            if (default_select==3){
                if(tv_descri.getText().toString().equals("")||tv_begintime.getText().toString().equals("")||tv_event_type.getText().toString().equals("")){
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                    btn_complete.setEnabled(false);
                }else {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                    btn_complete.setEnabled(true);
                }
            }else{
                if (act_type.equals("e")){
                    if(tv_name.getText().toString().equals("")||tv_descri.getText().toString().equals("")||tv_begintime.getText().toString().equals("")||tv_event_type.getText().toString().equals("")){
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }else {
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                        btn_complete.setEnabled(true);
                    }
                }else{
                    // In practice the rule requires only a name, a description and a visit date.
                    // The description appears twice in the condition, but both checks test the
                    // same thing.
                    if(tv_name.getText().toString().equals("")||tv_descri.getText().toString().equals("")||tv_begintime.getText().toString().equals("")||tv_descri.getText().toString().equals("")){
                        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                        btn_complete.setEnabled(false);
                    }else {
                        // The reminder time is required only while remind_cnt is 1. The switch
                        // callback sets it to 1 and also shows that row.
                        if (remind_cnt==0){
                            btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                            btn_complete.setEnabled(true);
                        }else{
                            if (tv_endtime.getText().toString().equals("")){
                                btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                                btn_complete.setEnabled(false);
                            }else{
                                btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                                btn_complete.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
