package com.bytedance.sdk.openadsdk.core.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A native ad's landing page: a click opens the native page, which fetches the ad's page template
 * (from a local server) and shows its UGeno page over the web page. The template's structural keys
 * are named as the string stand-in gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class NativePageTemplateTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /** Whether a shown text view of the tree (visible down from view) has this text. */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nativeAdsPageShowsItsTemplatePage() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JSONObject text = new JSONObject().put(key(153, 237, 224, 233, 252), "text").put(key(55301, 108, 97), "name")
                .put("text", "Install the game");
        final byte[] template = new JSONObject().put(key(33911, 26, 22, 30, 25, 40, 3, 18, 26, 7, 27, 22, 3, 18), text)
                .toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            exchange.sendResponseHeaders(200, template.length);
            exchange.getResponseBody().write(template);
            exchange.close();
        });
        server.start();
        AdInfo ad = AdModelParser.parse(new JSONObject().put("ad_id", "61").put("native_material", true)
                .put("landing_url", "https://ads.test/land")
                .put("template_id", 5)
                .put("template_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/page"));

        AdClickDispatcher.dispatch(RuntimeEnvironment.getApplication(), "https://ads.test/land", ad, 0, "feed", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTNativePageActivity.class.getName(), started.getComponent().getClassName());

        TTNativePageActivity page = Robolectric.buildActivity(TTNativePageActivity.class, started).setup().get();
        View content = page.findViewById(android.R.id.content);
        DockingAdTest.idleUntil(() -> shows(content, "Install the game"));
        assertTrue(shows(content, "Install the game"));
    }
}
