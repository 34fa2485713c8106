package org.melsatia.com.utils.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.melsatia.com.app.BaseApplication;

/**
 * Short toasts from anywhere; shown on the main thread.
 */
public class CcViewInject {

    public static void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getIns(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
