/*
 * Drives the issue detail screen for issue 2 against the test server. `open` builds the screen
 * from an intent shaped like a list row and waits for the title to load. `records` finds the
 * record list in whichever fragment holds it, and `tap` clicks a bottom tab button by its text.
 * `readHandleComment` runs handle, comment and confirm-read in that order, building each child
 * screen from the intent the detail screen last started, then checks the server tables.
 * `recordsStayWhenRecreated` checks that the record list still fills after a recreate.
 */
package org.melsatia.com.backlog;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.backlog.pro.comment.BackLogProCommentActivity;
import org.melsatia.com.backlog.pro.deal.BackLogProDealOtherActivity;
import org.melsatia.com.backlog.pro.detail.BackLogProDetailMainActivity;
import org.melsatia.com.backlog.pro.record.BackLogProRecordFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An issue sent to the user by a colleague: confirm reading, handle it, comment on it. */
@RunWith(RobolectricTestRunner.class)
public class BackLogProDetailTest extends ServerTest {

    /**
     * The intent carries the pro_id and creator_id extras a list row passes. Waiting on the title
     * means the detail load has arrived before callers touch the screen.
     */
    static BackLogProDetailMainActivity open() throws Exception {
        Intent row = new Intent().putExtra("pro_id", 2).putExtra("creator_id", 2);
        BackLogProDetailMainActivity detail = Robolectric.buildActivity(BackLogProDetailMainActivity.class, row).setup().get();
        waitFor("detail", () -> ((TextView) detail.findViewById(R.id.t_title)).getText().toString().equals("小树幼儿园需要报价模板"));
        return detail;
    }

    /**
     * Returns null until a BackLogProRecordFragment has a view, so callers null-check inside their
     * wait condition. The list is laid out so that getChildCount counts bound rows.
     */
    static RecyclerView records(BackLogProDetailMainActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof BackLogProRecordFragment && f.getView() != null) return BackLogScheduleTest.laidOut(f);
        return null;
    }

    /**
     * Matches by text inside tablayout2 rather than by id, so one helper serves the handle,
     * comment and confirm-read buttons.
     */
    static void tap(BackLogProDetailMainActivity detail, String button) {
        BackLogProAddTest.findText((ViewGroup) detail.findViewById(R.id.tablayout2), button).performClick();
    }

    @Test
    public void readHandleComment() throws Exception {
        login();
        BackLogProDetailMainActivity detail = open();
        // One record exists before handling. A count of two later proves the deal record was
        // added, and reading it at getChildAt(0) shows the newest record comes first.
        waitFor("records", () -> records(detail) != null && records(detail).getChildCount() == 1);
        tap(detail, "处理");
        BackLogProDealOtherActivity deal = Robolectric.buildActivity(BackLogProDealOtherActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        deal.findViewById(R.id.btn_complete).performClick();
        // The empty-content submit must be refused; idling the main looper lets the toast post
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) deal.findViewById(R.id.tv_content)).setText("报价模板已发送");
        assertTrue(deal.findViewById(R.id.rl_time).isShown()); // asked for while 已解决 is on, too
        deal.findViewById(R.id.sv_remind_ring1).performClick(); // not solved yet: the issue stays with the user
        deal.findViewById(R.id.rl_time).performClick();
        // The time row opens a dialog, and confirming it sets the time before the second submit.
        BackLogProAddTest.findText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        deal.findViewById(R.id.btn_complete).performClick();
        waitFor("handled", deal::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        waitFor("new record", () -> records(detail).getChildCount() == 2);
        assertEquals("报价模板已发送", ((TextView) records(detail).getChildAt(0).findViewById(R.id.content)).getText().toString());

        tap(detail, "评论");
        BackLogProCommentActivity comment = Robolectric.buildActivity(BackLogProCommentActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) comment.findViewById(R.id.tv_content)).setText("已跟进");
        comment.findViewById(R.id.btn_complete).performClick();
        waitFor("commented", comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Rows are read from the end of the table: the comment was posted last and the deal just
        // before it.
        List<JsonObject> actions = server().table("quesActions");
        assertEquals("comment", actions.get(actions.size() - 1).get("content_type").getAsString());
        assertEquals("deal", actions.get(actions.size() - 2).get("content_type").getAsString());
        assertEquals(1, server().table("questions").get(1).get("status").getAsInt());

        // Confirm-read comes last because it finishes the detail screen, which the earlier steps
        // still use.
        tap(detail, "确认阅读");
        waitFor("read", detail::isFinishing);
        assertEquals("已阅读", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server().table("reads").get(2).get("read").getAsString()); // user 1, issue 2
    }

    @Test
    public void recordsStayWhenRecreated() throws Exception {
        login();
        Intent row = new Intent().putExtra("pro_id", 2).putExtra("creator_id", 2);
        // recreate() rebuilds the activity after setup, and get() returns the rebuilt instance.
        // records looks up fragments afresh on each check, so it sees the new record fragment.
        BackLogProDetailMainActivity detail = Robolectric.buildActivity(BackLogProDetailMainActivity.class, row).setup().recreate().get();
        waitFor("records", () -> records(detail) != null && records(detail).getChildCount() > 0);
    }
}
