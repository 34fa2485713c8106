// Stand-in for okhttputils 2.0's Callback (no registry serves the library): what a request
// reports on the main thread, and how its response body becomes the result.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class Callback<T> {
    /** Turns the response into the result; runs on the network thread. */
    public abstract T parseNetworkResponse(okhttp3.Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    /** Download progress, 0 to 1. */
    public void inProgress(float progress) {
    }
}
