/*
 * Confirms the logged-in user's phone by SMS code before a password reset. Tapping the code button
 * checks the shown number's format on a pool thread, then asks the server for a code, and the
 * server's returned "obj" is kept in password through a Handler. A timer ticking once per second
 * counts time down and re-enables the code button once it drops below zero. Typing a code equal to
 * the stored value arms the reset button, which opens ResetPasswordActivity with the phone number
 * and closes this screen.
 */
package org.melsatia.com.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONObject;

/**
 * 身份验证
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CheckPhoneActivity";
    public static final String REGEX_MOBILE = "^((13[0-9])|(15[^4])|(18[0,1,2,3,5-9])|(17[0-8])|(147))\\\\d{8}$";
    private LinearLayout ll_back;
    private TextView reset_phone;
    private EditText reset_code;
    private ImageView reset_phone_icon, reset_code_icon;
    private Button reset_code_view, reset;
    private Timer timer;
    private TextView tv_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        initView();
    }

    // 接收发送成功返回的验证码
    private Handler handlerSendCodeSuccess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            password = msg.obj.toString();
        }
    };

    /**
     * Shows the same toast whatever obj holds, for both a server refusal and a network or parse
     * error.
     */
    private Handler handlerResetFail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(CheckPhoneActivity.this, "短信发送失败...", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Seconds left before the code button comes back; starts at 0, so the first tick makes it -1
     * and shows the enabled button.
     */
    private long time = 0;
    private String password;

    /**
     * Each tick hops to the UI thread, so time is read and changed only there, the same thread
     * that sets it to 60 after a send.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time--;
                    // Example: after time = 60 the ticks show 59S down to 0S, and the next tick
                    // makes it -1 and restores the button, about 61 seconds in all. Below zero
                    // every later tick re-applies the same state.
                    if (time < 0) {
                        L.i(TAG, time +"");
                        reset_code_view.setText("获取验证码");
                        reset_code_view.setEnabled(true);
                        reset_code_view.setBackgroundResource(R.drawable.shape_btn_get_code);
                        reset_code_view.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        reset_code_view.setText(time + "S");
                    }
                }
            });
        }
    };

    /**
     * 验证电话号码格式
     */
    private void resetCheckPhone(final String number) {
        // Runs off the UI thread, so the toast must be posted back with runOnUiThread.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 验证电话号码格式是否正确
                if (!isMobiPhoneNum(number)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CheckPhoneActivity.this, "手机号有误,请检查", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Submits a second pool task; only numbers that passed the format check reach
                    // the request.
                    resetSendCode(number);
                }
            }
        });
    }

    private void resetSendCode(final String number) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The number is appended unencoded; it has passed isMobiPhoneNum, so it holds only
                // digits.
                String url = "http://www.sales-app.example/api/user/getValidateCode?account=" + number;
                try {
                    // Any failure here, in the request or in reading msg.success or obj, lands in
                    // the catch and shows the failure toast.
                    String result = NetWorkUtils.request(url, "");
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject msg = jsonObject.getJSONObject("msg");
                    boolean success = msg.getBoolean("success");
                    Message message = Message.obtain();
                    if (success) {
                        message.obj = msg.getString("obj");
                        // Goes through the Handler so password is written on the main thread,
                        // where the watcher reads it.
                        handlerSendCodeSuccess.sendMessage(message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //60S 后重新启用获取验证码按钮
                                time = 60;
                                reset_code_view.setEnabled(false);
                                reset_code_view.setBackgroundResource(R.drawable.shape_btn_get_code_wait);
                                reset_code_view.setTextColor(Color.parseColor("#999999"));

                            }
                        });
                    } else {
                        message.obj = msg.getString("message");
                        handlerResetFail.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.obj = "请检查您的网络...";
                    handlerResetFail.sendMessage(message);
                }

            }
        });
    }

    /**
     * 初始化试图
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        reset_phone = (TextView) findViewById(R.id.reset_phone);
        // Needs CommonUtil.userInfo filled by a prior login; the + "" turns the value into text,
        // so a null number shows as "null".
        reset_phone.setText(CommonUtil.userInfo.msg.obj.mobile_phone + "");

        reset_code = (EditText) findViewById(R.id.reset_code);

        reset_phone_icon = (ImageView) findViewById(R.id.reset_phone_icon);

        reset_code_icon = (ImageView) findViewById(R.id.reset_code_icon);

        reset_code_view = (Button) findViewById(R.id.reset_code_view);
        reset_code_view.setOnClickListener(this);

        reset = (Button) findViewById(R.id.reset);

        //手机号
        reset_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reset_phone.getText().toString().equals("")) {
                    reset_phone_icon.setImageResource(R.drawable.phone_number_icon);
                } else {
                    reset_phone_icon.setImageResource(R.drawable.phone_number_icon_clk);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 定时器
        timer = new Timer();
        // Starts ticking at once and every 1000 ms for the life of the screen, not only after a
        // code is sent.
        timer.schedule(task, 0, 1000);

        //输入验证码时切换图片
        reset_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The reset button is armed only when the typed code equals the one the server
                // returned; before any code arrives password is null, so it stays unarmed.
                if (reset_code.getText().length() > 0 && password != null && reset_code.getText().toString().equals(password)) {
                    reset.setBackgroundResource(R.drawable.ripple_customer_add_contact);
                    reset.setOnClickListener(CheckPhoneActivity.this);
                } else {
                    // Removing the listener, not disabling the button, is what stops taps on a
                    // mismatched code.
                    reset.setOnClickListener(null);
                    reset.setBackgroundResource(R.drawable.shape_customer_add_contact);
                }
                if (reset_code.getText().toString().equals("")) {
                    reset_code_icon.setImageResource(R.drawable.ver_code_icon);
                } else {
                    reset_code_icon.setImageResource(R.drawable.ver_code_icon_clk);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == R.id.reset) {
            Intent skip = new Intent(this, ResetPasswordActivity.class);
            // Passes the shown number as the "phone" extra, which ResetPasswordActivity uses as
            // the account; finishing keeps this screen out of the back stack.
            skip.putExtra("phone", reset_phone.getText().toString());
            startActivity(skip);
            finish();
        } else if (id == R.id.reset_code_view) {
            resetCheckPhone(reset_phone.getText().toString());
        }
    }

    /**
     * 手机号验证
     *
     * @return 验证通过返回true
     */
    public static boolean isMobiPhoneNum(String str) {
        // Needs exactly 11 digits, a 1 then 3 to 9: "13812345678" passes, "12812345678" fails on
        // the second digit. CASE_INSENSITIVE has no effect on digits.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both stops further ticks from touching this screen's views after it is
        // destroyed.
        task.cancel();
        if (timer != null) {
            timer.cancel();
        }
    }
}
