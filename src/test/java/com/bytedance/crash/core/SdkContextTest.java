package com.bytedance.crash.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.crash.core.monitor.AppInfoProvider;
import com.bytedance.filecache.AnrReportSwitch;
import com.bytedance.u.f.upload.EventReporter;
import com.bytedance.u.f.upload.NetworkClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The crash monitor from its set-up: a recorded report waits until the watchdog (15 s after the
 * set-up) hands it to the sender, which posts it to the crash server, here a local one. The set-up
 * runs once a process, and the watchdog it posts is lost once its test ends, so the watchdog's
 * test runs first (methods by name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkContextTest {
    @Test
    public void waitingReportReachesTheCrashServer() throws Exception {
        final CountDownLatch received = new CountDownLatch(1);
        final AtomicReference<String> body = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            NetworkClient.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
            init();
            EventReporter.getInstance().report(new JSONObject().put("log", "boom"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue(received.await(10, TimeUnit.SECONDS));
            assertEquals("[{\"log\":\"boom\"}]", body.get());
        } finally {
            server.stop(0);
            NetworkClient.setBaseUrl(null);
        }
    }

    /**
     * A Java crash after the set-up: the crash handler builds its report and sends it to the crash
     * server at once, then passes the crash on.
     */
    @Test
    public void whenAThreadCrashesItsReportReachesTheCrashServer() throws Exception {
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            NetworkClient.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
            init();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("game state lost");
            }, "game-logic");
            crashing.start();
            crashing.join(10000);

            String body = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(body, body.contains("IllegalStateException: game state lost"));
            assertTrue(body, body.contains("game-logic"));
        } finally {
            server.stop(0);
            NetworkClient.setBaseUrl(null);
        }
    }

    private static void init() {
        SdkContext.init(RuntimeEnvironment.getApplication(), new AppInfoProvider() {
            @Override
            public Map<String, Object> collectAppInfo() {
                return new HashMap<>();
            }

            @Override
            public Map<String, Object> getCachedParams() {
                return new HashMap<>();
            }
        }, new AnrReportSwitch() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }
}
