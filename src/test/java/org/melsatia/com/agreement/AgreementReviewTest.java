/*
 * Tests the approver's side of a contract. Contract 3 is opened for handling with receive id 0,
 * and its pending status and transfer remark are checked. A transfer to the user's own id is
 * refused. Approval with a remark is then checked on the result screen and in the contracts and
 * tasks tables.
 */
package org.melsatia.com.agreement;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementDetailDealActivity;
import org.melsatia.com.agreement.agreement.AgreementReviewResultActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementReviewTest extends AgreementTestBase {
    /** The approver opens a contract from the to-do list, cannot hand it to himself, and approves it. */
    @Test
    public void approvesAContract() throws Exception {
        login();
        AgreementDetailDealActivity deal = Robolectric.buildActivity(AgreementDetailDealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementDetailDealActivity.class)
                        .putExtra("_agreement_id", 3).putExtra("_agreement_receive_id", 0)).setup().get();
        waitFor("detail", () -> shown(deal).contains("HT-003"));
        assertTrue(shown(deal).contains("合同审核中"));
        // The remark is part of a longer text, so a contains match is used.
        assertTrue(shown(deal).stream().anyMatch(s -> s.contains("转交备注：请张主管审核")));

        // The person picker's broadcast with id 1 picks the logged-in user, who is user 1 in the
        // seeded data, so the form refuses it.
        deal.sendBroadcast(new Intent("agreementZjPerson").putExtra("customerChooseExecutorBean", picked(1, "张伟")));
        ShadowLooper.idleMainLooper();
        assertEquals("不能转交给自己，请重新选择...", ShadowToast.getTextOfLatestToast());

        ((EditText) deal.findViewById(R.id._agreement_detail_deal_remark)).setText("同意签约");
        deal.findViewById(R.id._agreement_review_yes).performClick();
        // Approval is asynchronous; the result screen is built only once the form has asked to
        // start it, and it reports success.
        waitFor("result page", () -> shadowOf(deal).peekNextStartedActivity() != null);
        AgreementReviewResultActivity result = Robolectric.buildActivity(AgreementReviewResultActivity.class, shadowOf(deal).getNextStartedActivity()).setup().get();
        assertTrue(shown(result).contains("审核成功"));
        JsonObject contract = server().table("contracts").stream().filter(c -> c.get("id").getAsInt() == 3).findFirst().get();
        // Approval moves the contract's status to Pu and stores the remark as a task's result
        // detail.
        assertEquals("Pu", contract.get("status").getAsString());
        assertTrue(server().table("tasks").stream().anyMatch(t -> t.get("result_detail").getAsString().equals("同意签约")));
    }
}
