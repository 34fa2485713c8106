/*
 * Keeps an image span centred on the font's middle. getSize returns the span's width and, when
 * font metrics are passed, stretches them so the line is tall enough for the image around that
 * middle. draw then places the image centred between the line's top and bottom.
 */
package org.melsatia.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn in the vertical middle of the text line.
 */
public class CenterIm extends ImageSpan {

    public CenterIm(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: ascent -20 and descent 6 give center -7, so a 30px image sets ascent and
            // top to -22 and descent and bottom to 8.
            int center = pfm.ascent + (pfm.descent - pfm.ascent) / 2;
            fm.ascent = fm.top = center - height / 2;
            fm.descent = fm.bottom = center + height / 2;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x, top + ((bottom - top) - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
