/*
 * Joins a map into a query or form string in the map's iteration order, through a shared
 * singleton.
 */
package qqkj.qqkj_library.network.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request parameters.
 */
public class HttpParamUtil {
    private static HttpParamUtil ins;

    public static synchronized HttpParamUtil getIns() {
        if (ins == null) {
            ins = new HttpParamUtil();
        }
        return ins;
    }

    /** "key=value&..." from the map; values URL-encoded (UTF-8) when encode is true, null as empty. */
    public String get_map_param(Map<String, ?> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // An '&' goes before every pair except the first. An empty map gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            // For example, {a: "x y", b: null} with encode true gives "a=x+y&b=", because
            // URLEncoder turns a space into '+'.
            sb.append(encode ? encode(entry.getKey()) : entry.getKey()).append('=')
                    .append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
