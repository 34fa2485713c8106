// Stand-in for SuperCalendar 1.4's CalendarViewAdapter (no registry serves the library): pages
// for view.MonthPager, one month (or one week) each, around a seed date shown at a seed position;
// it keeps the selected date and tells the OnSelectDateListener about taps.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;

public class CalendarViewAdapter extends PagerAdapter {
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener listener;
    private CalendarAttr.CalendayType type;
    private CalendarDate selected = new CalendarDate();
    /** The month's first day (or the week's first day) shown at seedPosition. */
    private CalendarDate seed;
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;
    private View pager;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendayType type, IDayRenderer dayRenderer) {
        this.listener = listener;
        this.type = type;
        for (int i = 0; i < 3; i++) pagers.add(new Calendar(context, this, dayRenderer));
        seed = seedFor(selected);
    }

    /** Called by MonthPager.setAdapter, so that a switch of type re-measures it. */
    public void setPager(View pager) {
        this.pager = pager;
    }

    public CalendarAttr.CalendayType getCalendarType() {
        return type;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public void switchToMonth() {
        if (type == CalendarAttr.CalendayType.MONTH) return;
        // The month of the selected day when the week shown holds it, else the week's middle day's.
        CalendarDate week = current().getSeedDate();
        boolean inWeek = current().rowOf(selected) == 0;
        type = CalendarAttr.CalendayType.MONTH;
        reseed(inWeek ? selected : week.addDays(3));
    }

    /** Shows the given row of the current month as a week. */
    public void switchToWeek(int rowIndex) {
        if (type == CalendarAttr.CalendayType.WEEK) return;
        CalendarDate month = current().getSeedDate();
        type = CalendarAttr.CalendayType.WEEK;
        reseed(month.addDays(-month.dayOfWeek() + 7 * rowIndex));
    }

    /** Selects the date and shows its month (or week) at the current position. */
    public void notifyDataChanged(CalendarDate date) {
        selected = date;
        reseed(date);
    }

    /** The row of the selected date on the current page, else 0. */
    public int getSelectedRowIndex() {
        return Math.max(0, current().rowOf(selected));
    }

    /** A tap on a day: it becomes the selected date; a day of another month also asks for that month. */
    public void onDayClick(Calendar page, CalendarDate date) {
        selected = date;
        refresh();
        listener.onSelectDate(date);
        int offset = page.getSeedDate().monthsTo(date);
        if (type == CalendarAttr.CalendayType.MONTH && offset != 0) listener.onSelectOtherMonth(offset);
    }

    private Calendar current() {
        return pagers.get(currentPosition % pagers.size());
    }

    private CalendarDate seedFor(CalendarDate date) {
        return type == CalendarAttr.CalendayType.MONTH ? date.addMonths(0) : date.addDays(-date.dayOfWeek());
    }

    private void reseed(CalendarDate date) {
        seed = seedFor(date);
        seedPosition = currentPosition;
        refresh();
        if (pager != null) pager.requestLayout();
    }

    private void refresh() {
        for (Calendar page : pagers) {
            if (page.position >= 0) show(page);
        }
    }

    private void show(Calendar page) {
        int offset = page.position - seedPosition;
        page.show(type == CalendarAttr.CalendayType.MONTH ? seed.addMonths(offset) : seed.addDays(7 * offset), type, selected);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar page = pagers.get(position % pagers.size());
        if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
        page.position = position;
        show(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar page = (Calendar) object;
        if (page.position == position) {
            container.removeView(page);
            page.position = -1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
        super.setPrimaryItem(container, position, object);
    }
}
