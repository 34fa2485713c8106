/*
 * Keeps one instance for the current application context and shows toasts with it, so a toast
 * never holds on to the screen that asked for it.
 */
package qqkj.qqkj_library.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts on the main thread, whatever thread asks.
 */
public class ToastUtil {
    private static ToastUtil ins;
    private final Context context;
    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static synchronized ToastUtil getIns(Context context) {
        // As in the other helpers, a caller with a different application context gets a new
        // instance.
        if (ins == null || ins.context != context.getApplicationContext()) {
            ins = new ToastUtil(context.getApplicationContext());
        }
        return ins;
    }

    public void get_toast_short(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void get_toast_long(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(final String msg, final int length) {
        // On the main thread the toast shows at once. From any other thread it is posted and shows
        // when the main thread reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, length).show();
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, length).show();
                }
            });
        }
    }
}
