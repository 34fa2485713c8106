/*
 * Exercises the contract screen opened for reading with contract id 4 and receive id 5. The first
 * test waits for the detail and review records from the server, adds a comment through the comment
 * screen, confirms reading and checks the reads table. The second recreates the list and detail
 * screens and expects their content back.
 */
package org.melsatia.com.agreement;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementAddCommentActivity;
import org.melsatia.com.agreement.agreement.AgreementDetailReadActivity;
import org.melsatia.com.agreement.agreement.AgreementListMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementReadTest extends AgreementTestBase {
    /** A contract to read: its detail, a comment (an empty one is refused), then 已阅. */
    @Test
    public void readsCommentsAndConfirmsReading() throws Exception {
        login();
        AgreementDetailReadActivity read = Robolectric.buildActivity(AgreementDetailReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementDetailReadActivity.class)
                        .putExtra("_agreement_id", 4).putExtra("_agreement_receive_id", 5).putExtra("_detail_page", 1)).setup().get();
        waitFor("detail", () -> shown(read).contains("HT-004") && shown(read).contains("星辰幼儿园家园共育合同"));
        waitFor("review records", () -> shown(read).contains("合同审核记录") && shown(read).contains("条款已核对"));
        ((android.support.v4.view.ViewPager) read.findViewById(R.id.myViewPager)).setCurrentItem(1);
        // The comment button is pressed after the pager has been switched to its second page.
        read.findViewById(R.id._agreement_detail_add_read_commend).performClick();
        AgreementAddCommentActivity comment = Robolectric.buildActivity(AgreementAddCommentActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        // An empty comment is refused at once; idling lets the toast show.
        comment.findViewById(R.id.btn_complete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.tv_content)).setText("回款计划已确认");
        comment.findViewById(R.id.btn_complete).performClick();
        // Two waits: first the success message, then the detail screen showing the new comment.
        waitFor("comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("comment in the list", () -> shown(read).contains("回款计划已确认"));

        // Confirming reading closes the screen; the stored read row for ref c4 then holds user 1
        // and read 1.
        read.findViewById(R.id._agreement_detail_add_read_read).performClick();
        waitFor("read", read::isFinishing);
        assertTrue(server().table("reads").stream().anyMatch(r -> r.get("ref").getAsString().equals("c4")
                && r.get("user_id").getAsString().equals("1") && r.get("read").getAsString().equals("1")));
    }

    /** Recreated (a rotation, say), the list and the contract's tabs come back with what they showed. */
    @Test
    public void screensKeepTheirListsWhenRecreated() throws Exception {
        login();
        AgreementListMainActivity list = Robolectric.buildActivity(AgreementListMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementListMainActivity.class).putExtra("_page_position", "0")).setup().recreate().get();
        waitFor("my contracts", () -> shown(list).contains("HT-001"));
        // The controller is kept because recreate() swaps in a new activity: read.get() is called
        // inside each wait, so the check looks at the current instance and not the destroyed one.
        ActivityController<AgreementDetailReadActivity> read = Robolectric.buildActivity(AgreementDetailReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementDetailReadActivity.class)
                        .putExtra("_agreement_id", 4).putExtra("_agreement_receive_id", 5).putExtra("_detail_page", 1)).setup();
        waitFor("review records", () -> shown(read.get()).contains("条款已核对"));
        read.recreate();
        waitFor("review records again", () -> shown(read.get()).contains("条款已核对"));
    }
}
