package net.lorrobex.zhly;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server replacement once a test run, on the port that zhly.server names. */
public class TestServer {
    private static StubServer server;

    public static synchronized void start() throws Exception {
        if (System.getProperty("zhly.test.started") == null) {
            int port = URI.create(System.getProperty("zhly.server")).getPort();
            server = StubServer.create(new File("stubs/stubserver/data.json"));
            server.start(port);
            System.setProperty("zhly.test.started", "true");
        }
    }

    /** The running server, to set up what a test needs on its side. */
    public static StubServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
