package com.bytedance.sdk.component.download.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.http.CallContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The HTTP client's loaders against a local server: text (UrlLoader), bytes (BytesLoader), a POST
 * (HttpRequest) and a download into a file (ResumableDownload).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    private static final byte[] FILE = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private CallContext client;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", exchange -> reply(exchange, 200, "hello".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/missing", exchange -> reply(exchange, 404, "gone".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/file", exchange -> reply(exchange, 200, FILE));
        server.createContext("/echo", exchange -> {
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            reply(exchange, 200, (method + ":" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        client = new CallContext.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS).build();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void loadersFetchTextBytesPostAndFile() throws Exception {
        UrlLoader text = new UrlLoader(client);
        text.setUrl(base + "/text");
        DownloadResponse textResponse = text.execute();
        assertTrue(textResponse.isSuccess());
        assertEquals(200, textResponse.getCode());
        assertEquals("hello", textResponse.getBody());

        BytesLoader bytes = new BytesLoader(client);
        bytes.setUrl(base + "/file");
        assertArrayEquals(FILE, bytes.execute().getBytes());

        HttpRequest post = new HttpRequest(client);
        post.setUrl(base + "/echo");
        post.setJsonBody(new JSONObject().put("id", 7));
        DownloadResponse echoed = post.execute();
        assertEquals("POST:{\"id\":7}", echoed.getBody());

        // A temp file already holding the whole body is renamed into place after the request.
        File dir = folder.newFolder("dl");
        ResumableDownload download = new ResumableDownload(client);
        download.setUrl(base + "/file");
        download.init(dir.getPath(), "a.bin");
        Files.write(download.tempFile.toPath(), FILE);
        DownloadResponse done = download.execute();
        assertEquals(download.targetFile, done.getTargetFile());
        assertArrayEquals(FILE, Files.readAllBytes(download.targetFile.toPath()));
        assertFalse(download.tempFile.exists());
    }

    @Test
    public void errorStatusesAndMissingInputsTakeTheirPaths() throws Exception {
        // A 404 still comes back as a response, with the error body.
        UrlLoader missing = new UrlLoader(client);
        missing.setUrl(base + "/missing");
        DownloadResponse notFound = missing.execute();
        assertFalse(notFound.isSuccess());
        assertEquals(404, notFound.getCode());
        assertEquals("gone", notFound.getBody());

        // BytesLoader gives null for an unsuccessful status.
        BytesLoader bytes = new BytesLoader(client);
        bytes.setUrl(base + "/missing");
        assertNull(bytes.execute());

        // HttpRequest without a body reports code 5000 and sends nothing.
        HttpRequest post = new HttpRequest(client);
        post.setUrl(base + "/echo");
        DownloadResponse noBody = post.execute();
        assertFalse(noBody.isSuccess());
        assertEquals(5000, noBody.getCode());

        // A download whose target is already there answers without a request.
        File dir = folder.newFolder("dl");
        ResumableDownload download = new ResumableDownload(client);
        download.setUrl(base + "/unreachable");
        download.init(dir.getPath(), "b.bin");
        Files.write(download.targetFile.toPath(), FILE);
        DownloadResponse cached = download.execute();
        assertEquals(200, cached.getCode());
        assertEquals(download.targetFile, cached.getTargetFile());
    }

    @Test
    public void asyncLoaderDeliversResponseThenConnectionFailure() throws Exception {
        final AtomicReference<DownloadResponse> response = new AtomicReference<>();
        final AtomicReference<IOException> failure = new AtomicReference<>();
        final CountDownLatch answered = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse r) {
                response.set(r);
                answered.countDown();
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                failure.set(e);
                failed.countDown();
            }
        };
        UrlLoader ok = new UrlLoader(client);
        ok.setUrl(base + "/text");
        ok.enqueue(listener);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("hello", response.get().getBody());

        server.stop(0);
        UrlLoader refused = new UrlLoader(client);
        refused.setUrl(base + "/text");
        refused.enqueue(listener);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertNotNull(failure.get());
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
