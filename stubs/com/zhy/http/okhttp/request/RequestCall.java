// Stand-in for okhttputils 2.0's RequestCall (no registry serves the library): sends the GET
// through the app's one okhttp3 client (OkGo.getInstance().getOkHttpClient()) and hands the
// response to the callback on the main thread. A failed call or a status outside 2xx goes to
// onError, with the request as okhttp 2's Request.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    public <T> void execute(final Callback<T> callback) {
        final com.squareup.okhttp.Request request = oldRequest();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        try {
            builder.url(url);
        } catch (RuntimeException e) {
            fail(callback, request, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    final T result = callback.parseNetworkResponse(response);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, request, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private com.squareup.okhttp.Request oldRequest() {
        try {
            return new com.squareup.okhttp.Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void fail(final Callback<?> callback, final com.squareup.okhttp.Request request, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
