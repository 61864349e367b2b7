package com.qq.e.comm.plugin.remoteconfig.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qq.e.comm.plugin.loader.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Remote config fetch: the task reads the page at the URL it is given and hands the body with a
 * status to its callback. The connectivity service's name is hidden, so no service is found and
 * the task reads over the default connection with status 5.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFetchTaskTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"interval\":30}".getBytes(StandardCharsets.UTF_8);
            // the task takes the text's charset from this header
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void fetchesThePageAndReportsBodyWithStatus() throws Exception {
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";

        new HttpFetchTask(url, new HttpFetchTask.ResultCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                result.set(jsonObject);
            }
        }).run();

        assertEquals(1, hits.get());
        assertNotNull(result.get());
        String body = null;
        JSONObject status = null;
        for (Iterator<String> it = result.get().keys(); it.hasNext(); ) {
            Object value = result.get().get(it.next());
            if (value instanceof JSONObject) {
                status = (JSONObject) value;
            } else {
                body = String.valueOf(value);
            }
        }
        assertEquals("{\"interval\":30}", body);
        assertNotNull(status);
        assertEquals(true, status.toString().contains(":5"));
    }

    @Test
    public void aContentEncodingIsNotTakenForTheCharset() throws Exception {
        server.createContext("/identity", exchange -> {
            byte[] body = "interval 60".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Encoding", "identity");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        new HttpFetchTask("http://127.0.0.1:" + server.getAddress().getPort() + "/identity",
                new HttpFetchTask.ResultCallback() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        result.set(jsonObject);
                    }
                }).run();

        assertEquals(true, result.get().toString().contains("interval 60"));
    }

    @Test
    public void malformedUrlGivesStatusOneWithoutRequest() throws Exception {
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        new HttpFetchTask("no url", new HttpFetchTask.ResultCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                result.set(jsonObject);
            }
        }).run();

        assertEquals(0, hits.get());
        assertNotNull(result.get());
        assertEquals(true, result.get().toString().contains(":1"));
    }
}
