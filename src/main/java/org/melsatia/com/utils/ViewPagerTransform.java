/*
 * Keeps two pages loaded on each side and scales and fades each page by its distance from the
 * centre, capped at one page. Example: position -0.5 gives scale 0.925 and alpha 0.8, while pages
 * one or more away sit at 0.85 and 0.6.
 */
package org.melsatia.com.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A carousel ViewPager: the current page at full size, its neighbours shrunk and dimmed.
 */
public class ViewPagerTransform extends ViewPager {

    private static final float MIN_SCALE = 0.85f;

    public ViewPagerTransform(Context context) {
        this(context, null);
    }

    public ViewPagerTransform(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(2);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float distance = Math.min(1f, Math.abs(position));
                float scale = 1f - (1f - MIN_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - 0.4f * distance);
            }
        });
    }
}
