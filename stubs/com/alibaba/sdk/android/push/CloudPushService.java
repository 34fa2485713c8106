// Stand-in for Aliyun push 3.x's CloudPushService (a native SDK, not served): registering the
// device and its push id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
