// Stand-in for SuperCalendar 1.4's OnSelectDateListener (no registry serves the library): told of
// the day the user taps, and, when that day lies in another month, how many months away it is.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
