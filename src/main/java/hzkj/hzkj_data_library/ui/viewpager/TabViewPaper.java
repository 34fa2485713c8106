package hzkj.hzkj_data_library.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging is off by default. Pages change only through setCurrentItem unless
 * _set_slide(true) is called.
 */
public class TabViewPaper extends ViewPager {
    private boolean _slide = false;

    public TabViewPaper(Context context) {
        super(context);
    }

    public TabViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void _set_slide(boolean slide) {
        this._slide = slide;
    }

    /**
     * Always jumps straight to the page, with no smooth-scroll animation.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With false, the pager never takes touch events away from its children. With true, it
        // intercepts only the gestures that the pager itself treats as a swipe.
        return _slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return _slide && super.onTouchEvent(ev);
    }
}
