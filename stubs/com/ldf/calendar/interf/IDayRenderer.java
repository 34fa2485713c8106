// Stand-in for SuperCalendar 1.4's IDayRenderer (no registry serves the library): one day cell of
// the calendar grid; view.DayView is the one the app subclasses.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface IDayRenderer {
    /** Shows the date; inMonth is false for the neighbouring months' days that fill the grid. */
    void refreshContent(CalendarDate date, boolean inMonth, boolean selected);

    /** A new cell like this one, for another place in the grid. */
    IDayRenderer copy();
}
