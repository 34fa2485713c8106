/*
 * Opens the second page of the communication tab's view pager and checks the conversation list: 赵敏
 * and 李娜 are present, 张伟 is absent, 赵敏's row shows its latest message, and each row shows one
 * unread message.
 */
package org.melsatia.com.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message page lists one conversation per colleague with the latest message first. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest extends ShellTest {

    @Test
    public void messagePageListsLatestMessagePerColleague() throws Exception {
        MainActivity main = openTab(R.id.main_tab_communication);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.sample_list);
        // The wait ends once the adapter exists; the rows are read straight after.
        waitFor("the conversations", () -> list.getAdapter() != null);
        List<String> people = texts(list, R.id.msg_title);
        assertTrue(people.toString(), people.containsAll(Arrays.asList("赵敏", "李娜")));
        assertFalse(people.contains("张伟"));
        // Equal indexes in the title and content lists tie 赵敏's row to that message.
        assertEquals(people.indexOf("赵敏"), texts(list, R.id.msg_content).indexOf("考勤机的问题已经在查了"));
        assertEquals(Arrays.asList("1", "1"), texts(list, R.id.msg_hint)); // each sent one message not yet read
    }
}
