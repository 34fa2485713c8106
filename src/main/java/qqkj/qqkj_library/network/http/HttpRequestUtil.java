/*
 * Sends blocking GET or POST requests and puts the outcome into an HttpResponseModel instead of
 * throwing. Each request uses a client derived from OkGo's shared client with the singleton's
 * current timeouts, so the setters affect every later call from any caller.
 */
package qqkj.qqkj_library.network.http;

import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import qqkj.qqkj_library.network.model.HttpResponseModel;

/**
 * Blocking HTTP GET/POST through OkGo's okhttp client; call it off the main thread.
 */
public class HttpRequestUtil {
    private static final String TAG = "HttpRequestUtil";
    private static HttpRequestUtil ins;
    /**
     * Both timeouts are in milliseconds.
     */
    private int connectTimeOut = 10000;
    private int readTimeOut = 10000;

    public static synchronized HttpRequestUtil getIns() {
        if (ins == null) {
            ins = new HttpRequestUtil();
        }
        return ins;
    }

    /**
     * Returns this so calls can be chained, for example
     * getIns().set_connect_time_out(5000).get_http_get(url, false).
     */
    public HttpRequestUtil set_connect_time_out(int millis) {
        connectTimeOut = millis;
        return this;
    }

    public HttpRequestUtil set_read_time_out(int millis) {
        readTimeOut = millis;
        return this;
    }

    /** GET url; log prints the answer. */
    public HttpResponseModel get_http_get(String url, boolean log) {
        return send(url, null, log);
    }

    /** POST params (already encoded) as contentType to url; log prints the answer. */
    public HttpResponseModel get_http_post(String url, String params, String contentType, boolean log) {
        // A null params sends an empty body, still as a POST.
        return send(url, RequestBody.create(MediaType.parse(contentType), params == null ? "" : params), log);
    }

    private HttpResponseModel send(String url, RequestBody body, boolean log) {
        HttpResponseModel model = new HttpResponseModel();
        try {
            Request.Builder request = new Request.Builder().url(url);
            if (body != null) {
                request.post(body);
            }
            // newBuilder keeps the shared client's settings and overrides only the two timeouts
            // for this request.
            OkHttpClient client = OkGo.getInstance().getOkHttpClient().newBuilder()
                    .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .build();
            try (Response response = client.newCall(request.build()).execute()) {
                // The body is read even for a non-2xx answer, so the text of an error page is kept
                // along with the error flag.
                model._response_content = response.body() == null ? "" : response.body().string();
                model._response_error = !response.isSuccessful();
            }
        } catch (IOException | RuntimeException e) {
            model._response_error = true;
            // When an exception is thrown, the content is its message, or the text "null" if it
            // has no message.
            model._response_content = String.valueOf(e.getMessage());
        }
        if (log) {
            Log.i(TAG, url + " -> " + model._response_content);
        }
        return model;
    }
}
