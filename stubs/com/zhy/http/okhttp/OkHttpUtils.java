// Stand-in for okhttputils 2.0 (no registry serves it), written from the app's call sites:
// OkHttpUtils.get().url(url).build().execute(callback). The request really goes out, through the
// app's one okhttp3 client (OkGo.getInstance().getOkHttpClient(), which applies the "sale.server"
// setting); the callback runs on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }
}
