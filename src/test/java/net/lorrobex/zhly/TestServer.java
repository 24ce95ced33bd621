package net.lorrobex.zhly;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import net.lorrobex.zhly.config.ServerSetting;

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

    /** A step of a test. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the endpoint answers 404, then points the endpoint back at the server. */
    public static void failing(String endpoint, Step step) throws Exception {
        String url = ServerSetting.URLS.put(endpoint, ServerSetting.SERVER + "missing");
        try {
            step.run();
        } finally {
            ServerSetting.URLS.put(endpoint, url);
        }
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
