package qqkj.qqkj_library.sensor.shake;

import android.content.Context;

/**
 * Shake sensor helper, a new one per call (only its factory is used by the app).
 */
public class ShakeUtil {
    private final Context context;

    private ShakeUtil(Context context) {
        this.context = context;
    }

    public static ShakeUtil getNew(Context context) {
        return new ShakeUtil(context);
    }
}
