/*
 * Runs the splash screen: the _get_user_permission hook either checks for an app update or goes
 * straight to initView. An update moves through the presenter callbacks: the info callback shows a
 * dialog, its button starts a download, progress rewrites the dialog text, and a finished download
 * is handed after a two-second pause to the _install handler, which tries to install the APK.
 * initView then either counts down to the login screen or, with saved credentials, logs in on a
 * pool thread, fills the global user fields, starts the chat-server login and opens the main
 * screen.
 */
package org.melsatia.com.main;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melsatia.kotlin.base.BaseActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import hzkj.hzkj_data_library.base.GlobalBaseKt;
import hzkj.hzkj_data_library.data.entity.update.UpdateModel;
import hzkj.hzkj_data_library.data.presenter.update.PresenterHzUpdateImpl;
import hzkj.hzkj_data_library.data.presenter.update.PresenterUpdateInterface;
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateInterface;
import qqkj.qqkj_library.app.install.InstallUtil;
import qqkj.qqkj_library.app.version.VersionUtil;

import org.melsatia.com.R;
import org.melsatia.com.login.LoginActivity;
import org.melsatia.com.login.UserInfo;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.SPUtils;
import org.melsatia.com.utils.WindowUtils;
import org.melsatia.com.utils.dialog.UpdateDialog;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import qqkj.qqkj_library.app.version.VersionModel;

/**
 * 闪屏页
 */
public class SplashActivty extends BaseActivity implements ViewBaseUpdateInterface {
    private static final String TAG = "SplashActivty";

    /**
     * Created only in _get_user_permission when external storage is mounted; checkUpdate and the
     * update-dialog button both use it, so neither may run before that.
     */
    private PresenterUpdateInterface _presenter = null; // 更新回调对象
    /**
     * Created only when the update-info callback reports an update; the progress, download-result
     * and install paths all call it, so they depend on that callback having run first.
     */
    private UpdateDialog _update_dialog = null;         // 自定义更新框
    /**
     * Built during field initialisation with no Looper given, so it binds to the thread creating
     * the activity, the main thread, and the install runs there. message.obj carries the
     * downloaded file path; initView runs only if InstallUtil reports success, while the dialog is
     * dismissed either way.
     */
    private Handler _install = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (InstallUtil.getIns(SplashActivty.this)._get_install_apk(message.obj.toString(), "com.hwazhansale.fileprovider")) {
                initView();
            }
            _update_dialog.dismiss();
            return false;
        }
    });

    private TextView tv_number;
    /**
     * Seconds left in the countdown. It is static and so outlives one activity instance, which is
     * why initView resets it to 3 before each countdown.
     */
    static int number = 3;
    private Handler handler;

    private String account;
    private String password;
    private static final int MESSAGE_LOGIN_FAILED = 0x000A;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        WindowUtils.setTranslucentStatus(true, this);
    }

    // 检测更新
    private void checkUpdate() {
        // Sends the installed version code with the channel string "sale"; the presenter answers
        // through _get_base_update_info.
        VersionModel version_model = VersionUtil.getIns(this)._get_version();
        _presenter._get_update_info(version_model._version_code, "sale");
    }

    /**
     * Download-finished callback. On success a pool thread waits two seconds, then posts the file
     * path to _install so the install starts on the main thread; an interrupted sleep ends the
     * thread without installing. On failure the splash continues to initView.
     */
    @Override
    public void _get_base_download_result(boolean result, @NotNull String _success_file_path, @NotNull String msg) {
        if (result) {
            Log.e("file_path", _success_file_path);
            _update_dialog._set_dialog_content("正在为您安装中，请稍后");
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        Message message = Message.obtain();
                        message.obj = _success_file_path;
                        _install.sendMessage(message);
                    } catch (Exception e) {
                        return;
                    }
                }
            });
        } else {
            initView();
            _update_dialog.dismiss();
        }
    }

    /**
     * Update-check callback: a false result goes straight on to initView; otherwise a dialog is
     * shown whose button downloads the file at _model.obj, and the splash waits for the download
     * callbacks.
     */
    @Override
    public void _get_base_update_info(boolean result, @NotNull String msg, @org.jetbrains.annotations.Nullable UpdateModel.MsgModel _model, @org.jetbrains.annotations.Nullable String url) {
        if (!result) {
            initView();
        } else {
            _update_dialog = new UpdateDialog(this, 0, new UpdateDialog.OnUpdateClickListener() {
                @Override
                public void _update_click() {
                    _presenter._download_file(_model.obj, "hz_sale", "_sale_ins_release.apk");
                }
            });
            _update_dialog.show();
        }
    }

    @Override
    public void _get_base_update_param(int num, int index) {
        Log.e("testdown", index + "%");
        // The percentage comes from index, so 42 shows 正在为您下载中，42%.
        _update_dialog._set_dialog_content("正在为您下载中，" + index + "%");
    }

    /**
     * Chooses the way out of the splash: with no saved account or password it runs a skippable
     * countdown to LoginActivity, otherwise it logs in with the stored pair. SPUtils defaults both
     * to an empty string, so the empty checks cover a first launch.
     */
    private void initView() {
        tv_number = (TextView) findViewById(R.id.tv_number);

        //优先进行自动登录
        account = (String) SPUtils.get(this, "account", "");
        password = (String) SPUtils.get(this, "password", "");

        Log.i(TAG, "account" + account);

        //自动登陆
        if (account == null || password == null || account.equals("") || password.equals("")) {

            number = 3;
            handler = new Handler();
            // Ticks once a second: starting from 3 the label shows 跳过 (2), then 跳过 (1), and the
            // third tick reaches 0 and opens LoginActivity, about three seconds in all.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 再次调用此Runnable对象，实现每秒一次的倒计时
                    number--;
                    if (number <= 0) {
                        Intent intent = new Intent(SplashActivty.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        handler.postDelayed(this, 1000);
                        tv_number.setText("跳过 (" + number + ")");
                    }
                }
            };
            handler.postDelayed(runnable, 1000);

            // Skipping only sets number to 0; the next tick takes it below zero and navigates, so
            // the jump comes within a second. That tick does not repost, so LoginActivity starts
            // once.
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    number = 0;
                }
            });

        } else {
            tv_number.setText("正在自动登录中...请稍候");
            user_login(account, password);
        }
    }

    /**
     * Permission hook from the base class. The update check runs only when external storage is
     * mounted; otherwise the update is skipped and the splash continues to initView.
     */
    @Override
    protected void _get_user_permission() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // 实例化更新模块
            _presenter = new PresenterHzUpdateImpl(this);
            checkUpdate();
        } else {
            initView();
        }

    }


    /**
     * Permissions for the base class to request: only external-storage write, matching the storage
     * check in _get_user_permission.
     */
    @NotNull
    @Override
    protected String[] _set_user_permission() {
        String[] user_permission_array = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        return user_permission_array;
    }


    /**
     * Checks the stored credentials against the server on a pool thread. When msg.success is true
     * it saves the pair, parses the whole response into CommonUtil.userInfo, copies id, un_id,
     * name and head picture into the global fields, starts the chat login and opens MainActivity.
     * A false success or any exception, such as a network or JSON error, opens LoginActivity. In
     * every case this activity finishes.
     */
    private void user_login(String user_account, String user_pwd) {

        // Uri.encode escapes both values, so characters such as & or = in a password cannot split
        // the query string.
        String kinder_param = "?account=" + Uri.encode(user_account) + "&password=" + Uri.encode(user_pwd);
        final String CHECK_LOGIN_URL = "http://www.app-server.example/api/user/userLoginCom" + kinder_param;

        final String phone = user_account;
        final String pass = user_pwd;

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = NetWorkUtils.request(CHECK_LOGIN_URL, "");
                    L.i("SplashActivty", response);

                    //解析返回结果
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("msg");
                    boolean success = jsonObject.getBoolean("success");
                    Message msg = Message.obtain();

                    if (success) {
                        SPUtils.put(SplashActivty.this, "account", phone);
                        SPUtils.put(SplashActivty.this, "password", pass);

                        CommonUtil.userInfo = new Gson().fromJson(response, UserInfo.class);

                        GlobalBaseKt.set_kinder_domain("www.app-server.example");
                        GlobalBaseKt.set_user_id(CommonUtil.userInfo.msg.obj.id + "");
                        GlobalBaseKt.set_un_id(CommonUtil.userInfo.msg.obj.un_id + "");
                        GlobalBaseKt.set_user_name(CommonUtil.userInfo.msg.obj.name);
                        GlobalBaseKt.set_user_head(CommonUtil.userInfo.msg.obj.head_pic);

                        // The chat account is un_id as a string. loginEase posts its own login to
                        // another pool thread, so MainActivity opens without waiting for the chat
                        // login.
                        loginEase(CommonUtil.userInfo.msg.obj.name, CommonUtil.userInfo.msg.obj.un_id + "", "EASE_PASSWORD_PLACEHOLDER");

                        Intent intent = new Intent(SplashActivty.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        msg.what = MESSAGE_LOGIN_FAILED;
                        msg.obj = jsonObject.getString("message");
                        Intent intent = new Intent(SplashActivty.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    Log.e("response", response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_LOGIN_FAILED;
                    msg.obj = "请检查您的网络...";
                    Intent intent = new Intent(SplashActivty.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }
        });
    }

    /**
     * 环信登录
     *
     * @param name  环信userName
     * @param phone （用户名）用于登录环信账号
     * @param pass  （密码）用于登录环信账号
     */
    public void loginEase(final String name, final String phone, final String pass) {

        // Stops with a toast only when an active network exists and reports connected but not
        // available; with no active network, info is null and the login still goes ahead.
        ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        boolean network = info != null;
        if (network && !info.isAvailable() && info.isConnected()) {
            Toast.makeText(SplashActivty.this, "network_isnot_available", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(SplashActivty.this, "User_name_cannot_be_empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(SplashActivty.this, "Password_cannot_be_empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The SDK result only sets CommonUtil.hyChat: true on success, after which offline push is
        // enabled (a failure there is logged and ignored), local groups and conversations are
        // loaded and the nickname becomes name; false on error.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 调用sdk登陆方法登陆聊天服务器
                EMClient.getInstance().login(phone, pass, new EMCallBack() {

                    @Override
                    public void onSuccess() {

                        CommonUtil.hyChat = true;

                        Log.i(TAG, "login: onSuccess");
                        try {
                            EMClient.getInstance().pushManager().enableOfflinePush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // ** manually load all local groups and conversation 

                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();

                        // update current user's display name
                        EMClient.getInstance().updateCurrentUserNick(name);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        Log.d(TAG, "login: onProgress");
                    }

                    @Override
                    public void onError(final int code, final String message) {

                        Log.i(TAG, "login: onError: " + code);
                        CommonUtil.hyChat = false;

                    }

                });
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Removing the countdown callbacks keeps a pending tick from opening LoginActivity after
        // this screen is gone.
        super.onDestroy();
        //清空消息队列
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
