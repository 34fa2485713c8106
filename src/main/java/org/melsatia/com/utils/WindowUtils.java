package org.melsatia.com.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {

    /** Turns the translucent status bar on or off for the activity's window. */
    public static void setTranslucentStatus(boolean on, Activity activity) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
