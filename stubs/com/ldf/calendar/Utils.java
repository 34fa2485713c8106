// Stand-in for SuperCalendar 1.4's Utils (no registry serves the library): dp to pixels, and
// bringing the list under the calendar back to its top when the calendar changes height.
package com.ldf.calendar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;

public final class Utils {
    public static int dpi2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The list's top follows the MonthPager's new height (y) through the parent's layout; the list
     * is scrolled back to its first item and the parent laid out again.
     */
    public static void scrollTo(CoordinatorLayout parent, RecyclerView child, int y, int duration) {
        child.smoothScrollToPosition(0);
        parent.requestLayout();
    }
}
