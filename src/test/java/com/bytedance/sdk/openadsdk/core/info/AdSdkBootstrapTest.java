package com.bytedance.sdk.openadsdk.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.bytedance.sdk.component.dispatch.api.Uploader;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.api.EventLoggerConfig;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.bytedance.sdk.component.report.impl.dispatch.worker.ReportResult;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportEvent;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ad SDK's start-up (TTAdSdk.init served by AdSdkBootstrap) and its event reporting: an ad
 * event, and the device report's user record after the settings fetch, reach the event log, which
 * posts them to the upload address the settings give (a local server here).
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBootstrapTest {
    private static TTAdConfig config(String appId) {
        return new TTAdConfig.Builder().appId(appId).appName("game").token("device-token").build();
    }

    @Test
    public void startUpInitialisesTheSdkAndItsEventLog() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(TTAdSdk.init(context, config(null)));

        assertTrue(TTAdSdk.init(context, config("5001")));
        AdSdkManager manager = AdSdkManager.getInstance();
        assertTrue(manager.isInitialized());
        assertTrue(manager.isReady(context));
        assertEquals("5001", manager.getAppId());
        assertEquals("5001", manager.getInitInfo().optString("app_id"));
        assertEquals("device-token", manager.getToken());
        assertFalse(ComponentRegistry.isUnavailable(AdSdkBootstrap.LOGGER_NAME));
        // the security token is made at start-up
        assertNotNull(com.bytedance.sdk.openadsdk.u.u.u.u());
        // and the video cache module is set up with the app
        assertSame(context, com.bykv.vk.openvk.component.video.api.AppContext.getContext());
    }

    /**
     * After the settings fetch (whose answer turns the device report on) the device report runs
     * and its user record reaches the event upload.
     */
    @Test
    public void deviceUserRecordReachesTheEventUpload() throws Exception {
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/settings", exchange -> answer(exchange, "{\"device_report\":true}"));
        server.createContext("/events", exchange -> {
            try {
                bodies.add(batchOf(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (org.json.JSONException e) {
                bodies.add(e.toString());
            }
            answer(exchange, "{}");
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context context = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field once = com.bytedance.sdk.openadsdk.core.ag.it.SdkSettingsChannel.class.getDeclaredField("fetched");
        once.setAccessible(true);
        try {
            TTAdSdk.init(context, config("5001"));
            bindLocalUploader(context);
            // the settings fetch runs once a process: let the first run end, then start over
            AtomicBoolean fetched = (AtomicBoolean) once.get(com.bytedance.sdk.openadsdk.core.ag.it.SdkSettingsChannel.getInstance());
            DockingAdTest.idleUntil(fetched::get);
            AppContext.getSettings().setConfigUrl(base + "/settings");
            AppContext.getSettings().setEventUploadUrl(base + "/events");
            fetched.set(false);

            TTAdSdk.init(context, config("5001"));

            // the user record's type, as the string stand-in gives it
            String userRecord = decrypt_string.decrypt(new int[]{57372, 105, 125, 117, 120, 67, 117, 114, 122, 115});
            for (int i = 0; i < 200 && !String.valueOf(bodies).contains(userRecord); i++) {
                Thread.sleep(50);
                ShadowSystemClock.advanceBy(Duration.ofMillis(250));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertTrue(String.valueOf(bodies), String.valueOf(bodies).contains(userRecord));
        } finally {
            AppContext.getSettings().clear();
            AppContext.getSettings().setConfigUrl(null);
            AppContext.getSettings().setEventUploadUrl(null);
            server.stop(0);
        }
    }

    private static void answer(HttpExchange exchange, String text) throws java.io.IOException {
        byte[] answer = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The batch a posted body carries (as Base64 JSON text, the plain transport form). */
    private static String batchOf(String body) throws org.json.JSONException {
        JSONObject json = new JSONObject(body);
        StringBuilder batch = new StringBuilder();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            Object value = json.get(keys.next());
            if (value instanceof String) {
                batch.append(new String(Base64.decode((String) value, Base64.NO_WRAP), StandardCharsets.UTF_8));
            }
        }
        return batch.toString();
    }

    /**
     * Under the string stand-in the connectivity service's name is hidden (no network is seen) and
     * the components' built-in sender can't start (its date pattern is hidden): the logger is bound
     * again with the SDK's settings seeing the network and an uploader posting the batch through
     * the SDK's own network side (EventUploadConfig: body, client, address) as that sender would.
     */
    private static void bindLocalUploader(Context context) {
        RequestContext logger = ComponentRegistry.getManager(AdSdkBootstrap.LOGGER_NAME).getRequestContext();
        final LogSettings settings = new SdkNetworkConfig() {
            @Override
            public boolean isNetworkAvailable(Context c) {
                return true;
            }
        };
        ComponentRegistry.create(new EventLoggerConfig(context, AdSdkBootstrap.LOGGER_NAME, settings, logger.getCacheConfig(),
                false, logger.getDefaultRange(), logger.getPrimaryRange(), logger.getQuinaryRange()) {
            @Override
            public Uploader getUploader() {
                return (items, callback) -> {
                    NetworkInfo2 network = settings.getNetworkInfo();
                    RequestBuilder request = network.newRequestBuilder();
                    request.setUrl(network.getBatchUrl());
                    request.setBody("application/json", network.toPlainBody(network.buildRoot(items, false))
                            .toString().getBytes(StandardCharsets.UTF_8));
                    ResponseInfo response = request.execute();
                    callback.onResult(new ReportResult(response != null && response.isSuccessful(),
                            response == null ? -1 : response.getCode(), null, false, null));
                };
            }
        });
    }

    @Test
    public void adEventIsPostedToTheUploadAddress() throws Exception {
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch posted = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, "{}");
            posted.countDown();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            TTAdSdk.init(context, config("5001"));
            AppContext.getSettings().setEventUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/events");

            bindLocalUploader(context);

            AdEventReporter.reportEvent(new AdInfo(), "embeded_ad", "k1_click");

            for (int i = 0; i < 200 && !posted.await(100, TimeUnit.MILLISECONDS); i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            }
            assertEquals(0, posted.getCount());
            String batch = batchOf(bodies.get(0));
            assertTrue(batch, batch.contains("k1_click"));
        } finally {
            AppContext.getSettings().setEventUploadUrl(null);
            server.stop(0);
        }
    }

    /** An ad load's error report keeps its type and carries the slot id it was asked for. */
    @Test
    public void errorReportKeepsItsTypeAndTheSlotId() throws Exception {
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            try {
                bodies.add(batchOf(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (org.json.JSONException e) {
                bodies.add(e.toString());
            }
            answer(exchange, "{}");
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            TTAdSdk.init(context, config("5001"));
            AppContext.getSettings().setEventUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/events");
            bindLocalUploader(context);

            ReportEvent event = new ReportEvent();
            event.setCode(-3);
            event.setMaterial(new AdSlotConfig.Builder().setCodeId("90417").build());
            ReportEvent.report(event);

            String type = decrypt_string.decrypt(new int[]{52602, 8, 30, 37, 25, 22, 19, 31, 20, 14, 37, 25, 15, 9, 14, 21, 23, 37, 31, 8, 8, 21, 8});
            for (int i = 0; i < 200 && !String.valueOf(bodies).contains("90417"); i++) {
                Thread.sleep(50);
                ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            }
            assertTrue(String.valueOf(bodies), String.valueOf(bodies).contains("90417"));
            assertTrue(String.valueOf(bodies), String.valueOf(bodies).contains(type));
        } finally {
            AppContext.getSettings().setEventUploadUrl(null);
            server.stop(0);
        }
    }
}
