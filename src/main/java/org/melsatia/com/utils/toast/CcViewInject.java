/*
 * Posts each toast to the main looper, so it may be called from background threads; the context
 * comes from get_app_context rather than from a caller.
 */
package org.melsatia.com.utils.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

/**
 * Short toasts from anywhere; shown on the main thread.
 */
public class CcViewInject {

    public static void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalBaseKt.get_app_context(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
