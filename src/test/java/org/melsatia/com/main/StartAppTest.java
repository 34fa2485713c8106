/*
 * Starts SplashActivty with write permission granted, external storage mounted and an account and
 * password saved through SPUtils. It waits until the splash has both started another activity and
 * replaced the static CommonUtil.userInfo. It then checks that the started activity is
 * MainActivity and builds that activity from the same intent.
 */
package org.melsatia.com.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.ServerTest;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher SplashActivty against the backend stand-in: the update check finds
 * the current version, the saved account logs in and it lands on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends ServerTest {

    @Test
    public void splashWithSavedAccountLandsOnMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // so the update check runs first
        SPUtils.put(app, "account", ACCOUNT);
        SPUtils.put(app, "password", PASSWORD);
        // Kept by reference: the wait needs a new object, so a userInfo left by an earlier login
        // still counts as not logged in.
        Object before = CommonUtil.userInfo;

        SplashActivty splash = Robolectric.buildActivity(SplashActivty.class).setup().get();
        // Both must hold, since a started activity alone does not show that the login answer has
        // been stored.
        waitFor("the auto-login", () -> shadowOf(splash).peekNextStartedActivity() != null && CommonUtil.userInfo != before);

        // Unlike the peek in the wait, getNextStartedActivity removes the intent from the queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张伟", CommonUtil.userInfo.msg.obj.name);
        // Building from the captured intent hands MainActivity whatever extras the splash put into
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(org.melsatia.com.R.id.main_pager));
        System.out.println("Started: landed on " + main.getClass().getSimpleName() + ", logged in as " + CommonUtil.userInfo.msg.obj.name + " (" + ACCOUNT + ")");
    }
}
