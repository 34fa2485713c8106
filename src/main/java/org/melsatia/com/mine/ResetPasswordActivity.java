/*
 * Sets a new password for the account passed as the "phone" extra and then signs in with it. Text
 * watchers arm the confirm button only while name, password and confirmation are all non-empty,
 * and eye icons toggle each password field between hidden and visible. On confirm the two entries
 * must match; a pool task then posts account and password to the update endpoint with OkGo, and a
 * passing response leads to user_login, which calls the login endpoint, saves the credentials
 * through SPUtils, stores the parsed UserInfo in CommonUtil.userInfo and opens MainActivity.
 * Failures restore the button and show a toast, login failures through LoginHandler.
 */
package org.melsatia.com.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.login.UserInfo;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.SPUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ResetPasswordActivity" ;
    private LinearLayout iv_back;
    private EditText et_name;
    private EditText et_password;
    private EditText et_confirm_password;
    private static Button btn_confirm;
    private String phone;
    /**
     * Visibility state of the confirmation field: 0 hidden, 1 visible.
     */
    private int et_password_confirm_show;
    /**
     * Visibility state of the new password field: 0 hidden, 1 visible.
     */
    private double et_password_show;
    private ImageView iv_password_user_eye;
    private ImageView iv_confirm_password_eye;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must run before initView and any request, since phone is the account sent to both
        // endpoints.
        initBundle();
        initView();
    }

    private void initBundle() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
    }

    private void initView() {
        // Created here on the main thread, so its toasts show there; user_login needs it, so
        // initView must run first.
        loginHandler = new LoginHandler(this);
        iv_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        iv_back.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);

        et_password = (EditText) findViewById(R.id.et_password);
        iv_password_user_eye = (ImageView) findViewById(R.id.iv_password_user_eye);
        iv_password_user_eye.setOnClickListener(this);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        iv_confirm_password_eye = (ImageView) findViewById(R.id.iv_confirm_password_eye);
        iv_confirm_password_eye.setOnClickListener(this);
        // One watcher per field, but each rechecks all three, so any edit updates the button.
        et_name.addTextChangedListener(new MyTextWatcher());
        et_password.addTextChangedListener(new MyTextWatcher());
        et_confirm_password.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == R.id.btn_confirm) {//注册
            register();
        } else if (id == R.id.iv_confirm_password_eye) {//显示密码
            if (et_password_confirm_show == 0) {
                et_password_confirm_show = 1;
                iv_confirm_password_eye.setImageResource(R.drawable.register_eye_open);
                et_confirm_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_password_confirm_show = 0;
                iv_confirm_password_eye.setImageResource(R.drawable.register_eye_close);
                et_confirm_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // EditText text is Editable, hence Spannable; the selection is put at the end so the
            // cursor stays after the text once the input type changes.
            CharSequence text1 = et_confirm_password.getText();
            Spannable spanText1 = (Spannable) text1;
            Selection.setSelection(spanText1, text1.length());
        } else if (id == R.id.iv_password_user_eye) {
            if (et_password_show == 0) {
                et_password_show = 1;
                iv_password_user_eye.setImageResource(R.drawable.register_eye_open);
                et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_password_show = 0;
                iv_password_user_eye.setImageResource(R.drawable.register_eye_close);
                et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            CharSequence text2 = et_password.getText();
            Spannable spanText2 = (Spannable) text2;
            Selection.setSelection(spanText2, text2.length());
        }
    }

    private void register() {
        //注册时，两次密码输入不同
        if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {//注册
            // Keeps the original label so each failure path can restore it.
            final CharSequence confirmText = btn_confirm.getText();
            btn_confirm.setText("正在修改中");
            btn_confirm.setEnabled(false);
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The request is only built and started here; OkGo runs it and reports through
                    // the callback below.
                    PostRequest<String> request = OkGo.<String>post("http://www.sales-app.example/api/user/updatePasswordByUser")
                            .params("account", phone)
                            .params("password", et_password.getText().toString());
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            L.i(TAG, response.body());
                            try {
                                // Only a response that passes checkRequest goes on to login; the
                                // return leaves the button disabled while logging in. A false
                                // result or JSONException falls through to the restore and "修改失败"
                                // toast.
                                if (NetWorkUtils.checkRequest(response.body())) {
                                    user_login(phone, et_password.getText().toString());
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            btn_confirm.setText(confirmText);
                            btn_confirm.setEnabled(true);
                            Toast.makeText(ResetPasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Network or HTTP errors: button restored and a network toast shown.
                            super.onError(response);
                            btn_confirm.setText(confirmText);
                            btn_confirm.setEnabled(true);
                            Toast.makeText(ResetPasswordActivity.this, "请检查您的网络...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //注册时，所有输入都不为空
            if (!et_confirm_password.getText().toString().equals("") &&
                    !et_password.getText().toString().equals("") &&
                    !et_name.getText().toString().trim().equals("")) {
                btn_confirm.setEnabled(true);
                btn_confirm.setBackgroundResource(R.drawable.ripple_customer_add_contact);
            } else {
                btn_confirm.setEnabled(false);
                btn_confirm.setBackgroundResource(R.drawable.shape_customer_add_contact);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * 账号密码登录
     */
    private void user_login(final String number, final String password) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both values are URL-encoded as UTF-8, so characters such as & or spaces in
                    // the password reach the query intact.
                    String url = "http://www.sales-app.example/api/user/userLoginCom?account=" + URLEncoder.encode(number, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
                    String result = NetWorkUtils.request(url, "");
                    L.i(TAG, result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject msg = jsonObject.getJSONObject("msg");
                    boolean success = msg.getBoolean("success");
                    Message message = Message.obtain();
                    // On success the account and new password are saved through SPUtils and the
                    // whole response is parsed into UserInfo, which CommonUtil.userInfo then holds
                    // for later screens before MainActivity opens.
                    if (success) {
                        SPUtils.put(ResetPasswordActivity.this, "account", number);
                        SPUtils.put(ResetPasswordActivity.this, "password", password);
                        UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                        CommonUtil.userInfo = userInfo;
                        startActivity(new Intent(ResetPasswordActivity.this, MainActivity.class));
                        finish();
                    } else {
                        message.what = MESSAGE_LOGIN_FAILED;
                        message.obj = msg.getString("message");
                        loginHandler.sendMessage(message);
                    }
                    Log.e("response", result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = MESSAGE_LOGIN_FAILED;
                    message.obj = "请检查您的网络...";
                    loginHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The only what value LoginHandler acts on; other values are ignored by its switch.
     */
    private static final int MESSAGE_LOGIN_FAILED = 0x01;//登录失败
    private LoginHandler loginHandler;

    /**
     * Static nested class, so it holds no implicit reference to the activity, only the Context
     * passed in.
     */
    private static class LoginHandler extends Handler {
        Context context;

        LoginHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_LOGIN_FAILED:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
