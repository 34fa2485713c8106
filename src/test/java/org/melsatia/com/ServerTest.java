package org.melsatia.com;

import android.widget.EditText;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.BeforeClass;
import org.melsatia.com.login.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.SaleServer;

import static org.junit.Assert.fail;

/** Starts the backend stand-in in-process (its seeded store afresh for each test class) and points the app's HTTP at it through the sale.server setting,
 * and the image loaders' at it as the JVM's HTTP proxy. */
public abstract class ServerTest {
    protected static final String ACCOUNT = "13800000001";
    protected static final String PASSWORD = "sale123";
    private static SaleServer server;

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        if (server == null) {
            server = SaleServer.start(0);
        } else {
            server.reset();
        }
        System.setProperty("sale.server", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1"); // the image loaders' own connections (Glide, universal-image-loader)
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    protected static SaleServer server() {
        return server;
    }

    /** Lets the test's requests finish and their answers arrive, and forgets the screens it started, so none of it lands in the next test. */
    @After
    public void finishBackgroundWork() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs in as the seeded sales user through the app's own log-in screen. */
    protected static void login() throws Exception {
        login(ACCOUNT, PASSWORD);
    }

    /** Logs in as another seeded user through the same screen. */
    protected static void login(String account, String password) throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor("log-in", activity::isFinishing); // its thread sets the user, opens the main screen, then finishes
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the main screen the log-in opens
    }

    /** Runs the main looper until the condition holds, while background work goes on; fails after 30 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
