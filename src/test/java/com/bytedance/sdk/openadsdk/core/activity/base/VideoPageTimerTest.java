package com.bytedance.sdk.openadsdk.core.activity.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A video ad's landing page: a timer the page script asks for (the bridge's timer method) waits
 * for the page's video, and is answered once the video is prepared.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTimerTest {
    /** A name as the string stand-in gives it (the code names the bridge and its calls hidden). */
    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /** Opens the landing page of a video ad. */
    private static TTVideoWebPageActivity openVideoPage() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The ad's video block: its URL under the hidden name AdSettings2.getVideoUrl reads (through the stand-in).
        JSONObject video = new JSONObject()
                .put(key(10959, 185, 166, 171, 170, 160, 144, 186, 189, 163), "http://127.0.0.1:1/v.mp4");
        AdInfo ad = AdModelParser.parse(new JSONObject().put("ad_id", "71")
                .put(key(27492, 18, 13, 0, 1, 11), video));
        Intent intent = TTWebPageActivity.createIntent(RuntimeEnvironment.getApplication(),
                TTVideoWebPageActivity.class, "https://ads.test/land", ad, "feed");
        return Robolectric.buildActivity(TTVideoWebPageActivity.class, intent).setup().get();
    }

    /** The page's timer call (TimerHandler's method) with the given params; the main looper runs after it. */
    private static void callTimer(WebView web, JSONObject params, String callbackId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(key(1727, 246, 250, 236, 245, 236, 253, 205, 214,
                219, 216, 218));
        JSONObject call = new JSONObject()
                .put(key(26227, 44, 44, 16, 18, 31, 31, 17, 18, 16, 24, 44, 26, 23), callbackId)
                .put(key(46119, 65, 82, 73, 68), key(37975, 37, 50, 38, 34, 50, 36, 35, 1, 62, 51, 50, 56, 19, 50,
                        59, 54, 46, 20, 54, 59, 59, 53, 54, 52, 60))
                .put(key(14410, 21, 21, 39, 57, 45, 21, 62, 51, 58, 47), "call")
                .put(key(6262, 6, 23, 4, 23, 27, 5), params)
                .put(key(65434, 208, 201, 201, 222, 209), "JSSDK");
        bridge.getClass().getMethod("invokeMethod", String.class).invoke(bridge, call.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timerWaitsForTheVideoAndIsAnsweredOnceItIsReady() throws Exception {
        TTVideoWebPageActivity page = openVideoPage();
        assertNotNull(page.videoView);
        WebView web = page.webView.getWebView();

        // A delay of 0.
        callTimer(web, new JSONObject().put(key(27869, 185, 184, 177, 188, 164), 0), "cb9");
        String before = shadowOf(web).getLastEvaluatedJavascript();
        assertFalse(before, before != null && before.contains("cb9"));

        shadowOf(page.videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();

        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply != null && reply.contains("cb9"));
    }

    /** A timer call without a delay sets no timer and is answered at once. */
    @Test
    public void timerWithoutADelayIsAnsweredAtOnce() throws Exception {
        WebView web = openVideoPage().webView.getWebView();

        callTimer(web, new JSONObject(), "cb7");

        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(reply), reply != null && reply.contains("cb7"));
    }
}
