// Stand-in for SmartRefreshLayout 1.0.5's BallPulseFooter (not served): a footer drawing three
// balls, the middle one in the animating colour, the outer ones in the normal colour.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Draws three still balls sized from the view height, with the middle ball always in the animating
 * colour; the library's BallPulseFooter animates the balls pulsing in turn.
 */
public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.LTGRAY;
    private int animatingColor = Color.GRAY;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallPulseFooter setIndicatorColor(int color) {
        normalColor = color;
        animatingColor = color;
        invalidate();
        return this;
    }

    public BallPulseFooter setNormalColor(int color) {
        normalColor = color;
        invalidate();
        return this;
    }

    public BallPulseFooter setAnimatingColor(int color) {
        animatingColor = color;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 10f;
        float cy = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            paint.setColor(i == 0 ? animatingColor : normalColor);
            canvas.drawCircle(getWidth() / 2f + i * 3 * radius, cy, radius, paint);
        }
    }
}
