package com.bytedance.sdk.openadsdk.core.network;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** A config request (RequestUtils.requestString) whose answer is not JSON ends in onError. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void bodyThatIsNotJsonEndsInOnError() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        final byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final AtomicInteger errors = new AtomicInteger();
        final AtomicInteger successes = new AtomicInteger();

        RequestUtils.requestString("http://127.0.0.1:" + server.getAddress().getPort() + "/config",
                new RequestUtils.ResultCallback() {
                    @Override
                    public void onError(int netCode, String msg) {
                        errors.incrementAndGet();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        successes.incrementAndGet();
                    }
                });
        DockingAdTest.idleUntil(() -> errors.get() + successes.get() > 0);

        assertEquals(1, errors.get());
        assertEquals(0, successes.get());
    }
}
