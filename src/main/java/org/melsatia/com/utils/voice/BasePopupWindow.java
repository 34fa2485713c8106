/*
 * A wrap-content popup with the popup_window_anim style. It sets the host activity's window alpha
 * to showAlpha when shown through showAtLocation and back to 1 on dismiss. Only showAtLocation
 * dims, and only when the context is an Activity.
 */
package org.melsatia.com.utils.voice;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.melsatia.com.R;

/**
 * A popup that dims the activity behind it to the alpha given by setShowAlpha while it shows.
 */
public abstract class BasePopupWindow extends PopupWindow {

    private final Context context;
    /**
     * 1 means no dimming; 0.5, for example, makes the activity window half transparent while the
     * popup shows.
     */
    private float showAlpha = 1f;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popup_window_anim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public void setShowAlpha(float showAlpha) {
        this.showAlpha = showAlpha;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Alpha is set after the popup is shown, so a show that throws leaves the window undimmed.
        setWindowAlpha(showAlpha);
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
