package org.melsatia.com;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.SaleServer;

import static org.junit.Assert.fail;

/** Starts the backend stand-in in-process and points the app's HTTP at it through the sale.server setting. */
public abstract class ServerTest {
    private static SaleServer server;

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        if (server == null) {
            server = SaleServer.start(0);
        }
        System.setProperty("sale.server", "http://127.0.0.1:" + server.port());
    }

    protected static SaleServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds, while background work goes on; fails after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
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
