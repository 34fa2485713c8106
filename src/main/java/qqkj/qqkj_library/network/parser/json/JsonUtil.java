package qqkj.qqkj_library.network.parser.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Parses JSON into new objects of a template's class.
 */
public class JsonUtil {
    private static JsonUtil ins;
    private final Gson gson = new Gson();

    public static synchronized JsonUtil getIns() {
        if (ins == null) {
            ins = new JsonUtil();
        }
        return ins;
    }

    /** A new object of template's class read from json, or null when json is null or not valid. */
    public Object _get_json_to_object(String json, Object template) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, template.getClass());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
