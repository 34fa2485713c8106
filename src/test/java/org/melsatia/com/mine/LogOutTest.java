/*
 * Opens the mine tab, checks the name and phone texts, then waits until the server's user row
 * holds the push token from GlobalBaseKt before it taps log out. It asserts at once that the login
 * screen starts, the saved account is emptied and MainActivity finishes. Only the server-side
 * unbinding is awaited, since it arrives later.
 */
package org.melsatia.com.mine;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.jetbrains.anko.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.login.LoginActivity;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.main.ShellTest;
import org.melsatia.com.main.fragment.MineFragment;
import org.melsatia.com.utils.SPUtils;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine shows the profile; logging out unbinds the push token, clears the saved account and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest extends ShellTest {

    @Test
    public void profileShownAndLogOutClearsTheSavedAccount() throws Exception {
        MainActivity main = openTab(R.id.main_tab_mine);
        android.view.View page = page(main, MineFragment.class);
        assertEquals("张伟", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals(ACCOUNT, ((TextView) page.findViewById(R.id.user_phone)).getText().toString());
        JsonObject me = null;
        for (JsonObject u : server().table("users")) if (u.get("account").getAsString().equals(ACCOUNT)) me = u;
        final JsonObject user = me;
        String token = GlobalBaseKt.get_ali_token();
        waitFor("the push token bound", () -> user.has("push_token") && token.equals(user.get("push_token").getAsString()));

        // Drops activities started while opening the tab, so the next read returns the one the log
        // out starts.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        CountDownLatch clicked = new CountDownLatch(1); // a busy machine: background work starts only after the tap
        // The first task blocks the only worker thread until the latch counts down. Anything the
        // tap submits to this executor therefore cannot run before the tap returns.
        BackgroundExecutor.INSTANCE.setExecutor(Executors.newSingleThreadExecutor());
        BackgroundExecutor.INSTANCE.getExecutor().submit(() -> { clicked.await(); return null; });
        page.findViewById(R.id.user_out).performClick();
        clicked.countDown();
        // Read with no wait, so starting the login screen must happen inside the click itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPUtils.get(main, "account", ""));
        assertTrue(main.isFinishing());
        // The row's token is emptied only once background work reaches the server, hence the wait.
        waitFor("the push token unbound", () -> user.get("push_token").getAsString().isEmpty());
    }
}
