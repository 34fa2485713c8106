/*
 * Keeps weak references to added activities in the order they were added. Before each add or
 * lookup, it prunes cleared, finishing or destroyed activities, all under the singleton's lock.
 */
package qqkj.qqkj_library.app.stack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open activities; finished ones drop out.
 */
public class StackUtil {
    private static StackUtil ins;
    /**
     * Weak references let the system collect an activity that has gone, since this list does not
     * keep it alive.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    public static synchronized StackUtil getIns() {
        if (ins == null) {
            ins = new StackUtil();
        }
        return ins;
    }

    public synchronized void _add_activity(Activity activity) {
        prune();
        stack.add(new WeakReference<>(activity));
    }

    public synchronized Activity _find_activity(Class<?> cls) {
        prune();
        for (WeakReference<Activity> ref : stack) {
            Activity activity = ref.get();
            // The class must match exactly, so a subclass of cls is not found. When several match,
            // the earliest added live one is returned.
            if (activity != null && activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    private void prune() {
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
