/*
 * Login screen. The button sends the trimmed account and the password to the server on a pool
 * thread and parses the JSON answer. When msg.success is true, the credentials are saved through
 * SPUtils and the answer is kept in CommonUtil.userInfo. The user's id, un_id, name and head
 * picture are copied into the data library's globals. Then the chat SDK login starts and
 * MainActivity opens. A false success or any exception posts a failure text to LoginHandler, which
 * shows it as a toast.
 */
package org.melsatia.com.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.SPUtils;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    private EditText et_account;
    private EditText et_password;
    private Button btn_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // Created here in onCreate on the main thread, so failure messages posted from the worker
        // thread are handled there.
        loginHandler = new LoginHandler(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Only the account is trimmed; the password is sent exactly as typed.
            user_login(et_account.getText().toString().trim(), et_password.getText().toString());
        }
    }

    /**
     * 账号密码登录
     */
    private void user_login(final String account, final String password) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both values are URL-encoded, so characters such as & or spaces in them
                    // cannot break the query string.
                    String url = "http://www.app-server.example/api/user/userLoginCom?account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
                    String result = NetWorkUtils.request(url, "");
                    L.i(TAG, result);
                    // The answer must hold a msg object with a boolean success. A non-JSON body or
                    // a missing key throws and ends in the catch branch with the network text.
                    JSONObject msg = new JSONObject(result).getJSONObject("msg");
                    if (msg.getBoolean("success")) {
                        SPUtils.put(LoginActivity.this, "account", account);
                        SPUtils.put(LoginActivity.this, "password", password);

                        // The same JSON is parsed a second time with Gson into UserInfo, whose
                        // msg.obj supplies the fields below.
                        CommonUtil.userInfo = new Gson().fromJson(result, UserInfo.class);

                        GlobalBaseKt.set_kinder_domain("www.app-server.example");
                        // Appending an empty string turns the int into text, e.g. un_id 1024
                        // becomes "1024".
                        GlobalBaseKt.set_user_id(CommonUtil.userInfo.msg.obj.id + "");
                        GlobalBaseKt.set_un_id(CommonUtil.userInfo.msg.obj.un_id + "");
                        GlobalBaseKt.set_user_name(CommonUtil.userInfo.msg.obj.name);
                        GlobalBaseKt.set_user_head(CommonUtil.userInfo.msg.obj.head_pic);

                        // The chat login runs asynchronously, and MainActivity opens without
                        // waiting for it; its outcome is only recorded in CommonUtil.hyChat.
                        loginEase(CommonUtil.userInfo.msg.obj.name, CommonUtil.userInfo.msg.obj.un_id + "", "EASE_PASSWORD_PLACEHOLDER");

                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // The server's own message text becomes the toast.
                        Message message = Message.obtain();
                        message.what = MESSAGE_LOGIN_FAILED;
                        message.obj = msg.getString("message");
                        loginHandler.sendMessage(message);
                    }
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
     * 环信登录（un_id 为环信账号）
     */
    private void loginEase(final String name, String un_id, String pass) {
        EMClient.getInstance().login(un_id, pass, new EMCallBack() {

            @Override
            public void onSuccess() {
                // CommonUtil.hyChat records the chat login outcome: true only here, false in
                // onError.
                CommonUtil.hyChat = true;
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().updateCurrentUserNick(name);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "login: onError: " + code);
                CommonUtil.hyChat = false;
            }
        });
    }

    private static final int MESSAGE_LOGIN_FAILED = 0x01;//登录失败
    private LoginHandler loginHandler;

    /**
     * A static nested class keeps no hidden reference to the activity; it uses the context it was
     * given for the toast.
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
                // msg.obj holds the text to show, either the server's message or the network-check
                // text.
                case MESSAGE_LOGIN_FAILED:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
