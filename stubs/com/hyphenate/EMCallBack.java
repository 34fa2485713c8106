// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's EMCallBack (a native SDK, not served): the
// outcome of a login or a message send.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
