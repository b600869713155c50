package com.v1.toujiang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared by the tests: the backend stand-in at the address Constant points at, and waiting for the app's work. */
public final class TestSupport {

    private static BackendServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once per test JVM, on the port of Constant.SERVER_IP_USER_BUILD. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            System.setProperty("toujiang.backendQuiet", "true");
            server = BackendServer.start(URI.create(Constant.SERVER_IP_USER_BUILD).getPort());
        }
        return server;
    }

    public static synchronized void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until cond holds (server answers arrive on other threads); fails after 10 s. */
    public static void waitUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("not reached within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
