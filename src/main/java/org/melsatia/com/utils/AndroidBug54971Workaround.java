package org.melsatia.com.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a full-screen (translucent status) activity's content above the soft keyboard, which
 * adjustResize alone does not do there: the content view's child is resized to the visible area.
 */
public class AndroidBug54971Workaround {

    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private final View child;
    private int previousHeight;

    private AndroidBug54971Workaround(View content) {
        child = ((ViewGroup) content).getChildAt(0);
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom;
        if (height != previousHeight && height > 0) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = height;
            child.requestLayout();
            previousHeight = height;
        }
    }
}
