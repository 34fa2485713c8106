// Stand-in for SuperCalendar 1.4's MonthPager (no registry serves the library): the ViewPager that
// pages a CalendarViewAdapter; it is setViewheight tall showing months and one row (a sixth of
// that) showing weeks.
package com.ldf.calendar.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 1000;
    private int viewHeight;
    private CalendarViewAdapter calendarAdapter;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        calendarAdapter = adapter instanceof CalendarViewAdapter ? (CalendarViewAdapter) adapter : null;
        if (calendarAdapter != null) calendarAdapter.setPager(this);
        super.setAdapter(adapter);
    }

    public void setViewheight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return viewHeight / 6;
    }

    /** The row of the selected day on the month shown. */
    public int getRowIndex() {
        return calendarAdapter == null ? 0 : calendarAdapter.getSelectedRowIndex();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            boolean week = calendarAdapter != null && calendarAdapter.getCalendarType() == CalendarAttr.CalendayType.WEEK;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(week ? getCellHeight() : viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
