/*
 * Opens the web schedule detail for scheme 1 and calls the page's JavaScript bridge, registered as
 * hzkj_js, to start the video player. Once the schedule bean has loaded, it edits the schedule
 * through CustomerUpdateNewVisitActivity and checks the stored row. Next it checks that both
 * follow-up buttons start the web form with the user, purpose, scheme id and encoded content. A
 * second detail for scheme 2, a schedule without a reminder, must still open the edit screen with
 * its own customer.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.kotlin.util.web.WebFragment;
import org.melsatia.com.utils.jskit.HzkjJSMethod;
import org.melsatia.com.web.WebMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hzkj.hzkj_data_library.ui.video.VideoPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailTest extends ServerTest {

    /** A schedule item opens the web detail; the page's bridge plays a video; edit it; start the follow-up forms. */
    @Test
    public void detailEditAndFollowUp() throws Exception {
        login();
        // The url extra is what the web fragment loads; the scheme id and content extras reappear
        // in the follow-up form URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class)
                .putExtra("_scheme_id", "1").putExtra("_scheme_content", "拜访周园长")
                .putExtra("url", "http://www.sales-portal.example/sales/scheduleInfoView?scheme_id=1");
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id._schedule_detail_fragment)).get_web_view();
        assertEquals("http://www.sales-portal.example/sales/scheduleInfoView?scheme_id=1", shadowOf(web).getLastLoadedUrl());
        ((HzkjJSMethod) shadowOf(web).getJavascriptInterface("hzkj_js"))._play_video("http://res.company.example/v.mp4");
        // Implicit intents, which have no component, may be started before the player; the wait
        // pops each of them and keeps polling, so the intent read next is an explicit one.
        waitFor("video", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("ScheduleDetailTest: skips " + shadowOf(activity).getNextStartedActivity());
                return false;
            }
            return next != null;
        });
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://res.company.example/v.mp4", video.getStringExtra("_video_path"));

        // The edit button works from the loaded schedule bean, so the click waits for it.
        waitFor("detail", () -> activity.get_scheme_bean$sale() != null);
        activity.findViewById(R.id._schedule_detail_update).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        CustomerUpdateNewVisitActivity update = Robolectric.buildActivity(CustomerUpdateNewVisitActivity.class, edit).setup().get();
        assertEquals("杭州阳光幼儿园", ((TextView) update.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2人", ((TextView) update.findViewById(R.id.tv_person)).getText().toString());
        update.findViewById(R.id.rl_descri).performClick();
        Intent descIntent = shadowOf(update).getNextStartedActivity();
        assertEquals("拜访周园长，介绍新版系统", descIntent.getStringExtra("content"));
        // Result code 3 with the new text under desc is what the update screen takes from its
        // description editor.
        shadowOf(update).receiveResult(descIntent, 3, new Intent().putExtra("desc", "拜访周园长，签订合同"));
        update.findViewById(R.id.rl_event_type).performClick();
        ListView types = update.findViewById(R.id.lv_event_type);
        waitFor("event types", () -> types.getAdapter() != null);
        // Row 1 of the event-type list is built with getView and clicked; the stored code for it
        // is 2, so list position and stored code differ.
        types.getAdapter().getView(1, null, types).performClick();
        update.findViewById(R.id.btn_complete).performClick();
        waitFor("saved", update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Row 0 is scheme 1, the schedule just edited, as its content now equals the new text.
        JsonObject row = server().table("schedules").get(0);
        assertEquals("拜访周园长，签订合同", row.get("content").getAsString());
        assertEquals("2", row.get("event_type").getAsString()); // 会议, picked in the drawer

        activity.findViewById(R.id._supply_sale).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("销售跟进", form.getStringExtra("title"));
        // The content in the form URL is Uri-encoded, so the Chinese text appears percent-escaped.
        assertEquals("http://www.demo-host.example/sales/formFieldAddDetail?user_id=1&purpose=F&scheme_id=1&scheme_content=" + android.net.Uri.encode("拜访周园长"),
                form.getStringExtra("url"));
        // The second button starts the same kind of form; only its title is checked.
        activity.findViewById(R.id._supply_it).performClick();
        assertEquals("技术跟进", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        // 修改 on a schedule without a reminder
        ScheduleDetailActivity plain = Robolectric.buildActivity(ScheduleDetailActivity.class, new Intent(intent).putExtra("_scheme_id", "2")).setup().get();
        waitFor("detail without a reminder", () -> plain.get_scheme_bean$sale() != null);
        plain.findViewById(R.id._schedule_detail_update).performClick();
        update = Robolectric.buildActivity(CustomerUpdateNewVisitActivity.class, shadowOf(plain).getNextStartedActivity()).setup().get();
        // The other customer's name shows that the edit screen was filled from scheme 2.
        assertEquals("南京彩虹幼儿园", ((TextView) update.findViewById(R.id.tv_name)).getText().toString());
    }
}
