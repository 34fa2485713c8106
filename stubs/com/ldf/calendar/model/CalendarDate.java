// Stand-in for SuperCalendar 1.4's CalendarDate (no registry serves the library): a day as year,
// month (1-12) and day; toString gives "year-month-day" without padding, e.g. "2019-5-3".
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDate implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    /** Today. */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDate(Calendar c) {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDay() { return day; }

    private Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** This date moved by n days. */
    public CalendarDate addDays(int n) {
        Calendar c = toCalendar();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new CalendarDate(c);
    }

    /** The first day of the month n months from this date's month. */
    public CalendarDate addMonths(int n) {
        Calendar c = toCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, n);
        return new CalendarDate(c);
    }

    /** 0 for Sunday to 6 for Saturday. */
    public int dayOfWeek() {
        return toCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Months from this date's month to the other's, e.g. 1 for the next month. */
    public int monthsTo(CalendarDate other) {
        return (other.year - year) * 12 + other.month - month;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).year == year
                && ((CalendarDate) o).month == month && ((CalendarDate) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
