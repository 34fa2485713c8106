/*
 * Checks the contract list screen against the server's seeded contracts: the user's own list, a
 * search through the search fragment, withdrawing a pending payment claim, and the tab of
 * contracts the user takes part in. Every step waits on what the laid-out screen shows, since each
 * list fills from a request.
 */
package org.melsatia.com.agreement;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementListMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AgreementListTest extends AgreementTestBase {
    /** My contracts list, search, and withdrawing a pending payment claim. */
    @Test
    public void listsSearchesAndWithdrawsAPayment() throws Exception {
        login();
        // The page position is passed as the string "0".
        AgreementListMainActivity activity = Robolectric.buildActivity(AgreementListMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementListMainActivity.class).putExtra("_page_position", "0")).setup().get();
        waitFor("my contracts", () -> shown(activity).contains("HT-001") && shown(activity).contains("HT-002"));
        assertTrue(shown(activity).contains("彩虹幼儿园续约合同"));

        // The search box is a fragment tagged SearchFragment; its first child is taken as the text
        // field and its second as the search button.
        activity.findViewById(R.id.ll_search).performClick();
        waitFor("search box", () -> activity.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
        android.view.ViewGroup box = (android.view.ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) box.getChildAt(0)).setText("彩虹");
        box.getChildAt(1).performClick();
        waitFor("search result", () -> !shown(activity).contains("HT-001") && shown(activity).contains("HT-002"));

        withText(activity, "撤销回款申请").performClick();
        waitFor("withdraw", () -> "撤销回款申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The trailing comma keeps "id":4 from matching longer ids such as 40, so this checks that
        // the claim with id 4 has left the receives table.
        assertFalse(server().table("receives").toString().contains("\"id\":4,"));
        waitFor("list refresh", () -> withText(activity, "撤销回款申请") == null);

        // The other tab lists HT-003 and HT-004 and no longer HT-002.
        activity.findViewById(R.id.agreementMpBtn).performClick();
        waitFor("contracts I take part in", () -> shown(activity).contains("HT-003") && shown(activity).contains("HT-004") && !shown(activity).contains("HT-002"));
    }
}
