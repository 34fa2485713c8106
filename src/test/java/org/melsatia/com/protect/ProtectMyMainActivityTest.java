/*
 * Two tests on the protection screens, reusing list and names from ProtectAllMainActivityTest. One
 * re-protects the second of three customers and checks the toast, the guards table row and the
 * list item's status. It then filters by the re-protectable state and expects one customer. The
 * other builds each protection screen, recreates it, waits for the recreated first fragment's list
 * to fill, then tears the screen down.
 */
package org.melsatia.com.protect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.protect.model.ProtectModel;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.melsatia.com.protect.ProtectAllMainActivityTest.list;
import static org.melsatia.com.protect.ProtectAllMainActivityTest.names;

/** My protections; an expired one is protected again. */
@RunWith(RobolectricTestRunner.class)
public class ProtectMyMainActivityTest extends ServerTest {

    @Test
    public void reProtectsAnExpiredCustomer() throws Exception {
        login();
        ProtectMyMainActivity activity = Robolectric.buildActivity(ProtectMyMainActivity.class).setup().get();
        RecyclerView rv = list(activity.getFragments().get(0).getView());
        waitFor("my customers", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("杭州阳光幼儿园", "杭州星辰幼儿园", "南京彩虹幼儿园"), names(rv));
        // Unspecified measure, then a 3000-high layout, so all three rows get item views before
        // getChildAt reads them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        // Index 1 is the second customer; the same index is read from the guards table and the
        // adapter data below.
        rv.getChildAt(1).findViewById(R.id._protect_kinder_item_click).performClick(); // 再次保护
        waitFor("protected", () -> "保护成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The server's guards row for that customer holds "0" in times after the re-protection.
        assertEquals("0", server().table("guards").get(1).get("times").getAsString());
        // The list refreshes after the toast, so the status of 1 is awaited rather than asserted
        // at once.
        waitFor("the list shows it protected", () -> ((ProtectModel) ((SuperAdapter<?>) rv.getAdapter()).getData().get(1)).status == 1);

        // filter 可再次保护: only the customer not yet protected again
        RecyclerView again = activity.findViewById(R.id._protect_my_select_state_again_list);
        // Laid out so the state options get item views; the second option is then tapped before
        // the search runs.
        again.measure(0, 0);
        again.layout(0, 0, 1000, 500);
        again.getChildAt(1).performClick();
        activity.findViewById(R.id._protect_my_select_search).performClick();
        // The customer just protected again drops out, leaving one name.
        waitFor("the re-protectable customers", () -> names(rv).equals(Arrays.asList("杭州阳光幼儿园")));
    }

    /** Recreated (a rotation, say), both protection screens list their customers again. */
    @Test
    public void protectionScreensSurviveRecreation() throws Exception {
        login();
        for (Class<? extends FragmentActivity> screen : Arrays.asList(ProtectMyMainActivity.class, ProtectAllMainActivity.class)) {
            // recreate() replaces the activity with a new instance, so the fragment is read from
            // the recreated activity.
            ActivityController<? extends FragmentActivity> activity = Robolectric.buildActivity(screen).setup().recreate();
            Fragment first = activity.get().getSupportFragmentManager().getFragments().get(0);
            // The view is null until the restored fragment creates it, and the && chain stops
            // before list() could be handed that null.
            waitFor("the customers", () -> first.getView() != null && list(first.getView()).getAdapter() != null && list(first.getView()).getAdapter().getItemCount() > 0);
            // Takes the screen through pause, stop and destroy before the loop builds the next
            // one.
            activity.pause().stop().destroy();
        }
    }
}
