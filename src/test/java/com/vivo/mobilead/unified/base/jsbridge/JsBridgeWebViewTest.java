package com.vivo.mobilead.unified.base.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's H5 page (its end card info: the page's address and the data it asks for) in the JS
 * bridge web view: the page's calls reach the JsBridge the view registers for it; the ad's data
 * goes back into the page, and closing the page releases the host's video bridge. The ad model's
 * keys and the bridge's name are hidden strings, named with the arrays the code uses.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebViewTest {

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    @Test
    public void thePagesCallsReachTheBridgeAndAreAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = new AdItem(new JSONObject()
                .put(key(18506, 41, 37, 36, 44, 35, 45), new JSONObject())
                .put(key(769, 100, 96, 114, 120, 81, 109, 96, 120, 96, 99, 109, 100), new JSONObject()
                        .put(key(45193, 236, 231, 253, 251, 240), "http://127.0.0.1:1/card.html")
                        .put("data", "{\"title\":\"Game\"}")));
        JsBridgeWebView page = new JsBridgeWebView(activity, false);
        final List<String> video = new ArrayList<>();
        page.setJSVideoBridge(new JsBridgeWebView.VideoBridgeListener() {
            @Override public void play() { video.add("play"); }
            @Override public void pause() { video.add("pause"); }
            @Override public void release() { video.add("release"); }
            @Override public void seekTo(int seconds) { video.add("seek"); }
        });
        page.loadComponent(item, null, "media");
        assertEquals("http://127.0.0.1:1/card.html", shadowOf(page).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface(
                key(49184, 78, 65, 84, 73, 86, 69, 103, 76, 79, 66, 65, 76));
        bridge.getAdsData("{}");
        bridge.closeWebview("{}");
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"title\":\"Game\""));
        assertEquals(List.of("release"), video);
    }
}
