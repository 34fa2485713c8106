// Stand-in for Aliyun push 3.x's CommonCallback (a native SDK, not served): the outcome of a
// push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
