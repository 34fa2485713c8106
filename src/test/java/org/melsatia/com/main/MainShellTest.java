/*
 * Checks the main shell: the pager's five pages with the mine tab open, the "get_page" broadcast
 * moving to page 2, the push token written to the user's row after the "_main_ali_token"
 * broadcast, and a SecondActivity opened while the main screen is up.
 */
package org.melsatia.com.main;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.kotlin.util.push.SecondActivity;
import org.melsatia.com.utils.widget.MainViewPaper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The five tabs, the "get_page" switch from the home menu, the push token bound, a push notice opened. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends ShellTest {

    @Test
    public void tabsSwitchPushTokenIsBoundAndANoticeOpens() throws Exception {
        MainActivity main = openTab(R.id.main_tab_mine);
        MainViewPaper pager = main.findViewById(R.id.main_pager);
        // Opening the mine tab leaves the pager on page 4, the last of its five pages.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        main.sendBroadcast(new Intent("get_page").putExtra("page", 2));
        // Idling delivers the broadcast, so the page change can be checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());

        JsonObject me = null;
        // Blanking the push_token of the row with un_id 1001 means the wait can pass only once the
        // app writes the new token.
        for (JsonObject u : server().table("users")) if (u.get("un_id").getAsInt() == 1001) me = u;
        final JsonObject user = me;
        user.addProperty("push_token", "");
        // The token is set before the broadcast that binds it.
        GlobalBaseKt._set_ali_token("device-42");
        main.sendBroadcast(new Intent("_main_ali_token"));
        waitFor("the push token bound", () -> "device-42".equals(user.get("push_token").getAsString()));

        // a tapped notice while the main screen is open flags the work message and starts nothing
        shadowOf(main.getApplication()).clearNextStartedActivities();
        SecondActivity notice = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertNull(shadowOf(notice).getNextStartedActivity());
        // The work-message flag must be set instead of a new screen being started.
        assertEquals("_work_message", GlobalBaseKt.get_work_message());
    }
}
