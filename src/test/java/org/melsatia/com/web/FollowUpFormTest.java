/*
 * Builds WebMainActivity with a title and a form URL, and checks the title text and the URL its
 * WebView was given. It then checks that the server named in sale.server really serves that form.
 * Next it calls the page's JavaScript bridge from Java and waits for each effect. Last, it looks
 * for two broadcast actions among those the application sent.
 */
package org.melsatia.com.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.kotlin.util.web.WebFragment;
import org.melsatia.com.utils.jskit.HzkjJSMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric, so the activity, fragment and WebView are built on the JVM; login and
 * waitFor come from ServerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpFormTest extends ServerTest {

    /** The home menu's 销售跟进 opens the server's form page; the page hides and shows the title and closes the screen. */
    @Test
    public void salesFollowUpForm() throws Exception {
        login();
        String url = "http://www.crm.example/sales/formFieldAddDetail?user_id=1&purpose=F";
        WebMainActivity activity = Robolectric.buildActivity(WebMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebMainActivity.class).putExtra("title", "销售跟进").putExtra("url", url)).setup().get();
        assertEquals("销售跟进", ((TextView) activity.findViewById(R.id._web_main_title)).getText().toString());
        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id._web_main_fragment)).get_web_view();
        // Robolectric's WebView fetches nothing; its shadow only records the last URL given to
        // loadUrl, so this checks the address and not the page.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page content is checked apart, against the server whose base URL is in the
        // sale.server property; without that property the URL has no protocol and the constructor
        // throws.
        try (InputStream in = new URL(System.getProperty("sale.server") + "/sales/formFieldAddDetail?user_id=1&purpose=F").openStream()) {
            // With \A as the delimiter, next() returns the whole response as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>销售跟进</h3>"));
        }

        // Gets the object the activity registered as hzkj_js, so calling its methods here takes
        // the place of script calls from the page.
        HzkjJSMethod bridge = (HzkjJSMethod) shadowOf(web).getJavascriptInterface("hzkj_js");
        View titleBar = activity.findViewById(R.id._web_title_rel);
        bridge._hide_web_title();
        // Each effect is awaited with waitFor instead of asserted at once, so the check also holds
        // if the bridge posts the change to the UI thread.
        waitFor("title hidden", () -> titleBar.getVisibility() == View.GONE);
        bridge._show_web_title();
        waitFor("title shown", () -> titleBar.getVisibility() == View.VISIBLE);
        bridge._web_finish();
        waitFor("closed", activity::isFinishing);
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) sent.add(i.getAction());
        // Both actions must appear, in any order and from any step.
        assertTrue(sent.contains("artcleActionyes") && sent.contains("artcleActionno"));
    }
}
