package com.qq.e.comm.plugin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's request path: RequestExecutor runs a request through its handler chain
 * (HttpUrlConnectionClient) against a local server and reports to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private HttpServer server;
    private final AtomicReference<String> seenHeader = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> {
            seenHeader.set(exchange.getRequestHeaders().getFirst("X-Test"));
            byte[] body = "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getWithQueryReachesServerAndCallbackReadsBody() throws Exception {
        HttpRequest2 request = new HttpRequest(url("/ad"), HttpRequest2.HttpMethod.GET, null);
        request.addQueryParam("posid", "1");
        request.addHeader("X-Test", "yes");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger status = new AtomicInteger();
        final AtomicReference<String> body = new AtomicReference<>();
        RequestExecutor.getInstance().execute(request, HttpConstants.DEFAULT, new HttpCallback() {
            @Override
            public void onResponse(HttpRequest2 sent, HttpResponse2 response) {
                status.set(response.getStatusCode());
                try {
                    // The body's charset name is a hidden string, so the test decodes the bytes.
                    body.set(new String(response.getBody(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    body.set("error " + e);
                }
                done.countDown();
            }

            @Override
            public void handleError(HttpRequest2 sent, Exception e) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(200, status.get());
        assertEquals("{\"ret\":0}", body.get());
        assertEquals("yes", seenHeader.get());
    }

    @Test
    public void refusedConnectionIsMappedToItsErrorFlag() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpRequest2 request = new HttpRequest("http://127.0.0.1:" + closedPort + "/ad", HttpRequest2.HttpMethod.POST, "a=1".getBytes(StandardCharsets.UTF_8));
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger flag = new AtomicInteger();
        final AtomicReference<HttpResponse2> response = new AtomicReference<>();
        RequestExecutor.getInstance().execute(request, HttpConstants.NON_WEB, new NetworkErrorHandler() {
            @Override
            public void onRequestError(HttpRequest2 sent, int errorFlag, Exception e) {
                flag.set(errorFlag);
                done.countDown();
            }

            @Override
            public void onResponse(HttpRequest2 sent, HttpResponse2 r) {
                response.set(r);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(response.get());
        assertEquals(3001, flag.get());
    }
}
