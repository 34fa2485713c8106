package qqkj.qqkj_library.view.dialog;

import android.content.Context;

/**
 * Dialog helper bound to one context (only its factory is used by the app).
 */
public class DialogUtil {
    private final Context context;

    private DialogUtil(Context context) {
        this.context = context;
    }

    public static DialogUtil getIns(Context context) {
        return new DialogUtil(context);
    }
}
