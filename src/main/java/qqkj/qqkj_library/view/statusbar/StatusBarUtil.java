/*
 * Makes an activity draw its content under a transparent status bar. getIns returns a new instance
 * for each call, holding only the activity. set_status_bar_translucent takes one of two routes
 * depending on the API level.
 */
package qqkj.qqkj_library.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for one activity.
 */
public class StatusBarUtil {
    private final Activity activity;

    private StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil getIns(Activity activity) {
        return new StatusBarUtil(activity);
    }

    /** Lays the content under a transparent status bar. */
    public void set_status_bar_translucent() {
        Window window = activity.getWindow();
        // From API 21 the bar has its own colour. Clearing the translucent flag and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor apply, and the layout flags
        // extend the content beneath the bar. Older versions have only the translucent flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
