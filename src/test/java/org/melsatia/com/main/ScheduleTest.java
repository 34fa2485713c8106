/*
 * Drives the schedule tab end to end. It opens MainActivity on that tab and reads the content
 * texts of the day list. It then runs a search and reads the second list. Last, it edits a
 * schedule row on the server and taps a calendar cell so the day list reloads. Every read goes
 * through texts, which lays the page out before it collects views. Every check that depends on a
 * reply first polls with waitFor until an adapter appears or changes.
 */
package org.melsatia.com.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.main.fragment.ScheduleFragment;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The schedule tab lists the user's schedules from the calendar's day on; its search finds them by content. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends ShellTest {

    @Test
    public void calendarListsSchedulesAndSearchFindsByContent() throws Exception {
        MainActivity main = openTab(R.id.main_tab_schedule);
        View page = page(main, ScheduleFragment.class);
        RecyclerView list = page.findViewById(R.id.list);
        // The adapter stays null until the day's schedules arrive, so reading earlier would
        // collect no texts.
        waitFor("the day's schedules", () -> list.getAdapter() != null);
        List<String> today = texts(list, org.melsatia.com.huazhansale.R.id.tv_content);
        assertTrue(today.toString(), today.containsAll(Arrays.asList("演示考勤功能", "首次拜访冯老师")));
        assertFalse(today.contains("回访续约事宜")); // yesterday's

        page.findViewById(R.id.schedule_right).performClick();
        ((EditText) page.findViewById(R.id.et_search)).setText("拜访");
        page.findViewById(R.id.btnSearch).performClick();
        RecyclerView found = page.findViewById(R.id.list2);
        // A non-null adapter alone could still lack the match, so the condition also requires the
        // expected text.
        waitFor("the search result", () -> found.getAdapter() != null
                && texts(found, org.melsatia.com.huazhansale.R.id.tv_content).contains("首次拜访冯老师"));
        List<String> matching = texts(found, org.melsatia.com.huazhansale.R.id.tv_content);
        assertTrue(matching.toString(), matching.contains("首次拜访冯老师"));

        // the calendar names a day as "2026-12-5": a tap on this month's 5th lists the visit moved there
        CalendarDate fifth = new CalendarDate().addMonths(0).addDays(4);
        // The format zero-pads month and day, so month 3 and day 5 become "03" and "05". The
        // server's begin_time and end_time are written in that padded form.
        String day = String.format("%d-%02d-%02d", fifth.getYear(), fifth.getMonth(), fifth.getDay());
        // The fourth row of the schedules table is the visit that the final assertion expects to
        // find listed on the 5th.
        JsonObject visit = server().table("schedules").get(3);
        visit.addProperty("begin_time", day + " 15:00:00");
        visit.addProperty("end_time", day + " 16:00:00");
        page.findViewById(R.id.schedule_right).performClick();
        // Called only for its measure and layout side effect, so the calendar's rows and day cells
        // exist before getChildAt reads them.
        texts(page, R.id.calendar_view);
        MonthPager pager = page.findViewById(R.id.calendar_view);
        // Keeps the current adapter object so the later wait can tell when the list has been given
        // a new one.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // Only the page at the pager's current position is the shown month. In that page, rowOf
        // picks the week row and dayOfWeek picks the cell within it.
        for (Calendar month : ((CalendarViewAdapter) pager.getAdapter()).getPagers())
            if (month.position == pager.getCurrentPosition()) ((ViewGroup) month.getChildAt(month.rowOf(fifth))).getChildAt(fifth.dayOfWeek()).performClick();
        // The wait compares adapter identity rather than content, so it ends as soon as the tap
        // installs any new adapter.
        waitFor("the 5th's schedules", () -> list.getAdapter() != shown);
        assertTrue(texts(list, org.melsatia.com.huazhansale.R.id.tv_content).contains("首次拜访冯老师"));
    }
}
