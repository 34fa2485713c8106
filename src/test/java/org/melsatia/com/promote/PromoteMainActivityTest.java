/*
 * Drives PromoteMainActivity's web screen without a live page. ShadowWebView records loaded URLs
 * and evaluated scripts, and the test answers each script by calling the recorded callback itself.
 * The right title button acts by page. On the content page it evaluates getPublicityId() and,
 * given an id, opens a share dialog. On the list page it reads 新增 and loads the add page. On the
 * add page it evaluates savePublicity().
 */
package org.melsatia.com.promote;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion page, its share through getPublicityId() and a new template through savePublicity(). */
@RunWith(RobolectricTestRunner.class)
public class PromoteMainActivityTest extends ServerTest {

    @Test
    public void sharesAndAddsTemplates() throws Exception {
        login();
        PromoteMainActivity activity = Robolectric.buildActivity(PromoteMainActivity.class).setup().get();
        WebView web = activity.get_fragment().get_web_view();
        ShadowWebView page = shadowOf(web);
        assertEquals("http://www.company.example/sales/publicityContentView?user_id=1", page.getLastLoadedUrl());
        TextView right = activity.findViewById(R.id._web_main_right);

        right.performClick();
        assertEquals("javascript:getPublicityId()", page.getLastEvaluatedJavascript());
        // A Java null reply, as if the script returned nothing, gives the missing-id toast and no
        // share dialog.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals("缺少模板id", ShadowToast.getTextOfLatestToast());
        // The second tap records a fresh callback, which the served page's id is fed into below.
        right.performClick();
        // Downloads the HTML of the loaded URL; the \A delimiter makes next() return the whole
        // body.
        String served = new Scanner(new URL(page.getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // what the page's getPublicityId() returns, handed on as a WebView does: as JSON
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(served.replaceAll("(?s).*getPublicityId\\(\\)\\{return ([^;]*);.*", "$1").replace('\'', '"'));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wx).performClick();
        // Choosing the share target closes the dialog.
        assertFalse(share.isShowing());
        // The first log under tag _wx_url is the share link, which must carry the id read from the
        // page.
        assertTrue(ShadowLog.getLogsForTag("_wx_url").get(0).msg.endsWith("&publicity_id=1"));

        // Calling the client directly stands for the page navigating to the list. The activity is
        // expected to retitle the screen and relabel the right button.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.company.example/sales/publicityListView?user_id=1");
        assertEquals("模板列表", ((TextView) activity.findViewById(R.id._web_main_title)).getText().toString());
        assertEquals("新增", right.getText().toString());
        right.performClick();
        assertEquals("http://www.company.example/sales/addPublicityView?user_id=1", page.getLastLoadedUrl());
        right.performClick();
        assertEquals("javascript:savePublicity()", page.getLastEvaluatedJavascript());
        // The reply "1" from savePublicity() is answered with the success toast.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
    }

    /** A page with no template gives getPublicityId() back as JSON null; sharing says the id is missing. */
    @Test
    public void refusesToShareWithoutATemplate() throws Exception {
        // The sharing click reads the id from the same script reply, so this case needs only
        // login, the screen and one tap.
        login();
        PromoteMainActivity activity = Robolectric.buildActivity(PromoteMainActivity.class).setup().get();
        activity.findViewById(R.id._web_main_right).performClick();
        // The string "null" is JSON null as a WebView hands it over, unlike the Java null in the
        // other test, and it leads to the same toast.
        shadowOf(activity.get_fragment().get_web_view()).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("缺少模板id", ShadowToast.getTextOfLatestToast());
    }
}
