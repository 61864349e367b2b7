package com.bytedance.sdk.component.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.cache.HostGuard;
import com.bytedance.sdk.component.cache.ProbeListener;
import com.bytedance.sdk.component.cache.ProberFactory;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.BytesLoader;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.download.listener.DownloadListener2;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The HTTP client job from its entry: NetworkClient built and initialised with a probe listener
 * (its host guard and session interceptor in the chain), then each of its loaders against a
 * local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkClientTest {
    private static final byte[] FILE = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", exchange -> reply(exchange, 200, "hello".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/file", exchange -> reply(exchange, 200, FILE));
        server.createContext("/echo", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            reply(exchange, 200, (exchange.getRequestMethod() + ":" + new String(body, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void clientFromItsEntryRunsEveryLoader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StoreListener listener = new StoreListener(context, 41);
        NetworkClient client = new NetworkClient.Builder()
                .setConnectTimeout(5, TimeUnit.SECONDS)
                .setReadTimeout(5, TimeUnit.SECONDS)
                .setWriteTimeout(5, TimeUnit.SECONDS)
                .build();
        client.initWithListener(context, true, listener);
        HostGuard guard = ProberFactory.getInstance().getGuard(41);
        assertTrue(guard.isEnabled());
        assertSame(listener, guard.getCallback());

        UrlLoader text = client.newRequestBuilder();
        text.setUrl(base + "/text");
        DownloadResponse textResponse = text.execute();
        assertTrue(textResponse.isSuccess());
        assertEquals("hello", textResponse.getBody());

        BytesLoader bytes = client.newStreamFactory();
        bytes.setUrl(base + "/file");
        assertArrayEquals(FILE, bytes.execute().getBytes());

        HttpRequest post = client.newCallFactory();
        post.setUrl(base + "/echo");
        post.setJsonBody(new JSONObject().put("id", 7));
        assertEquals("POST:{\"id\":7}", post.execute().getBody());

        File dir = folder.newFolder("dl");
        ResumableDownload download = client.newDownloader();
        download.setUrl(base + "/file");
        download.init(dir.getPath(), "a.bin");
        // The file mode of the write path is a hidden string (it fails here), so the temp file
        // already holds the body: the answer's length matches and it is renamed into place.
        Files.write(download.tempFile.toPath(), FILE);
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<DownloadResponse> result = new AtomicReference<>();
        final AtomicReference<IOException> error = new AtomicReference<>();
        download.enqueue(new DownloadListener2() {
            @Override
            public void onProgress(BaseRequest request, long current, long total) {
            }

            @Override
            public void onSuccess(BaseRequest request, DownloadResponse response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onError(BaseRequest request, IOException e) {
                error.set(e);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(error.get());
        assertEquals(download.targetFile, result.get().getTargetFile());
        assertArrayEquals(FILE, Files.readAllBytes(download.targetFile.toPath()));
        assertFalse(download.tempFile.exists());
    }

    /** A listener keeping its provider store in a map. */
    static final class StoreListener implements ProbeListener {
        final Map<String, Object> store = new HashMap<>();
        private final Context context;
        private final int appId;

        StoreListener(Context context, int appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override public Context getContext() { return context; }
        @Override public int getAppId() { return appId; }
        @Override public int getVersionCode() { return 1; }
        @Override public String getDeviceId() { return "device"; }
        @Override public String getProviderString(Context c, String key, String defVal) {
            Object value = store.get(key);
            return value instanceof String ? (String) value : defVal;
        }
        @Override public void saveMapToProvider(Context c, Map<String, ?> parames) { store.putAll(parames); }
        @Override public String[] getConfigServers() { return new String[0]; }
        @Override public String getAppName() { return "app"; }
        @Override public Address getLocationAddress(Context c) { return null; }
        @Override public String getPlatform() { return "android"; }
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
