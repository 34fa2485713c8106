// Stand-in for ZLoading (not served): a dialog with a spinning indicator in the loading colour and
// a hint text under it. Every kind of Z_TYPE shows the same spinner; setDurationTime scales its turn.
package com.zyao89.view.zloading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog extends Dialog {

    private final ProgressBar indicator;
    private final TextView hint;
    private final ObjectAnimator spin;

    public ZLoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        indicator = new ProgressBar(context);
        root.addView(indicator);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        root.addView(hint);
        setContentView(root);
        spin = ObjectAnimator.ofFloat(indicator, "rotation", 0f, 360f);
        spin.setDuration(1000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type is ignored here, unlike ZLoading, which builds the animation of the chosen
        // kind.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        indicator.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hint.setText(text);
        return this;
    }

    /** Size in dp. */
    public ZLoadingDialog setHintTextSize(float size) {
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hint.setTextColor(color);
        return this;
    }

    /** A factor on the time of one turn (1 = one second). */
    public ZLoadingDialog setDurationTime(double times) {
        spin.setDuration((long) (1000 * times));
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        spin.start();
    }

    @Override
    protected void onStop() {
        spin.cancel();
        super.onStop();
    }
}
