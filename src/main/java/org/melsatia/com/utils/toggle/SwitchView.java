/*
 * Draws an on/off switch as a rounded track with a white knob and keeps the state as one of two
 * constants. With a listener set, taps and setState only call toggleToOn or toggleToOff, and the
 * state changes only when the listener calls toggleSwitch; with no listener, they set the state
 * directly.
 */
package org.melsatia.com.utils.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap does not flip it: it asks the listener (toggleToOn / toggleToOff),
 * which sets the state with toggleSwitch (4 on, 1 off). setState asks the listener as a tap does.
 */
public class SwitchView extends View {

    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    toggleSwitch(isOpened() ? STATE_SWITCH_OFF : STATE_SWITCH_ON);
                } else if (isOpened()) {
                    listener.toggleToOff();
                } else {
                    listener.toggleToOn();
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(int state) {
        // Any value other than STATE_SWITCH_ON counts as off, so the state stays one of the two
        // constants; invalidate redraws the new colours.
        this.state = state == STATE_SWITCH_ON ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    public void setState(boolean on) {
        if (listener == null) {
            toggleSwitch(on ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
        } else if (on) {
            listener.toggleToOn();
        } else {
            listener.toggleToOff();
        }
    }

    public boolean isOpened() {
        return state == STATE_SWITCH_ON;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 52 by 30 dp default when unconstrained, shrinks it to the limit
        // under AT_MOST, and takes the given size under EXACTLY.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(isOpened() ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
        // A corner radius of h / 2 makes both ends semicircles; the track is green when on and
        // grey when off.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // Example at 30 px high: the knob radius is 15 - 2 = 13, centred 15 px from the left edge
        // (off) or the right edge (on), leaving a 2 px margin of track around it.
        float r = h / 2 - h / 15;
        canvas.drawCircle(isOpened() ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
