package qqkj.qqkj_library.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Object cache: each object is kept as its class name and its JSON in a private
 * SharedPreferences store, and read back as a new object of that class.
 */
public class LocalDataUtil {
    private final Context context;

    private LocalDataUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalDataUtil getNew(Context context) {
        return new LocalDataUtil(context);
    }

    /** Saves obj under key in storeName; a null obj clears the key. */
    public Boolean _save_object(Object obj, String storeName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        if (obj == null) {
            editor.remove(key);
        } else {
            editor.putString(key, obj.getClass().getName() + "\n" + new Gson().toJson(obj));
        }
        return editor.commit();
    }

    /** The object saved under key in storeName, or null. */
    public Object _get_object(String storeName, String key) {
        String value = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        int split = value.indexOf('\n');
        try {
            return new Gson().fromJson(value.substring(split + 1), Class.forName(value.substring(0, split)));
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
