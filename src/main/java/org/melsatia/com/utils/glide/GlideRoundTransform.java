/*
 * A Glide transformation that paints the source, at its own size, as a rectangle with corners
 * rounded by 4dp, onto a bitmap taken from Glide's pool. equals, hashCode and the disk cache key
 * agree: every instance is equal to every other and uses one key, so cached results are shared
 * across instances.
 */
package org.melsatia.com.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds an image's corners by 4dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final byte[] ID = "org.melsatia.com.utils.glide.GlideRoundTransform".getBytes();

    /**
     * Uses the system's display density, not a given context's: at density 3 the radius is 12
     * pixels.
     */
    private final float radius = Resources.getSystem().getDisplayMetrics().density * 4;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        return GlideRoundTransform.class.getName().hashCode();
    }
}
