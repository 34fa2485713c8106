// Stand-in for Aliyun push 3.x's Xiaomi channel (a native vendor channel, not served): there is
// no Xiaomi push here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
