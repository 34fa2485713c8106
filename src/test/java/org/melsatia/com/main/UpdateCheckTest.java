/*
 * Adds a version-2 row of type sale to the server's versions table and starts SplashActivty with
 * storage mounted and write permission granted. It waits for the UpdateDialog, taps its button,
 * then checks the install intent: a VIEW action, the APK MIME type and a content URI under the
 * file provider authority. Reading that URI through the content resolver shows the downloaded file
 * was written and can be opened through the provider. The finally block takes the row out again,
 * so later tests on the same server see no newer version.
 */
package org.melsatia.com.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.utils.dialog.UpdateDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A newer version on the stand-in offers the update; it downloads and installs through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends ServerTest {

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsonObject newer = new JsonObject();
        newer.addProperty("type", "sale");
        // Version 2 is what BackendSettingTest shows turning the update answer from false to true.
        newer.addProperty("version", 2);
        newer.addProperty("url", "http://www.app-server.example/hz_sale/_sale_ins_release.apk");
        server().table("versions").add(newer);
        try {
            SplashActivty splash = Robolectric.buildActivity(SplashActivty.class).setup().get();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The tap starts the download, and the install intent only follows once it ends, so
            // the next step polls.
            dialog.findViewById(R.id.update_dialog_button).performClick();
            waitFor("the installer", () -> shadowOf(splash).peekNextStartedActivity() != null);

            Intent install = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.hwazhansale.fileprovider", install.getData().getAuthority());
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String apk = new Scanner(app.getContentResolver().openInputStream(install.getData()), "UTF-8").useDelimiter("\\A").next();
            assertEquals("stand-in APK (not a real package)", apk);
        } finally {
            // Removed by the same object that was added, so the table ends as it began even when
            // an assertion fails.
            server().table("versions").remove(newer);
        }
    }
}
