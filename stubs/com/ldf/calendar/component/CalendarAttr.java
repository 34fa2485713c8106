// Stand-in for SuperCalendar 1.4's CalendarAttr (no registry serves the library): whether the
// calendar pages by month or by week (the library's own "CalendayType" spelling).
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendayType {
        WEEK, MONTH
    }
}
