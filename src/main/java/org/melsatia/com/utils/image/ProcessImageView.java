/*
 * Draws the image first. While progress is below 100, it then draws a translucent dark rectangle
 * over the part below the progress line and the percentage in white at the centre. setProgress
 * clamps the value to 0–100 and redraws. Progress starts at 100, so no overlay shows until it is
 * set lower.
 */
package org.melsatia.com.utils.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with an upload progress overlay: the part not yet sent is dimmed and the percentage
 * shows in the middle until progress reaches 100.
 */
public class ProcessImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100) {
            return;
        }
        paint.setColor(Color.parseColor("#70000000"));
        // The dimmed area starts at height × progress / 100: at 40 on a 200px view it covers 80 to
        // 200.
        canvas.drawRect(0, getHeight() * progress / 100f, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDisplayMetrics().density * 14);
        String text = progress + "%";
        canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f, paint);
    }
}
