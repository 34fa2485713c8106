/*
 * Application subclass that sets up app-wide services in onCreate. It stores itself as the static
 * instance that getIns returns, registers the cloud push channel, and initializes networking,
 * screen scaling, the chat client and image loading. It also installs blue default header and
 * footer builders for every SmartRefreshLayout and queues face text loading on a thread pool.
 * Static helpers read display metrics and keep a path-keyed map of activities, which
 * destoryActivity finishes all at once.
 */
package org.melsatia.com.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.zhy.autolayout.config.AutoLayoutConifg;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.melsatia.com.chat.util.CcImageLoaderUtil;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.widget.newface.FaceConversionUtil;

import qqkj.qqkj_library.imageload.ImageUtil;

public class BaseApplication extends MultiDexApplication {
    /**
     * Static; stored activities stay referenced until their path key is overwritten or
     * destoryActivity runs.
     */
    private static Map<String, Activity> destoryMap = new HashMap<>();

    /**
     * Set first thing in onCreate and null before that, so getIns returns null if it is called
     * earlier.
     */
    private static BaseApplication application;
    public CcImageLoaderUtil imageLoaderUtil;

    @Override
    protected void attachBaseContext(Context base) {
        // Installs MultiDex before the base context is attached so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        GlobalBaseKt.set_app_context(this);
        initCloudChannel(this);
        OkGo.getInstance().init(this);
        AutoLayoutConifg.getInstance().useDeviceSize().init(this);

        // The task is only queued, so onCreate continues before the face text has loaded.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(BaseApplication.this);
            }
        });
        EMOptions options = new EMOptions();
        // Auto login is off, so init does not restore a previous chat session by itself.
        options.setAutoLogin(false);

        EMClient.getInstance().init(this, options);
        EMClient.getInstance().setDebugMode(false);

        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header spinner uses the same blue as the footer and as BaseActivity's type 1
                // status bar.
                MaterialHeader footer = new MaterialHeader(context);
                footer.setColorSchemeColors(Color.parseColor("#15a2d1"));
                return footer;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter footer = new BallPulseFooter(context);
                footer.setIndicatorColor(Color.parseColor("#15a2d1"));
                footer.setNormalColor(Color.parseColor("#15a2d1"));
                footer.setAnimatingColor(Color.parseColor("#15a2d1"));
                return footer;
            }
        });

        ImageUtil.getIns()._init_image(getApplicationContext());//初始化图片加载
        imageLoaderUtil = CcImageLoaderUtil.getIns(getApplicationContext());
    }


    public static BaseApplication getIns() {
        return application;
    }

    /**
     * Empty until push registration succeeds, and it stays empty if registration fails.
     */
    private String _ali_token = "";

    /**
     * 初始化云推送通道
     *
     * @param applicationContext
     */
    private void initCloudChannel(final Context applicationContext) {

        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // On success the device id is stored here and in GlobalBaseKt, then an intent with
                // action _main_ali_token is broadcast so that receivers listening for that action
                // can pick the token up.
                _ali_token = pushService.getDeviceId();
                GlobalBaseKt._set_ali_token(_ali_token);
                applicationContext.sendBroadcast(new Intent("_main_ali_token"));
                Log.e("cloudchannel", "init cloudchannel success" + _ali_token);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A failure is only logged, with no retry, and the token stays empty.
                Log.e("cloudchannel", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // 小米通道，参数1为上下文，参数2为小米AppID，参数3为小米AppKey
        MiPushRegister.register(applicationContext, "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
        // 华为通道
        HuaWeiRegister.register(applicationContext);
    }

    /**
     * 获取屏幕显示信息
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the system Resources, which are not tied to any app or
        // activity.
        return (context == null ? Resources.getSystem() : context.getResources())
                .getDisplayMetrics();
    }

    /**
     * 获取屏幕宽，竖屏
     *
     * @param context
     * @return
     */
    public static int getDisplayWidth(Context context) {
        // Uses the same null fallback; the width follows the current orientation, so the portrait
        // note holds only while the screen is in portrait.
        return ((context == null) ? Resources.getSystem() : context.getResources())
                .getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高，竖屏
     *
     * @param context
     * @return
     */
    public static int getDisplayHeight(Context context) {
        return ((context == null) ? Resources.getSystem() : context.getResources())
                .getDisplayMetrics().heightPixels;
    }

    /**
     * 添加将被销毁的activity
     *
     * @param activity
     * @param path
     */
    public static void addDestoryActivity(Activity activity, String path) {
        // A path already in the map is overwritten, so the earlier activity is no longer tracked
        // and destoryActivity will not finish it.
        destoryMap.put(path, activity);

    }

    /**
     * 销毁所有Activity
     */
    public static void destoryActivity(String path) {
        // Finishes every stored activity without checking path, then empties the map.
        Set<String> keySet = destoryMap.keySet();
        for (String key : keySet) {
            // Each stored activity is finished, even one that is already finishing.
            destoryMap.get(key).finish();
        }
        // Clearing the map releases the static references so the finished activities can be
        // collected.
        destoryMap.clear();
    }
}
