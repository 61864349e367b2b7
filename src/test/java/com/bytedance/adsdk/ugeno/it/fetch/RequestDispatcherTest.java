package com.bytedance.adsdk.ugeno.it.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * UGeno's prefetch: an action node with a URL is requested (its params as the JSON body) before the
 * host handles it. The template's minimum version and the node's URL key are hidden strings: the
 * stand-in's values for the same arrays are used.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    @Test
    public void prefetchUrlIsRequested() throws Exception {
        final CountDownLatch received = new CountDownLatch(1);
        final AtomicReference<String> request = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/prefetch", exchange -> {
            request.set(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            RequestDispatcher dispatcher = new RequestDispatcher(null);
            dispatcher.setExtraParams(new JSONObject().put("slot", "a1"));
            dispatcher.setVersion(decrypt_string.decrypt(new int[]{816, 3}));
            TreeNode node = new TreeNode();
            node.setJson(new JSONObject().put(decrypt_string.decrypt(new int[]{8569, 13, 0, 9, 28}),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/prefetch"));

            dispatcher.handle(node, null, null);

            assertTrue(received.await(10, TimeUnit.SECONDS));
            assertEquals("POST {\"slot\":\"a1\"}", request.get());
        } finally {
            server.stop(0);
        }
    }
}
