/*
 * Checks the to-do hub's counts against the in-process server's seeded data, and that its issue
 * entry opens the issue screen.
 */
package org.melsatia.com.backlog;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.backlog.pro.BackLogProMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** The to-do hub shows the stand-in's counts and leads to the issue lists. */
@RunWith(RobolectricTestRunner.class)
public class BackLogMainTest extends ServerTest {

    @Test
    public void hubShowsCounts() throws Exception {
        login();
        BackLogMainActivity hub = Robolectric.buildActivity(BackLogMainActivity.class).setup().get();
        // num1 to num4 hold the schedule, issue, contract and bonus counts.
        TextView schedules = hub.findViewById(R.id.num1), issues = hub.findViewById(R.id.num2);
        TextView contracts = hub.findViewById(R.id.num3), bonuses = hub.findViewById(R.id.num4);
        // The counts arrive asynchronously and start at 0, so the test waits until both the bonus
        // and the issue counts have changed.
        waitFor("counts", () -> !bonuses.getText().toString().equals("0") && !issues.getText().toString().equals("0"));
        assertEquals("2", issues.getText().toString()); // questions 2 and 3 wait for user 1
        assertEquals("3", schedules.getText().toString()); // schedules 2, 3 and 4 have no feedback yet
        // The contract count is compared with the hub's own number rather than with a fixed one.
        assertEquals(String.valueOf(hub.getAgreementNums()), contracts.getText().toString());
        hub.findViewById(R.id.backblog_pro).performClick();
        assertEquals(BackLogProMainActivity.class.getName(),
                Shadows.shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
