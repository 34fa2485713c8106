package qqkj.qqkj_library.sensor.step;

import android.content.Context;

/**
 * Step counter helper, a new one per call (only its factory is used by the app).
 */
public class StepUtil {
    private final Context context;

    private StepUtil(Context context) {
        this.context = context;
    }

    public static StepUtil getNew(Context context) {
        return new StepUtil(context);
    }
}
