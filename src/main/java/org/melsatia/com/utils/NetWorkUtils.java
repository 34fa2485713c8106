package org.melsatia.com.utils;

import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking requests for background threads, and the checks of the server's envelope
 * {"msg":{"success":…,"message":…,"obj":…}}.
 */
public class NetWorkUtils {

    /** True after a request could not reach the server, false again after one that did. */
    public static boolean isOffline = false;

    /**
     * Sends the request and returns the response body: a GET of url when params is empty, else a
     * POST of params (form-encoded text, "a=1&b=2") to url. Throws when the server can't be
     * reached or answers with an HTTP error.
     */
    public static String request(String url, String params) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (params != null && !params.isEmpty()) {
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params));
        }
        Response response;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute();
            isOffline = false;
        } catch (IOException e) {
            isOffline = true;
            throw e;
        }
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /** Whether the envelope says success. */
    public static boolean checkRequest(String json) throws JSONException {
        return envelope(json).optBoolean("success", false);
    }

    /**
     * Whether the phone check passed: the envelope says success and names no user who already
     * has the phone (obj null, empty or false).
     */
    public static boolean checkPhoneRequest(String json) throws JSONException {
        JSONObject msg = envelope(json);
        if (!msg.optBoolean("success", false)) {
            return false;
        }
        Object obj = msg.opt("obj");
        return obj == null || obj == JSONObject.NULL || Boolean.FALSE.equals(obj)
                || "".equals(obj) || (obj instanceof JSONArray && ((JSONArray) obj).length() == 0)
                || (obj instanceof JSONObject && ((JSONObject) obj).length() == 0);
    }

    /** The envelope's message, "" when it has none. */
    public static String getRequestMsg(String json) throws JSONException {
        JSONObject msg = envelope(json);
        return msg.isNull("message") ? "" : msg.optString("message");
    }

    private static JSONObject envelope(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no response");
        }
        JSONObject root = new JSONObject(json);
        JSONObject msg = root.optJSONObject("msg");
        return msg != null ? msg : root;
    }
}
