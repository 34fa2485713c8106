/*
 * Edits an existing schedule entry that arrives as an intent extra. onCreate copies the entry's
 * customer, executors, dates, description and reminder flag into the form, and the user changes
 * them through child picker screens, a right-hand drawer of lists and a date picker. Text watchers
 * keep each row's icon in step with whether its text is empty, and they enable the submit button
 * only while the description has text. The fields start_time, end_time, remind_cnt, listBean and
 * customerChooseExecutorBean are shared state written by onCreate, the pickers and
 * onActivityResult, then read when submit builds two JSON objects and posts them on the thread
 * pool.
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
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.toggle.SwitchView;
import org.json.JSONException;

/**
 * 修改日程
 */

public class CustomerUpdateNewVisitActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private RelativeLayout rl_name;
    private RelativeLayout rl_person;
    private RelativeLayout rl_begintime;
    private RelativeLayout rl_endtime;
    private RelativeLayout rl_descri;
    private RelativeLayout rl_remind;
    private TextView tv_name;
    private TextView tv_person;
    private TextView tv_begintime;
    private TextView tv_endtime;
    private TextView tv_descri;
    private TextView tv_remind;
    private ImageView iv_customer;
    private ImageView iv_person;
    private ImageView iv_begintime;
    private ImageView iv_endtime;
    private ImageView iv_descri;
    private ImageView iv_remind;
    private RecyclerView rv_choosen_person;
    private Button btn_complete;
    private CustomerAddVisitChoosenExecutorRvAdapter customerAddVisitChoosenExecutorRvAdapter;
    private ListView lv_choose;
    private static final String TAG = "CustomerAddVisitActivity";
    /**
     * Request codes for the three child screens. onActivityResult matches these values against the
     * result code, so each child screen must finish with the matching number as its result code.
     */
    private static final int RL_NAME = 1;
    private static final int RL_PERSON = 2;
    private static final int RL_DESCRI = 3;
    private DrawerLayout add_visit_drawer;
    private TimePickerView pvTime;
    private ImageView iv_remind_way;
    private TextView tv_remind_way;
    private RelativeLayout rl_remind_way;
    private CustomerChooseRemindTimeAdapter customerChooseRemindTimeAdapter;
    private CustomerChooseRemindTypeAdapter customerChooseRemindTypeAdapter;
    private ListView lv_remind_type;
    private TextView tv_choose_type;
    private TextView tv_time;
    /**
     * Dates kept for the cross-check in getTime. onCreate fills them from the entry's sch_date and
     * remind_time, and each accepted pick replaces them. They stay null when the entry had no such
     * value.
     */
    private Date start_time;
    private Date end_time;
    private TextView tv_title;
    private ListView lv_event_type;
    private ImageView iv_event_type;
    private TextView tv_event_type;
    private RelativeLayout rl_event_type;
    /**
     * Filled asynchronously by initEventType and null until that request succeeds.
     */
    private CustomerEventTypeBean customerEventTypeBean;
    /**
     * The default_type extra, forwarded unchanged to the executor picker.
     */
    private int default_select = 0;
    private MyTextWatcherCommon myTextWatcher;
    /**
     * Current executor selection. It is rebuilt from the entry's catList in onCreate, replaced on
     * return from the executor picker, and read at submit to build the actors string.
     */
    private CustomerChooseExecutorBean customerChooseExecutorBean;
    private SwitchView sv_remind_ring;
    /**
     * 1 while the reminder switch is on and 0 while it is off. Submit sends it as remind_cnt and
     * uses it to decide whether reminder fields are added.
     */
    private int remind_cnt = 0;
    //从日程详情传递过来的东西
    private CustomerScheduleDetailBean bean = null;
    //事件or拜访
    private String act_type;
    /**
     * Selected customer id and name. On submit, kinder_id and kinder_name go out as cust_id and
     * title unless tv_name is empty.
     */
    private CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_update_new_visit);
        // initBundle must run first because initTextWatcher reads act_type and the lines below
        // read bean. Without a "bean" extra, the dereferences below throw.
        initBundle();
        initView();
        // Watchers are attached before the fields are filled. The setText calls below therefore
        // already fire them, turning icons to their selected look and setting the submit button
        // state from the loaded description.
        initTextWatcher();

        //显示出来
        listBean = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
        // cust_id is a string in the detail bean and must hold a plain integer, otherwise parseInt
        // throws NumberFormatException.
        listBean.kinder_id = Integer.parseInt(bean.msg.obj.cust_id);
        listBean.kinder_name = bean.msg.obj.title;

        customerChooseExecutorBean = new CustomerChooseExecutorBean();
        CustomerChooseExecutorBean.MsgBean msgBean = new CustomerChooseExecutorBean.MsgBean();
        customerChooseExecutorBean.msg = msgBean;
        // Copies each catList entry's actor id, name and head picture into an executor entry, in
        // order. The executor picker and submit then start from the entry's saved executors.
        for (int i = 0; i < bean.msg.obj.catList.size(); i++) {
            CustomerChooseExecutorBean.MsgBean.ObjBean objBean = new CustomerChooseExecutorBean.MsgBean.ObjBean();
            objBean.id = bean.msg.obj.catList.get(i).actor;
            objBean.name = bean.msg.obj.catList.get(i).actor_name;
            objBean.head_pic = bean.msg.obj.catList.get(i).head_pic;
            msgBean.chooseList.add(objBean);
        }

        //设置开始和结束时间
        tv_begintime.setText(bean.msg.obj.sch_date);
        // The row named end time shows the entry's reminder time. getTime treats it as the
        // reminder, which may not fall after the visit date.
        tv_endtime.setText(bean.msg.obj.remind_time);
        tv_descri.setText(bean.msg.obj.content);

        // The replace turns "2018-03-05" into "2018/03/05", a form the Date(String) parser
        // accepts. A missing value leaves the field null, which getTime treats as no limit.
        if (bean.msg.obj.sch_date != null) { //不让他是null方式nullpointException
            start_time = new Date(bean.msg.obj.sch_date.replaceAll("-", "/"));
        }
        if (bean.msg.obj.remind_time != null) { //不让他是null方式nullpointException
            end_time = new Date(bean.msg.obj.remind_time.replaceAll("-", "/"));
        }


        // Applies the same switch state, remind_cnt value and reminder row visibility that the
        // switch listener sets in toggleToOn and toggleToOff, so the form opens in the state the
        // entry was saved with.
        if (bean.msg.obj.remind_cnt == 1) {
            sv_remind_ring.toggleSwitch(4);
            remind_cnt = 1;
            tv_endtime.setVisibility(View.VISIBLE);
        } else {
            sv_remind_ring.toggleSwitch(1);
            remind_cnt = 0;
            tv_endtime.setVisibility(View.GONE);
        }


        tv_name.setText(listBean.kinder_name);
        //设置接收人的数据
        rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
        customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, msgBean.chooseList);
        rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);

        //如果接收人为空，就清空该TextView
        if (msgBean.chooseList.size() == 0) {
            tv_person.setText("");
        } else {
            tv_person.setText(msgBean.chooseList.size() + "人");
        }
    }

    /**
     * Reads the three intent extras. default_type falls back to 0 when absent, while act_type is
     * then null and the equals call in initTextWatcher throws.
     */
    private void initBundle() {
        bean = (CustomerScheduleDetailBean) getIntent().getSerializableExtra("bean");
        act_type = getIntent().getStringExtra("act_type");
        default_select = getIntent().getIntExtra("default_type", 0);
    }

    //每一项点击的文字显示和图标的改变
    private void initTextWatcher() {

        // Type "e" gets MyTextWatcherEvent watchers and any other value gets MyTextWatcherCommon.
        // Both apply the same submit-button rule from tv_descri before each watcher's own icon
        // swap.
        if (!act_type.equals("e")) {

            // Each watcher swaps its row icon between the plain drawable and the "_clk" one
            // depending on whether the text is empty. The superclass call also re-checks the
            // submit button on every change to any of these rows.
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
            // tv_descri receives a second watcher here, so a description change runs both watchers
            // in registration order.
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
            // In this branch the remind, remind way and event type rows use a plain TextWatcher.
            // Their changes only swap icons and leave the submit button alone.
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
            // Remind and remind way again only swap icons. The event type row below, unlike in the
            // other branch, also re-checks the submit button through MyTextWatcherEvent.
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
        // Keeps remind_cnt and the visibility of the reminder time row in step with the switch.
        // Submit sends reminder fields only when remind_cnt is 1, so reminder text left in the
        // hidden row is ignored while the switch is off.
        sv_remind_ring.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_remind_ring.toggleSwitch(4);
                remind_cnt = 1;
                tv_endtime.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff() {
                sv_remind_ring.toggleSwitch(1);
                remind_cnt = 0;
                tv_endtime.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ties the submit button to the description. Empty text gives the plain shape background and
     * disables the button, and any text gives the ripple background and enables it. It reads
     * tv_descri rather than the view that changed, so the result depends only on the description,
     * whichever row fired.
     */
    private class MyTextWatcherCommon implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (tv_descri.getText().toString().equals("")) {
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
     * Same submit-button rule as MyTextWatcherCommon, used when act_type is "e".
     */
    private class MyTextWatcherEvent implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (tv_descri.getText().toString().equals("")) {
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
     * Looks up every row, registers this activity as the click listener for the clickable rows,
     * and attaches the remind time and remind way adapters to their drawer lists. It then starts
     * loading event types.
     */
    private void initView() {
        //开关按钮
        sv_remind_ring = (SwitchView) findViewById(org.melsatia.com.huazhansale.R.id.sv_remind_ring);
        //提交按钮
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        //返回
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        //客户
        iv_customer = (ImageView) findViewById(R.id.iv_customer);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        //执行人
        iv_person = (ImageView) findViewById(R.id.iv_person);
        tv_person = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_person);
        rl_person = (RelativeLayout) findViewById(org.melsatia.com.huazhansale.R.id.rl_person);
        rl_person.setOnClickListener(this);
        //开始时间
        iv_begintime = (ImageView) findViewById(R.id.iv_begintime);
        tv_begintime = (TextView) findViewById(R.id.tv_begintime);
        rl_begintime = (RelativeLayout) findViewById(R.id.rl_begintime);
        rl_begintime.setOnClickListener(this);
        //结束时间
        iv_endtime = (ImageView) findViewById(R.id.iv_endtime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        rl_endtime = (RelativeLayout) findViewById(R.id.rl_endtime);
        rl_endtime.setOnClickListener(this);
        //描述
        iv_descri = (ImageView) findViewById(R.id.iv_descri);
        tv_descri = (TextView) findViewById(R.id.tv_descri);
        rl_descri = (RelativeLayout) findViewById(R.id.rl_descri);
        rl_descri.setOnClickListener(this);
        //提醒时间
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
        rl_remind.setOnClickListener(this);
        //选择完的执行人
        rv_choosen_person = (RecyclerView) findViewById(org.melsatia.com.huazhansale.R.id.rv_choosen_person);
        //抽屉
        lv_choose = (ListView) findViewById(R.id.lv_choose);
        //修改日程里面的抽屉
        add_visit_drawer = (DrawerLayout) findViewById(R.id.add_visit_drawer);
        //提醒方式
        iv_remind_way = (ImageView) findViewById(R.id.iv_remind_way);
        tv_remind_way = (TextView) findViewById(R.id.tv_remind_way);
        rl_remind_way = (RelativeLayout) findViewById(R.id.rl_remind_way);
        rl_remind_way.setOnClickListener(this);
        lv_remind_type = (ListView) findViewById(R.id.lv_remind_type);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_time = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        // Both adapters are handed the shared drawer plus the rows they relate to. The remind time
        // adapter gets tv_remind and rl_remind_way, and the remind way adapter gets tv_remind_way.
        customerChooseRemindTimeAdapter = new CustomerChooseRemindTimeAdapter(this, add_visit_drawer, tv_remind, rl_remind_way);
        lv_choose.setAdapter(customerChooseRemindTimeAdapter);

        customerChooseRemindTypeAdapter = new CustomerChooseRemindTypeAdapter(this, add_visit_drawer, tv_remind_way);
        lv_remind_type.setAdapter(customerChooseRemindTypeAdapter);

        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        //日常事件分类
        lv_event_type = (ListView) findViewById(R.id.lv_event_type);
        iv_event_type = (ImageView) findViewById(R.id.iv_event_type);
        tv_event_type = (TextView) findViewById(R.id.tv_event_type);
        rl_event_type = (RelativeLayout) findViewById(R.id.rl_event_type);
        rl_event_type.setOnClickListener(this);

        // Submit starts enabled whatever the description holds. The watchers fired while onCreate
        // fills the form then set the real state.
        btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
        btn_complete.setEnabled(true);
        tv_title.setText("修改日程");
        // lv_event_type has no adapter until this request succeeds, so opening the event type
        // drawer earlier shows an empty list.
        initEventType();
    }

    private void initEventType() {
        // Posts content_type "e" from a pool thread. In the callback the body is logged and
        // checked with NetWorkUtils.checkRequest, then parsed by Gson into customerEventTypeBean
        // and handed to a new adapter with the drawer and tv_event_type. A failed check or a
        // JSONException leaves the list without an adapter.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.crm-sales.example/api/sale/selectInformationTypeAjax")
                        .params("content_type", "e")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        customerEventTypeBean = gson.fromJson(response.body(), CustomerEventTypeBean.class);
                                        lv_event_type.setAdapter(new CustomerChooseEventTypeAdapter(CustomerUpdateNewVisitActivity.this, add_visit_drawer, tv_event_type, customerEventTypeBean));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:  //返回
                finish();
                break;
            case R.id.rl_name:  //选择关联客户
                // The chosen customer comes back through onActivityResult.
                startActivityForResult(new Intent(this, CustomerAddVisitChooseCustomerActivity.class), RL_NAME);
                break;
            case org.melsatia.com.huazhansale.R.id.rl_person: //执行人
                Intent intent = new Intent(this, CustomerAddVisitChooseExecutorActivity.class);
                // The current selection and default_type are passed to the executor picker. Its
                // result replaces customerChooseExecutorBean in onActivityResult.
                intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean);
                intent.putExtra("default_type", default_select);
                startActivityForResult(intent, RL_PERSON);
                break;
            case R.id.rl_begintime: //开始时间
                // Type 0 picks a date only, while type 1 also picks hours and minutes.
                getTime(tv_begintime, 0);
                break;
            case R.id.rl_endtime:   //结束时间
                getTime(tv_endtime, 1);
                break;
            case R.id.rl_descri:    //描述
                //直接进入描述页
                Intent intent1 = new Intent(this, CustomerAddVisitWriteDescActivity.class);
                // The current description is passed as "content". The edited text comes back as
                // the "desc" extra.
                intent1.putExtra("content", tv_descri.getText().toString());
                startActivityForResult(intent1, RL_DESCRI);
                break;
            case R.id.rl_remind:    //选择提醒时间
                // The three drawer lists share one drawer. Each of these cases shows exactly one
                // list, opens the drawer from the right and sets the drawer header text.
                lv_event_type.setVisibility(View.GONE);
                lv_choose.setVisibility(View.VISIBLE);
                lv_remind_type.setVisibility(View.GONE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择提醒时间");
                break;
            case R.id.rl_remind_way:
                lv_event_type.setVisibility(View.GONE);
                lv_choose.setVisibility(View.GONE);
                lv_remind_type.setVisibility(View.VISIBLE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择提醒方式");
                break;
            case R.id.rl_event_type:
                lv_event_type.setVisibility(View.VISIBLE);
                lv_choose.setVisibility(View.GONE);
                lv_remind_type.setVisibility(View.GONE);
                add_visit_drawer.openDrawer(Gravity.RIGHT);
                tv_choose_type.setText("选择事件分类");
                break;
            case org.melsatia.com.huazhansale.R.id.btn_complete: //提交
                // Builds and posts the update off the UI thread. caObj is keyed by the entry's
                // act_id and sObj by its id, and both are filled from the current form state.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //先做日常的键值对，在做sObj的键值对
                        JsonObject caObj = new JsonObject();
                        // act_id and id come from the loaded entry as strings and must parse as
                        // integers, otherwise Integer.valueOf throws.
                        caObj.addProperty("actId", Integer.valueOf(bean.msg.obj.act_id));
                        // An empty customer name sends cust_id 0 and, further down, title "0".
                        // Otherwise the listBean id and name are sent.
                        if (tv_name.getText().toString().equals("")) {
                            caObj.addProperty("cust_id", 0);
                        } else {
                            caObj.addProperty("cust_id", listBean.kinder_id);
                        }
                        caObj.addProperty("act_type", bean.msg.obj.act_type);
                        caObj.addProperty("content", tv_descri.getText().toString());
                        // The event type id is read from tv_event_type's tag, and "0" is sent when
                        // no tag has been set.
                        caObj.addProperty("event_type", tv_event_type.getTag() == null ? "0" : tv_event_type.getTag().toString());
                        caObj.addProperty("act_date", tv_begintime.getText().toString());
                        // This local start_time shadows the Date field. Only a date is picked, so
                        // the time is fixed at 09:00:00: "2018-03-05" becomes "2018-03-05
                        // 09:00:00", sent as both begin_time and end_time in caObj and sObj.
                        String start_time = tv_begintime.getText().toString() + " 09:00:00";
                        Log.e("timetime", start_time);
                        caObj.addProperty("begin_time", start_time);
                        caObj.addProperty("end_time", start_time);

                        //拼接默认日常的sObj键值对
                        JsonObject sObj = new JsonObject();
                        sObj.addProperty("schemeId", Integer.valueOf(bean.msg.obj.id));
                        sObj.addProperty("content", tv_descri.getText().toString());

                        //如果闹钟打开了
                        if (remind_cnt == 1) {
                            sObj.addProperty("remind_adv", "1");
                            sObj.addProperty("remind_way", "1");
                            //必须要有清单提交时间，时和分之间必须得有个秒:00
                            if (tv_endtime.getText().toString().length() != 19) {
                                sObj.addProperty("remind_time", tv_endtime.getText().toString() + ":00");
                            } else {
                                sObj.addProperty("remind_time", tv_endtime.getText().toString());
                            }
                        } else {//如果没打开
                            sObj.addProperty("remind_adv", "-1");
                        }
                        sObj.addProperty("begin_time", start_time);
                        sObj.addProperty("end_time", start_time);
                        sObj.addProperty("remind_cnt", "" + remind_cnt);
                        if (tv_name.getText().toString().equals("")) {
                            sObj.addProperty("title", "0");
                        } else {
                            sObj.addProperty("title", listBean.kinder_name);
                        }
                        //日程执行时间
                        sObj.addProperty("sch_date", tv_begintime.getText().toString());
                        //执行人
                        String persons = "";
                        // Joins executor ids with commas and no trailing comma. Ids 3, 7 and 12
                        // give "3,7,12", and an empty selection gives "".
                        for (int i = 0; i < customerChooseExecutorBean.msg.chooseList.size(); i++) {
                            int id = customerChooseExecutorBean.msg.chooseList.get(i).id;
                            if (i == customerChooseExecutorBean.msg.chooseList.size() - 1) {
                                persons += id;
                            } else {
                                persons += id + ",";
                            }
                        }
                        // userId, caObj and sObj are posted together below, with both objects
                        // serialized to JSON strings and userId taken from CommonUtil.userInfo.
                        sObj.addProperty("actors", persons);

                        //提交
                        OkGo.<String>post("http://www.crm-sales.example/api/sale/updateScheduleAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id + "")
                                .params("caObj", caObj.toString())
                                .params("sObj", sObj.toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG, response.body());

                                        try {
                                            // Either outcome of checkRequest shows a toast and
                                            // closes the screen. A JSONException or a transport
                                            // error only shows the failure toast and leaves the
                                            // form open.
                                            if (NetWorkUtils.checkRequest(response.body())) {
                                                Toast.makeText(CustomerUpdateNewVisitActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(CustomerUpdateNewVisitActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(CustomerUpdateNewVisitActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        L.i(TAG, response.body());
                                        Toast.makeText(CustomerUpdateNewVisitActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                });


                    }
                });

                break;

        }
    }

    //返回时间的逻辑
    private void getTime(final TextView view, final int type) {
        //判断view是结束还是开始，是start，就不能大于end
        //根据不同的内容显示不同日期的选择贴
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Limits the range to 1 January 2017 through 31 December of next year. Calendar months
        // count from 0, hence 0 and 11. The three-argument set keeps the current time of day.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2017, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR) + 1, 11, 31);
        // The setType flags show year, month and day always, hour and minute only for type 1, and
        // seconds never. The initial position is the current moment.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A reminder pick may not be later than start_time, and a begin pick may not be
                // earlier than end_time. For example, with a visit date of 2018-03-05, a reminder
                // of 2018-03-06 09:00 is rejected: the toast shows and neither the field nor the
                // row text changes. A null counterpart skips the check.
                if (view == tv_endtime) {
                    if (start_time != null) {
                        if (date.getTime() > start_time.getTime()) {
                            Toast.makeText(CustomerUpdateNewVisitActivity.this, "提醒时间不能大于拜访日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    end_time = date;
                } else if (view == tv_begintime) {
                    if (end_time != null) {
                        if (end_time.getTime() > date.getTime()) {
                            Toast.makeText(CustomerUpdateNewVisitActivity.this, "提醒时间不能大于拜访日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    start_time = date;
                }
                SimpleDateFormat format;

                // The format matches the picker columns: type 1 gives "yyyy-MM-dd HH:mm", such as
                // "2018-03-05 10:30", and type 0 gives "yyyy-MM-dd". Setting the text fires that
                // row's watcher.
                if (type == 1) {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                } else {
                    format = new SimpleDateFormat("yyyy-MM-dd");
                }
                String date_string = format.format(date);
                view.setText(date_string);
            }
        }).setType(new boolean[]{true, true, true, type == 1, type == 1, false})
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        // A new picker is built on every call and stored in pvTime before being shown.
        pvTime.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode rather than requestCode, so each child screen must return
        // RL_NAME, RL_PERSON or RL_DESCRI as its result code. Any other code, including a plain
        // cancel, falls to default and changes nothing. In the matched cases, data must be
        // non-null.
        switch (resultCode) {
            case RL_NAME://选择客户
                // Replaces the selected customer, whose new kinder_id and kinder_name are what
                // submit then sends.
                listBean = (CustomerFragmentRvBean.MsgBean.ObjBean.ListBean) data.getSerializableExtra("listBean");
                tv_name.setText(listBean.kinder_name);
                break;
            case RL_PERSON://选择执行人
                // Replaces the whole selection, then rebuilds the grid adapter and the count text
                // the same way onCreate does.
                customerChooseExecutorBean = (CustomerChooseExecutorBean) data.getSerializableExtra("customerChooseExecutorBean");

                //更新选择完的执行人
                rv_choosen_person.setLayoutManager(new GridLayoutManager(this, 5));
                customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
                rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);

                //如果接收人为空，就清空该TextView
                if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                    tv_person.setText("");
                } else {
                    tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
                }
                break;
            case RL_DESCRI://写了跟进内容的
                // Setting the text fires the description watchers, which enable or disable submit
                // from the new text.
                String content = data.getStringExtra("desc");
                tv_descri.setText(content);
                break;
            default:
                break;
        }
    }
}
