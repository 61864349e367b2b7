package com.bytedance.sdk.openadsdk.core.ag.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings fetch posts its request to the settings address (a local server here) and the
 * settings it gets back are what SettingsManager answers; a failed answer changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {

    @Test
    public void answerOfTheSettingsServerBecomesTheSettings() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        final int[] status = {500};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/settings", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"max_concurrency\":4,\"type_enabled\":{\"5\":false}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        SettingsManager settings = AppContext.getSettings();
        try {
            Context context = RuntimeEnvironment.getApplication();
            AppContext.setContext(context);
            AdSdkManager.getInstance().init(new TTAdConfig.Builder().appId("5001").appName("game").build());
            settings.setConfigUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/settings");

            // a server error leaves the defaults
            SdkSettingsChannel.getInstance().fetch(context);
            assertEquals(1, requests.size());
            assertTrue(requests.get(0), requests.get(0).contains(SdkVersion.VERSION));
            assertEquals(0, settings.getMaxConcurrency());
            assertTrue(settings.isTypeEnabled("5"));
            assertFalse(SettingsManager.isRecentlyUpdated());

            status[0] = 200;
            SdkSettingsChannel.getInstance().fetch(context);
            assertEquals(2, requests.size());
            assertEquals(4, settings.getMaxConcurrency());
            assertFalse(settings.isTypeEnabled("5"));
            assertTrue(settings.isTypeEnabled("7"));
            assertTrue(SettingsManager.isRecentlyUpdated());

            settings.clear();
            assertEquals(0, settings.getMaxConcurrency());
            assertTrue(settings.isTypeEnabled("5"));
        } finally {
            settings.clear();
            settings.setConfigUrl(null);
            server.stop(0);
        }
    }
}
