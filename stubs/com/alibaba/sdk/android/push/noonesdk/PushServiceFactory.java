// Stand-in for Aliyun push 3.x's PushServiceFactory (a native SDK that reaches the vendor's cloud;
// not served and not rebuilt): a plain local push service that lets the app's code run. The device
// id is made once per install and kept in the app's preferences; register reports success with
// that id. No notice ever arrives from outside.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static Context appContext;
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            if (appContext == null) appContext = context.getApplicationContext();
            callback.onSuccess(getDeviceId());
        }

        @Override
        public synchronized String getDeviceId() {
            if (appContext == null) return null;
            SharedPreferences prefs = appContext.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            return id;
        }
    };

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
