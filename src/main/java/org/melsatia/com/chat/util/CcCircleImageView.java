/*
 * ImageView that draws its image inside a circle. onSizeChanged rebuilds the circle path for the
 * new size. onDraw clips the canvas to that path around the normal image drawing.
 */
package org.melsatia.com.chat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle that fits the view (chat heads).
 */
public class CcCircleImageView extends ImageView {

    private final Path circle = new Path();

    public CcCircleImageView(Context context) {
        this(context, null);
    }

    public CcCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // Centre at (w/2, h/2), radius half the shorter side: a 100×60 view gets radius 30 centred
        // at (50, 30).
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count ends the clip, so later drawing on the same canvas is not
        // cut.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
