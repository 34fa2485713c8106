/*
 * Filter screen for customer visit records: the user selects schedule types in a three-column
 * grid, executors through a separate activity, and a start and end time. Confirm hands these back
 * to the caller as strings with result code 1000 and closes. Type codes and executor ids are
 * joined into quoted, comma-separated lists. The chosen executors are kept in
 * customerChooseExecutorBean and sent back into the executor activity each time it is opened
 * again. The picked dates are kept so that each new pick can be checked against the other bound.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerAddVisitChoosenExecutorRvAdapter;
import org.melsatia.com.customer.adapter.CustomerScheduleTypeRvAdapter;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.L;

public class CustomerRecordChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to setResult as the result code, not a request code, so the caller must compare
     * resultCode against 1000.
     */
    private static final int CHOOSE_RECORD = 1000;
    private static final String TAG = "CustomerRecordChooseActivity";
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView btn_choose_3_reset;
    private TextView btn_choose_3_confirm;
    private RelativeLayout relativeLayout;
    private ImageView iv_customer_type;
    private RelativeLayout rl_schedule_type;
    private RecyclerView rv_choose_schedule_type;
    private LinearLayout ll_choose_customer_type;
    /**
     * Starts true, so the first tap on the type row hides the grid and shows the up arrow.
     */
    private boolean ll_choose_customer_type_isOpen = true;
    private LinearLayout ll_customer_type;
    private CustomerScheduleTypeRvAdapter customerScheduleTypeRvAdapter;
    private CustomerAddVisitChoosenExecutorRvAdapter customerAddVisitChoosenExecutorRvAdapter;
    private TextView tv_end_time;
    private TextView tv_start_time;
    private RecyclerView rv_choose_person;
    private RelativeLayout rl_choose_person;
    private RelativeLayout rl_choose_time;
    private TimePickerView pvTime;
    private TextView tv_person_number;
    private ImageView iv_choose_person;
    private LinearLayout ll_choose_person;
    /**
     * Used as the request code when starting the executor activity, but onActivityResult compares
     * it with the result code, so that activity must finish with result 2.
     */
    private static final int RL_PERSON = 2;
    private CustomerChooseExecutorBean customerChooseExecutorBean;
    /**
     * Both stay null until picked; a null bound skips the order check in the picker callback.
     */
    private Date start_time, end_time; //记录筛选时间。比较时间先后用


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_record_choose);
        initView();
        initData();
    }

    private void initView() {
        //顶栏
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        iv_customer_type = (ImageView) findViewById(R.id.iv_customer_type);
        rl_schedule_type = (RelativeLayout) findViewById(R.id.rl_schedule_type);
        rl_schedule_type.setOnClickListener(this);
        rv_choose_schedule_type = (RecyclerView) findViewById(R.id.rv_choose_schedule_type);
        ll_choose_customer_type = (LinearLayout) findViewById(R.id.ll_choose_customer_type);


        tv_person_number = (TextView) findViewById(R.id.tv_person_number);
        iv_choose_person = (ImageView) findViewById(R.id.iv_choose_person);
        rl_choose_person = (RelativeLayout) findViewById(R.id.rl_choose_person);
        rl_choose_person.setOnClickListener(this);
        rv_choose_person = (RecyclerView) findViewById(R.id.rv_choose_person);
        ll_choose_person = (LinearLayout) findViewById(R.id.ll_choose_person);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);
        rl_choose_time = (RelativeLayout) findViewById(R.id.rl_choose_time);
        rl_choose_time.setOnClickListener(this);

        ll_customer_type = (LinearLayout) findViewById(R.id.ll_customer_type);

        btn_choose_3_reset = (TextView) findViewById(R.id.btn_choose_3_reset);
        btn_choose_3_reset.setOnClickListener(this);

        btn_choose_3_confirm = (TextView) findViewById(R.id.btn_choose_3_confirm);
        btn_choose_3_confirm.setOnClickListener(this);

        //rv_choose_schedule_type 的布局
        rv_choose_schedule_type.setLayoutManager(new GridLayoutManager(this, 3));
        // The confirm handler reads this adapter's data list to build act_list.
        customerScheduleTypeRvAdapter = new CustomerScheduleTypeRvAdapter(this);
        rv_choose_schedule_type.setAdapter(customerScheduleTypeRvAdapter);

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:    //返回
                finish();
                break;
            case R.id.btn_choose_3_confirm:    //完成
                // Example: selected codes a and r give "'a','r'"; a null or empty list gives "".
                String act_list = "";
                if (customerScheduleTypeRvAdapter.data != null) {
                    for (int i = 0; i < customerScheduleTypeRvAdapter.data.size(); i++) {
                        // Only the last element is written without a trailing comma.
                        if (i == customerScheduleTypeRvAdapter.data.size() - 1) {
                            act_list += "'" + customerScheduleTypeRvAdapter.data.get(i).code + "'";
                        } else {
                            act_list += "'" + customerScheduleTypeRvAdapter.data.get(i).code + "',";
                        }
                    }
                }
                String orgMembers = "";
                // Each null link in the chain leaves orgMembers empty, as it is before any
                // executor is chosen.
                if (customerChooseExecutorBean != null && customerChooseExecutorBean.msg != null && customerChooseExecutorBean.msg.chooseList != null) {
                    for (int i = 0; i < customerChooseExecutorBean.msg.chooseList.size(); i++) {

                        if (i == customerChooseExecutorBean.msg.chooseList.size() - 1) {
                            orgMembers += "'" + customerChooseExecutorBean.msg.chooseList.get(i).id + "'";

                        } else {
                            orgMembers += "'" + customerChooseExecutorBean.msg.chooseList.get(i).id + "',";

                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("act_list", act_list);//'a','r'样式
                intent.putExtra("orgMembers", orgMembers);
                // Both dates are sent as the text currently shown, in "yyyy-MM-dd HH:mm" form once
                // a time has been picked.
                intent.putExtra("start_date", tv_start_time.getText().toString());
                intent.putExtra("end_date", tv_end_time.getText().toString());
                setResult(CHOOSE_RECORD, intent);
                finish();
                break;
            case R.id.rl_schedule_type://选择拜访类型
                // Toggles the grid's visibility; the arrow points down while it is open and up
                // while it is closed.
                if (!ll_choose_customer_type_isOpen) {
                    rv_choose_schedule_type.setVisibility(View.VISIBLE);
                    ll_choose_customer_type_isOpen = true;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_down);
                } else {
                    rv_choose_schedule_type.setVisibility(View.GONE);
                    ll_choose_customer_type_isOpen = false;
                    iv_customer_type.setImageResource(R.drawable.customer_arrow_up);
                }
                break;
            case R.id.rl_choose_person:
                Intent intent2 = new Intent(this, CustomerAddVisitChooseExecutorActivity.class);
                // The current selection goes along, null on the first visit.
                intent2.putExtra("customerChooseExecutorBean", customerChooseExecutorBean);
                startActivityForResult(intent2, RL_PERSON);
                break;
            case R.id.tv_start_time:    //开始时间
                getTime(tv_start_time);
                break;
            case R.id.tv_end_time:      //结束时间
                getTime(tv_end_time);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RL_PERSON) {
            L.i(TAG, "RL_PERSON");
            // The bean comes from the returned intent under the same key used when starting the
            // executor activity.
            customerChooseExecutorBean = (CustomerChooseExecutorBean) data.getSerializableExtra("customerChooseExecutorBean");
            // A new five-column layout and adapter are set on each return, replacing the previous
            // ones.
            rv_choose_person.setLayoutManager(new GridLayoutManager(this, 5));
            customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(this, customerChooseExecutorBean.msg.chooseList);
            rv_choose_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
            // An empty selection clears the count; otherwise the size is shown with a suffix, for
            // example 3 gives "3人".
            if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                tv_person_number.setText("");
            } else {
                tv_person_number.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
            }
        }

    }

    private void getTime(final TextView view) {//时间选择器
        // A new picker is built on every tap, preselected to the current time.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are 0-based, so the range is 1 Jan 2017 to 31 Dec of the current year.
        // set() leaves the current time of day in place.
        startDate.set(2017, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The TextView passed in decides which bound is checked. Example: with start 10:00
                // and an end pick of 09:30, a toast appears and neither the text nor end_time
                // changes.
                if (view == tv_end_time) {
                    if (start_time != null && date.getTime() < start_time.getTime()) {
                        Toast.makeText(CustomerRecordChooseActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        end_time = date;
                    }
                } else if (view == tv_start_time) {
                    // Equal start and end times pass both checks, since only a strict earlier-than
                    // is rejected.
                    if (end_time != null && end_time.getTime() < date.getTime()) {
                        Toast.makeText(CustomerRecordChooseActivity.this, "开始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        start_time = date;
                    }
                }
                // Minutes are the finest unit shown, matching the picker type that hides seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String formatString = simpleDateFormat.format(date);
                view.setText(formatString);
            }

        }).setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分，不显示秒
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
                .setDate(selectedDate)// 默认选中当前系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();

        // The picker appears as a dialog; it can only be closed with its buttons, because outside
        // taps are set not to cancel it.
        pvTime.show();
    }
}
