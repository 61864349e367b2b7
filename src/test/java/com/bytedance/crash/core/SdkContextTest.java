package com.bytedance.crash.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.crash.core.monitor.BaseTask;
import com.bytedance.filecache.EventListener2;
import com.bytedance.u.f.upload.EventReporter;
import com.bytedance.u.f.upload.NetworkClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The crash monitor from its set-up: a recorded report waits until the watchdog (15 s after the
 * set-up) hands it to the sender, which posts it to the crash server, here a local one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
            SdkContext.init(RuntimeEnvironment.getApplication(), new BaseTask() {
                @Override
                public Map<String, Object> collectAppInfo() {
                    return new HashMap<>();
                }

                @Override
                public Map<String, Object> getCachedParams() {
                    return new HashMap<>();
                }
            }, new EventListener2() {
                @Override
                public boolean isEnabled() {
                    return true;
                }
            });
            EventReporter.getInstance().report(new JSONObject().put("log", "boom"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue(received.await(10, TimeUnit.SECONDS));
            assertEquals("[{\"log\":\"boom\"}]", body.get());
        } finally {
            server.stop(0);
            NetworkClient.setBaseUrl(null);
        }
    }
}
