/*
 * Checks the application's start-up under Robolectric: it is the registered instance and app
 * context, push registration has produced a token and announced it by broadcast, and HTTP and
 * image loading are ready.
 */
package org.melsatia.com.app;

import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsWithPushTokenHandedOnAndLoadersReady() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Runs the work that start-up posted to the main looper before anything is checked.
        ShadowLooper.idleMainLooper();

        assertSame(app, BaseApplication.getIns());
        assertSame(app, GlobalBaseKt.get_app_context());
        // push registration handed its device id on, and told the main screen through the broadcast
        String token = GlobalBaseKt.get_ali_token();
        assertNotNull(token);
        assertFalse(token.isEmpty());
        boolean told = false;
        // Any broadcast with the action _main_ali_token counts; the loop ORs over all sent
        // intents.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "_main_ali_token".equals(sent.getAction());
        }
        assertTrue(told);
        // HTTP and the image loaders are set up
        assertNotNull(OkGo.getInstance().getOkHttpClient());
        assertNotNull(app.imageLoaderUtil);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
