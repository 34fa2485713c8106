/*
 * Checks the schedule feedback screen. Fragment 0 lists schedules awaiting feedback and fragment 1
 * those already given; `laidOut` measures and lays out a list so its rows exist. The first test
 * opens the sales follow-up form from a waiting row, posts the form's fields to the sales server
 * as the saved page would, then builds a fresh screen and expects one fewer waiting schedule. The
 * second test reads the given tab after a recreate.
 */
package org.melsatia.com.backlog;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.backlog.shedule.BackLogScheduleMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Schedules waiting for feedback and those given; a row opens the sales follow-up form. */
@RunWith(RobolectricTestRunner.class)
public class BackLogScheduleTest extends ServerTest {

    /**
     * fragment.getView() must already be non-null, so call this only once the fragment has made
     * its view.
     */
    static RecyclerView laidOut(Fragment fragment) {
        return laidOut((RecyclerView) fragment.getView().findViewById(R.id.listView));
    }

    /**
     * An exact size of 1080 by 4000 gives the RecyclerView room to bind and attach rows, so
     * getChildCount counts visible rows; rows past that height would not be attached. The generic
     * type lets callers keep their own view type.
     */
    static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void feedbackListsOpenFollowUpForm() throws Exception {
        login();
        BackLogScheduleMainActivity screen = Robolectric.buildActivity(BackLogScheduleMainActivity.class).setup().get();
        // The fragments are fetched once. Index 0 is the waiting tab and index 1 the given tab.
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        waitFor("to give", () -> laidOut(tabs.get(0)).getChildCount() == 3);
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        waitFor("given", () -> laidOut(tabs.get(1)).getChildCount() == 1);
        View given = laidOut(tabs.get(1)).getChildAt(0);
        assertEquals("拜访周园长，介绍新版系统", ((TextView) given.findViewById(R.id.content)).getText().toString());
        View waiting = laidOut(tabs.get(0)).getChildAt(0);
        String customer = ((TextView) waiting.findViewById(R.id.customerName)).getText().toString();
        // The record button opens a dialog, and its backblog_schedule_add1 entry starts the form
        // read below.
        waiting.findViewById(R.id.record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.backblog_schedule_add1).performClick();
        Intent form = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("销售跟进", form.getStringExtra("title"));
        // The URL is passed as the assertion message, so a failure prints it.
        assertTrue(form.getStringExtra("url"), form.getStringExtra("url").contains("purpose=F&scheme_id="));
        assertTrue(android.net.Uri.parse(form.getStringExtra("url")).getQueryParameter("cust_name").equals(customer));

        // the form saved (the page posts itself back, as the WebView would) is the schedule's feedback
        String saved = "user_id=1&purpose=F&scheme_id=" + android.net.Uri.parse(form.getStringExtra("url")).getQueryParameter("scheme_id") + "&content=" + URLEncoder.encode("已报价", "UTF-8");
        // The scheme_id comes from the form URL, so the posted feedback belongs to the clicked
        // schedule. The server base address is read from the sale.server system property.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("sale.server") + "/sales/formFieldAddDetail").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(saved.getBytes("UTF-8"));
        // Opening the input stream sends the POST and waits for the reply before the screen is
        // rebuilt.
        post.getInputStream().close();
        List<Fragment> again = Robolectric.buildActivity(BackLogScheduleMainActivity.class).setup().get().getSupportFragmentManager().getFragments();
        waitFor("to give, again", () -> laidOut(again.get(0)).getChildCount() > 0);
        // There were three waiting rows before and two after, so the posted feedback took the
        // clicked schedule off the waiting list.
        assertEquals(2, laidOut(again.get(0)).getChildCount());
    }

    @Test
    public void tabsKeepTheirListsWhenRecreated() throws Exception {
        login();
        // The tabs are read from the activity rebuilt by recreate, so the check covers the
        // restored fragments.
        BackLogScheduleMainActivity screen = Robolectric.buildActivity(BackLogScheduleMainActivity.class).setup().recreate().get();
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        waitFor("given", () -> laidOut(tabs.get(1)).getChildCount() > 0);
        assertEquals("拜访周园长，介绍新版系统", ((TextView) laidOut(tabs.get(1)).getChildAt(0).findViewById(R.id.content)).getText().toString());
    }
}
