/*
 * Drives the customer detail screen for kinder_id 1 under Robolectric, against the server that
 * ServerTest provides. One test walks the screen in order: the detail fragment, the follow toggle,
 * the apply button, the record web tab and the issues tab. The other test shows the issues tab,
 * recreates the activity, and checks both tabs again. Both tests find fragments through the
 * fragment helper and count list rows through Rows, which lays the list out first so that its
 * children exist.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.backlog.pro.BackLogProFragment2;
import org.melsatia.com.customer.fragment.CustomerInfoFragment;
import org.melsatia.com.customer.fragment.CustomerNewRecordFragment;
import org.melsatia.com.kotlin.util.web.WebFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A customer's detail, follow and unfollow, apply to go online, the record web tab and the related issues. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoActivityTest extends ServerTest {

    /**
     * Returns the first top-level fragment of the given type, or null while none is added; callers
     * poll it inside waitFor, so null means not ready yet. Child fragments are not searched, so
     * the record web fragment is reached through its parent's child fragment manager.
     */
    private static <F extends Fragment> F fragment(CustomerInfoActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Counts laid-out child views, not adapter items; Rows.of first measures the list at 480 by
     * 4000, so only rows that fit that height are counted.
     */
    private static int rows(View root, int id) {
        return Rows.of(root, id).getChildCount();
    }

    @Test
    public void viewFollowApplyAndTabs() throws Exception {
        // The session must exist before the activity is built, since setup runs the screen's first
        // requests.
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("kinder_id", "1");
        CustomerInfoActivity activity = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title_name);
        // Both the fragment and its view are required, because the view stays null until the pager
        // creates it; the title is asserted only after this wait.
        waitFor("the detail", () -> fragment(activity, CustomerInfoFragment.class) != null && fragment(activity, CustomerInfoFragment.class).getView() != null);
        assertEquals("杭州阳光幼儿园", title.getText().toString());
        assertEquals("问题反馈", ((TextView) activity.findViewById(R.id.sel_txt_4)).getText().toString());
        // info is kept for the apply step further down, which reads its button.
        View info = fragment(activity, CustomerInfoFragment.class).getView();
        assertEquals("重点客户", ((TextView) info.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("浙江杭州市西湖区文三路100号", ((TextView) info.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("2人", ((TextView) info.findViewById(R.id.tv_follower_number)).getText().toString());
        assertEquals(2, rows(info, R.id.rv_contact));
        assertEquals(2, rows(info, R.id.rv_follower));

        // Each click on ll_focus flips the label; the two waits check it goes to the unfollowed
        // text and back, and the server must then hold a follow with ref_id 1 and context_type k.
        TextView focus = activity.findViewById(R.id.tv_focus);
        assertEquals("已关注", focus.getText().toString());
        activity.findViewById(R.id.ll_focus).performClick();
        waitFor("unfollow", () -> focus.getText().toString().equals("重点关注"));
        activity.findViewById(R.id.ll_focus).performClick();
        waitFor("follow", () -> focus.getText().toString().equals("已关注"));
        assertTrue(server().table("follows").stream().anyMatch(f -> f.get("ref_id").getAsString().equals("1") && f.get("context_type").getAsString().equals("k")));

        // The apply step changes the shared kinders row, so the finally block clears app_date
        // again even when an assertion fails.
        JsonObject kinder = server().table("kinders").get(0);
        try {
            View apply = info.findViewById(R.id.applyOnline);
            assertEquals(View.VISIBLE, apply.getVisibility());
            apply.performClick();
            waitFor("the application", () -> "申请上线成功!".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!kinder.get("app_date").getAsString().isEmpty());
        } finally {
            kinder.addProperty("app_date", "");
        }

        // The record page lives in a child fragment of CustomerNewRecordFragment, so it is looked
        // up through that fragment's child manager; cust_id in the URL matches the kinder_id
        // extra.
        WebFragment web = (WebFragment) fragment(activity, CustomerNewRecordFragment.class).getChildFragmentManager().findFragmentById(R.id._customer_record_fragment);
        assertEquals("http://www.app-host.example/sales/customerScheduleView?cust_id=1", Shadows.shadowOf(web._web_view).getLastLoadedUrl());

        ((ViewPager) activity.findViewById(R.id.vp_fragment)).setCurrentItem(2);
        // Pager item 2 holds the issues; the wait also needs a nonzero row count, because the list
        // is filled after its view exists, and then exactly one row is expected.
        waitFor("the issues", () -> fragment(activity, BackLogProFragment2.class) != null && fragment(activity, BackLogProFragment2.class).getView() != null
                && rows(fragment(activity, BackLogProFragment2.class).getView(), R.id.listView) > 0);
        assertEquals(1, rows(fragment(activity, BackLogProFragment2.class).getView(), R.id.listView));
    }

    @Test
    public void tabsKeepTheCustomerWhenRecreated() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("kinder_id", "1");
        // The controller is kept so recreate can be called on it later.
        ActivityController<CustomerInfoActivity> screen = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup();
        waitFor("the tabs", () -> fragment(screen.get(), CustomerNewRecordFragment.class) != null);
        ((ViewPager) screen.get().findViewById(R.id.vp_fragment)).setCurrentItem(2);
        // The issues tab is shown before recreation, so its fragment is part of the saved state
        // that the new activity restores.
        waitFor("the issues tab", () -> fragment(screen.get(), BackLogProFragment2.class) != null);
        // recreate yields a new activity instance; every view below is looked up on it, not on the
        // old one.
        CustomerInfoActivity activity = screen.recreate().get();
        ViewPager tabs = activity.findViewById(R.id.vp_fragment);
        // The new pager may have no adapter at first, so the tab switch waits until one is set.
        waitFor("the tabs again", () -> tabs.getAdapter() != null);
        tabs.setCurrentItem(2);
        waitFor("the issues", () -> fragment(activity, BackLogProFragment2.class) != null && fragment(activity, BackLogProFragment2.class).getView() != null
                && rows(fragment(activity, BackLogProFragment2.class).getView(), R.id.listView) > 0);
        // The same row count and URL as in the first test show that the restored fragments still
        // point at customer 1.
        assertEquals(1, rows(fragment(activity, BackLogProFragment2.class).getView(), R.id.listView));
        WebFragment web = (WebFragment) fragment(activity, CustomerNewRecordFragment.class).getChildFragmentManager().findFragmentById(R.id._customer_record_fragment);
        assertEquals("http://www.app-host.example/sales/customerScheduleView?cust_id=1", Shadows.shadowOf(web._web_view).getLastLoadedUrl());
    }
}
