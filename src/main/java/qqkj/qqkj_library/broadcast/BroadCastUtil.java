/*
 * Keeps one instance for the current application context and registers and unregisters receivers
 * on that context. Because of this, a receiver registered from one screen can be removed from
 * another.
 */
package qqkj.qqkj_library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers receivers for global broadcasts (senders use Context.sendBroadcast) on the
 * application context, so any caller can unregister them again.
 */
public class BroadCastUtil {
    private static BroadCastUtil ins;
    private final Context context;

    private BroadCastUtil(Context context) {
        this.context = context;
    }

    public static synchronized BroadCastUtil getIns(Context context) {
        // A caller with a different application context gets a new instance. A caller that passes
        // an activity still reuses the instance built from that activity's application context.
        if (ins == null || ins.context != context.getApplicationContext()) {
            ins = new BroadCastUtil(context.getApplicationContext());
        }
        return ins;
    }

    public void _get_broadcast(String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33, a receiver for non-system broadcasts must declare whether it is
            // exported; this one is registered as not exported.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void _get_un_broadcast(BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that was never registered, or was already removed, throws
            // IllegalArgumentException. That exception is swallowed, so repeated calls do no harm.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // already unregistered
        }
    }
}
