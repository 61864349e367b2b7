package com.bytedance.sdk.openadsdk.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.bytedance.sdk.component.dispatch.api.Uploader;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.api.BaseTask;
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

/**
 * The ad SDK's start-up (TTAdSdk.init served by AdSdkBootstrap) and its event reporting: an ad
 * event reaches the event log, which posts it to the upload address the settings give (a local
 * server here).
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
        assertEquals("5001", manager.getAppId());
        assertEquals("device-token", manager.getToken());
        assertFalse(ComponentRegistry.isUnavailable(AdSdkBootstrap.LOGGER_NAME));
    }

    @Test
    public void adEventIsPostedToTheUploadAddress() throws Exception {
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch posted = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            posted.countDown();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            TTAdSdk.init(context, config("5001"));
            AppContext.getSettings().setEventUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/events");

            // Under the string stand-in the connectivity service's name is hidden (no network is
            // seen) and the components' built-in sender can't start (its date pattern is hidden):
            // the logger is bound again with the SDK's settings seeing the network and an uploader
            // posting the batch through the SDK's own network side (BaseTask: body, client,
            // address) as that sender would.
            RequestContext logger = ComponentRegistry.getManager(AdSdkBootstrap.LOGGER_NAME).getRequestContext();
            final LogSettings settings = new SdkNetworkConfig() {
                @Override
                public boolean isNetworkAvailable(Context c) {
                    return true;
                }
            };
            ComponentRegistry.create(new BaseTask(context, AdSdkBootstrap.LOGGER_NAME, settings, logger.getCacheConfig(),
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

            AdEventReporter.reportEvent(new AdInfo(), "embeded_ad", "k1_click");

            for (int i = 0; i < 200 && !posted.await(100, TimeUnit.MILLISECONDS); i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            }
            assertEquals(0, posted.getCount());
            // The body carries the batch as Base64 JSON text (the plain transport form).
            JSONObject body = new JSONObject(bodies.get(0));
            StringBuilder batch = new StringBuilder();
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                Object value = body.get(keys.next());
                if (value instanceof String) {
                    batch.append(new String(Base64.decode((String) value, Base64.NO_WRAP), StandardCharsets.UTF_8));
                }
            }
            assertTrue(batch.toString(), batch.toString().contains("k1_click"));
        } finally {
            AppContext.getSettings().setEventUploadUrl(null);
            server.stop(0);
        }
    }
}
