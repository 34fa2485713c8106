/*
 * ViewPager for the main screen whose swipe paging stays off until setSlide(true), and whose
 * setCurrentItem always jumps to the page without a scroll animation.
 */
package org.melsatia.com.utils.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <pre>
 *     desc  : 主页面viewpaqer控件
 * </pre>
 */
public class MainViewPaper extends ViewPager {
    public MainViewPaper(Context context) {
        super(context);
    }

    public MainViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // 判断是否滑动
    private boolean isSlide = false;

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While isSlide is false, neither method takes the touch, so drags never change pages and
        // the events stay available to child views.
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }

}
