// Stand-in for Aliyun push 3.x's Huawei channel (a native vendor channel, not served): there is
// no Huawei push here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
