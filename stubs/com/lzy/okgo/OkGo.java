// Stand-in for OkGo 3.x (not served): the entry point the app calls. Requests really go out over
// okhttp3; callbacks run on the main thread. The one client carries the rewrite that points every
// request at the host named by the system property "sale.server" (e.g. http://127.0.0.1:18080),
// keeping path and query (Qiniu's zone query too); unset, URLs are used as written. No other code
// reads that property.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import com.qiniu.android.common.AutoZone;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private Handler delivery;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /** The one client every HTTP request of the app goes through; usable before init. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    okhttp3.Request request = chain.request();
                    String server = System.getProperty("sale.server");
                    HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                    if (target != null) {
                        HttpUrl.Builder rewritten = request.url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port());
                        // okhttp leaves some characters raw in a query (the braces of a JSON value, the
                        // bars of an area code) that the backend stand-in's JDK server refuses with 400.
                        String query = request.url().encodedQuery();
                        if (query != null) {
                            StringBuilder encoded = new StringBuilder();
                            for (char c : query.toCharArray()) {
                                encoded.append("{}|\\^`[]".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
                            }
                            rewritten.encodedQuery(encoded.toString());
                        }
                        HttpUrl url = rewritten.build();
                        request = request.newBuilder().url(url).build();
                        pointQiniuAt(server);
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return okHttpClient;
    }

    // Qiniu's served SDK asks its zone server (AutoZone.autoZone) where to upload; with the setting on,
    // that question goes to the same host. Every upload first fetches its token through this client.
    private static void pointQiniuAt(String server) {
        try {
            Field ucServer = AutoZone.class.getDeclaredField("ucServer");
            ucServer.setAccessible(true);
            ucServer.set(AutoZone.autoZone, server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Handler on the main looper that callbacks are delivered through. */
    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
