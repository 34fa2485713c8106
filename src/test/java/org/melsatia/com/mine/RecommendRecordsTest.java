/*
 * Opens the mine tab, checks the label that is the first child of the records row, taps the row
 * and reads the url extra of the started intent. It then builds WebMainActivity from that intent
 * and checks its title and the URL its WebFragment's web view loaded. Last, it fetches the same
 * URL through OkGo's OkHttp client to check that the server returns a list.
 */
package org.melsatia.com.mine;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.kotlin.util.web.WebFragment;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.main.ShellTest;
import org.melsatia.com.main.fragment.MineFragment;
import org.melsatia.com.web.WebMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine's 推荐记录 opens the user's recommendation records page in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendRecordsTest extends ShellTest {

    @Test
    public void recommendationRecordsOpenInTheWebScreen() throws Exception {
        MainActivity main = openTab(R.id.main_tab_mine);
        // Clears starts from opening the tab, so the next intent read is the one the row's tap
        // produces.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        assertEquals("推荐记录", ((TextView) ((ViewGroup) page(main, MineFragment.class).findViewById(R.id.rl_mine_record)).getChildAt(0)).getText().toString());
        page(main, MineFragment.class).findViewById(R.id.rl_mine_record).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        String url = "http://www.app.example/wx/recmdList?un_id=1001";
        assertEquals(url, next.getStringExtra("url"));

        WebMainActivity web = Robolectric.buildActivity(WebMainActivity.class, next).setup().get();
        assertEquals("推荐记录", ((TextView) web.findViewById(R.id._web_main_title)).getText().toString());
        WebFragment fragment = (WebFragment) web.getSupportFragmentManager().findFragmentById(R.id._web_main_fragment);
        // Robolectric's web view does not fetch or render; getLastLoadedUrl only records the URL
        // passed to it.
        assertEquals(url, shadowOf(fragment._web_view).getLastLoadedUrl());
        // Fetched synchronously with execute, through the app's own client, because the shadow web
        // view never loads the page body.
        String page = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The page body is the failure message, so a failed match prints what the server returned.
        assertTrue(page, page.contains("<li>"));
    }
}
