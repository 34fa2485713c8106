package org.melsatia.com.utils;

import android.util.Log;

/**
 * Log helper; a null message is logged as "null" instead of failing.
 */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
