package com.bytedance.sdk.component.network.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.component.cache.database.DatabaseProvider;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.dispatch.api.UploadCallback;
import com.bytedance.sdk.component.dispatch.api.Uploader;
import com.bytedance.sdk.component.network.api.EventLoggerConfig;
import com.bytedance.sdk.component.report.impl.dispatch.worker.ReportResult;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.bytedance.sdk.component.report.api.net.ResultCallback;
import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The event-log job from its entry: a logger registered in ComponentRegistry takes events, its
 * dispatch thread keeps them (memory queue; the SQLite stores run too, on the database the
 * DatabaseProvider opens, and fail on its hidden SQL), batches them after the idle delay and hands
 * the batch to the app's upload, which posts it to a local server; the outcome comes back to the
 * app's network side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLogPipelineTest {
    // The key the built-in sender looks its logger up by.
    private static final String KEY = decrypt_string.decrypt(new int[]{62176, 131, 147, 138});

    private HttpServer server;
    private String base;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/batch", exchange -> {
            bodies.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eventsAreQueuedBatchedAndPosted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppNetwork network = new AppNetwork(base + "/batch", 2);
        final AppSettings settings = new AppSettings(network);
        ComponentRegistry.create(new EventLoggerConfig(context, KEY, settings, DatabaseProvider.INSTANCE, false,
                IntRange.of(1, 10), IntRange.of(1, 10), IntRange.of(1, 10)) {
            // The app's own upload: the built-in sender can't start under the string stand-in
            // (its date pattern is a hidden string), so batches go through this hook.
            @Override
            public Uploader getUploader() {
                return new Uploader() {
                    @Override
                    public void upload(List<CacheItem> items, UploadCallback callback) {
                        RequestBuilder request = network.newRequestBuilder();
                        request.setUrl(network.getBatchUrl());
                        request.addHeader("User-Agent", settings.getHeaderValue());
                        request.setBody("application/json", network.toPlainBody(network.buildRoot(items, false))
                                .toString().getBytes(StandardCharsets.UTF_8));
                        ResponseInfo response = request.execute();
                        callback.onResult(new ReportResult(response.isSuccessful(), response.getCode(),
                                response.getMessage(), false, null));
                    }
                };
            }
        });
        assertTrue(!ComponentRegistry.isUnavailable(KEY));

        ComponentRegistry.load(event("e-1", "click"), KEY);
        ComponentRegistry.load(event("e-2", "show"), KEY);

        // The dispatch thread sends a batch after an idle delay on the (paused) system clock:
        // move the clock on until the batch's outcome arrives.
        for (int i = 0; i < 200 && !network.done.await(100, TimeUnit.MILLISECONDS); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        }
        assertEquals(0, network.done.getCount());
        String posted = String.join("\n", bodies);
        assertTrue(posted, posted.contains("e-1") && posted.contains("click"));
        assertTrue(posted, posted.contains("e-2") && posted.contains("show"));
        assertEquals(Collections.singletonList(200), network.codes());
    }

    /** A normal-priority event (type 0, category 2). */
    private static CacheItem event(String id, String name) throws Exception {
        CacheItem item = new com.bytedance.sdk.component.log.core.model.item.CacheItem(id,
                new JSONObject().put("event", name).put("id", id));
        item.setFlag((byte) 0);
        item.setType((byte) 2);
        return item;
    }

    /** The app's settings: everything on, work run on the calling thread. */
    static final class AppSettings implements LogSettings {
        private final NetworkInfo2 network;
        private final Executor direct = Runnable::run;

        AppSettings(NetworkInfo2 network) {
            this.network = network;
        }

        @Override public boolean isEnabled() { return true; }
        @Override public int getType() { return 0; }
        @Override public boolean isMainProcess() { return true; }
        @Override public Executor getExecutor() { return direct; }
        @Override public Executor getPriorityExecutor() { return direct; }
        @Override public boolean isNetworkAvailable(Context context) { return true; }
        @Override public boolean isQueueEnabled(Context context) { return true; }
        @Override public boolean isDebugEnabled() { return false; }
        @Override public boolean isTraceEnabled() { return false; }
        @Override public boolean isStatsEnabled() { return true; }
        @Override public String getTag() { return "events"; }
        @Override public String getSettingValue() { return null; }
        @Override public NetworkInfo2 getNetworkInfo() { return network; }
        @Override public Policy getPolicy() { return null; }
        @Override public Config getConfig() { return null; }
        @Override public String getHeaderValue() { return "test-agent"; }
        @Override public String encode(String content) { return content; }
        @Override public String decode(String content) { return content; }
        @Override public RequestBuilder createRequest() { return network.newRequestBuilder(); }
        @Override public CacheItem createItem(JSONObject json) { return null; }
        @Override public void prepare() { }
        @Override public void onRequestFinished(boolean success, int code, String message, String url, long time) { }
        @Override public void setLastRequestSuccess(boolean success) { }
        @Override public int getUrlMode() { return 0; }
    }

    /** The app's network side: a JSON body of the events' payloads, posted with the SDK's HttpRequest. */
    static final class AppNetwork implements NetworkInfo2 {
        private final String url;
        private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        private int expectedEvents;
        final CountDownLatch done = new CountDownLatch(1);

        AppNetwork(String url, int expectedEvents) {
            this.url = url;
            this.expectedEvents = expectedEvents;
        }

        List<Integer> codes() {
            synchronized (codes) {
                return new ArrayList<>(new java.util.LinkedHashSet<>(codes));
            }
        }

        @Override public String getBatchUrl() { return url; }
        @Override public String getSingleUrl() { return url; }
        @Override public String getBackupUrl() { return null; }
        @Override public boolean isBackupEnabled() { return false; }
        @Override public int getJsonVersion() { return 1; }
        @Override public JSONObject buildRoot(List<CacheItem> items, boolean markerPresent) {
            JSONArray events = new JSONArray();
            for (CacheItem item : items) {
                events.put(item.getId() + ":" + item.getJson());
            }
            try {
                return new JSONObject().put("events", events);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public byte[] encodeBody(JSONObject root, int jsonVersion) { return null; }
        @Override public byte[] encodeSingle(JSONObject json, int jsonVersion) { return null; }
        @Override public JSONObject toPlainBody(JSONObject root) { return root; }
        @Override public JSONObject getExtraConfig() { return null; }
        @Override public String getInfoValue() { return null; }
        @Override public boolean isUploadEnabled() { return true; }

        @Override public synchronized void onResult(int code, List<CacheItem> items) {
            codes.add(code);
            expectedEvents -= items.size();
            if (expectedEvents <= 0) {
                done.countDown();
            }
        }

        @Override public RequestBuilder newRequestBuilder() {
            final HttpRequest request = new HttpRequest(new CallContext.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build());
            return new RequestBuilder() {
                @Override public void setUrl(String u) { request.setUrl(u); }
                @Override public void addHeader(String name, String value) { request.putHeader(name, value); }
                @Override public void setBody(String contentType, byte[] body) {
                    request.setBytesBody("application/json", body);
                }
                @Override public void setStringBody(String body) { request.setStringBody(body); }
                @Override public ResponseInfo execute() {
                    final DownloadResponse r = request.execute();
                    return r == null ? null : new ResponseInfo() {
                        @Override public boolean isSuccessful() { return r.isSuccess(); }
                        @Override public int getCode() { return r.getCode(); }
                        @Override public String getMessage() { return r.getMessage(); }
                        @Override public String getBody() { return r.getBody(); }
                        @Override public Map<String, String> getHeaders() { return r.getHeaders(); }
                    };
                }
                @Override public void enqueue(ResultCallback callback) {
                    throw new UnsupportedOperationException();
                }
            };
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
