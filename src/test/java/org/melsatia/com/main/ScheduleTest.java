package org.melsatia.com.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.main.fragment.ScheduleFragment;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: the schedule tab lists the user's schedules from the calendar's day on; its search finds them by content. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends ShellTest {

    @Test
    public void calendarListsSchedulesAndSearchFindsByContent() throws Exception {
        MainActivity main = openTab(R.id.main_tab_schedule);
        View page = page(main, ScheduleFragment.class);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("the day's schedules", () -> list.getAdapter() != null);
        List<String> today = texts(list, org.melsatia.com.huazhansale.R.id.tv_content);
        assertTrue(today.toString(), today.containsAll(Arrays.asList("演示考勤功能", "首次拜访冯老师")));
        assertFalse(today.contains("回访续约事宜")); // yesterday's

        page.findViewById(R.id.schedule_right).performClick();
        ((EditText) page.findViewById(R.id.et_search)).setText("拜访");
        page.findViewById(R.id.btnSearch).performClick();
        RecyclerView found = page.findViewById(R.id.list2);
        waitFor("the search result", () -> found.getAdapter() != null
                && texts(found, org.melsatia.com.huazhansale.R.id.tv_content).contains("首次拜访冯老师"));
        List<String> matching = texts(found, org.melsatia.com.huazhansale.R.id.tv_content);
        assertTrue(matching.toString(), matching.contains("首次拜访冯老师"));
    }
}
