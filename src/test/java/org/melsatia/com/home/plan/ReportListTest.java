/*
 * Drives the report screens as the leader who receives reports: PlanActivity opens on page 1,
 * shownList finds the received list, the second row is opened into PlanDetailActivity, and a
 * comment sent through the comment dialog is looked for among the detail's comment rows. shownList
 * is also called by WritePlanTest. It looks only in the child fragment managers of the activity's
 * top-level fragments, so the list fragment it seeks must be nested inside a host fragment.
 */
package org.melsatia.com.home.plan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.home.plan.fragment.WatchMyReceivePlanFragment;
import org.melsatia.com.login.LoginActivity;
import org.melsatia.com.utils.CommonUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportListTest extends ServerTest {

    /** The rows that the given list fragment (a page of one of the activity's fragments) shows, laid out, once it holds at least the given number. */
    static RecyclerView shownList(FragmentActivity activity, Class<? extends Fragment> type, int rows) throws Exception {
        // A one-element array lets the lambda store the list it finds, since a local variable
        // captured by a lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the list", () -> {
            // The search is repeated each time the condition is checked, because the fragment and
            // its view can appear after the first check; when several fragments match, the last
            // one with a view wins.
            for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        list[0] = f.getView().findViewById(R.id.rv);
                    }
                }
            }
            // The condition holds only when the list, its adapter and at least rows items all
            // exist; with rows 2 and one item loaded, it stays false.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= rows;
        });
        // Measuring and laying out by hand creates the row views, which getChildAt needs; the 1000
        // by 5000 box leaves room for the rows that callers read by index.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 5000);
        return list[0];
    }

    @Test
    public void receiverReadsReportAndComments() throws Exception {
        // the leader who receives the seeded weekly reports
        login("13800000003", "sale345");

        // Idling the main looper for a second runs posted work before the list is searched.
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, new Intent().putExtra("_page_position", 1)).setup().get();
        shadowOf(plan.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView received = shownList(plan, WatchMyReceivePlanFragment.class, 2);
        // Both rows carry the same title because the two reports have the same author and type.
        assertEquals("张伟的周报", ((TextView) received.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张伟的周报", ((TextView) received.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // Robolectric only records the started intent, so the test builds PlanDetailActivity from
        // it by hand.
        received.getChildAt(1).performClick();
        Intent open = shadowOf(plan).getNextStartedActivity();
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, open).setup().get();
        TextView type = detail.findViewById(R.id.tv_type);
        // Waiting for tv_type shows that the detail has loaded before the title is read.
        waitFor("the detail", () -> "周报".equals(type.getText().toString()));
        assertEquals("张伟的周报", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        detail.findViewById(R.id.rl_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_plan_comment)).setText("本周做得不错");
        dialog.findViewById(R.id.tv_plan_comment_send).performClick();
        // The success toast is awaited first, so the comment rows are searched only after the
        // server has accepted the comment.
        waitFor("the comment", () -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerview);
        // Each pass measures and lays out again so that rows added by a reload become children;
        // the first row showing the sent text ends the wait, whatever its position.
        waitFor("the comment in the detail", () -> {
            comments.measure(0, 0);
            comments.layout(0, 0, 1000, 5000);
            for (int i = 0; i < comments.getChildCount(); i++) {
                TextView content = comments.getChildAt(i).findViewById(R.id.tv_comment_content);
                if ("本周做得不错".equals(content.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }
}
