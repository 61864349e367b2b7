package com.bytedance.sdk.openadsdk.core.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.tracker.WebProgressListener;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The landing page's JS bridge: the page's set-up registers the ad page's methods, and a call the
 * page script makes (through the bridge's script interface) runs its method and is answered in the
 * page: the page's close call closes the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageBridgeTest {
    /** A name as the string stand-in gives it (the code names the bridge and its calls hidden). */
    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /** The page's close call (CloseHandler's method). */
    public static final String CLOSE = key(32428, 223, 201, 194, 200, 252, 192, 205, 213, 205, 206, 192, 201, 254,
            201, 219, 205, 222, 200);

    /**
     * A call of the page's script to the method (through the bridge's script interface), answered
     * in the page under the callback id; the main looper runs after it.
     */
    public static void callFromPage(WebView web, String method, String callbackId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(key(1727, 246, 250, 236, 245, 236, 253, 205, 214,
                219, 216, 218));
        assertNotNull(bridge);
        JSONObject call = new JSONObject()
                .put(key(26227, 44, 44, 16, 18, 31, 31, 17, 18, 16, 24, 44, 26, 23), callbackId)
                .put(key(46119, 65, 82, 73, 68), method)
                .put(key(14410, 21, 21, 39, 57, 45, 21, 62, 51, 58, 47), "call")
                .put(key(6262, 6, 23, 4, 23, 27, 5), new JSONObject())
                .put(key(65434, 208, 201, 201, 222, 209), "JSSDK");
        bridge.getClass().getMethod("invokeMethod", String.class).invoke(bridge, call.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the landing page of an ad. */
    private static TTWebPageActivity openPage() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        AdInfo ad = new AdInfo();
        ad.setAdId("51");
        Intent intent = TTWebPageActivity.createIntent(RuntimeEnvironment.getApplication(), TTWebPageActivity.class,
                "https://ads.test/land", ad, "feed");
        return Robolectric.buildActivity(TTWebPageActivity.class, intent).setup().get();
    }

    @Test
    public void pageCloseCallClosesThePageAndIsAnswered() throws Exception {
        TTWebPageActivity page = openPage();
        WebView web = page.webView.getWebView();

        callFromPage(web, CLOSE, "cb7");

        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply != null && reply.contains("cb7"));
        assertTrue(page.isFinishing());
    }

    /** The page's event call (AdEventHandler's method) reports the event and is answered. */
    @Test
    public void pageEventCallIsAnswered() throws Exception {
        WebView web = openPage().webView.getWebView();

        callFromPage(web, key(13235, 218, 222, 222, 214, 193, 192, 218, 197, 214, 229, 218, 215, 214, 220, 227,
                210, 212, 214, 241, 210, 208, 216), "cb8");

        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply != null && reply.contains("cb8"));
    }

    /** A failing image of the landing page is no failed load of it: only the page's own failure is reported. */
    @Test
    public void failingResourceIsNotReportedAsAFailedPageLoad() {
        final int[] reports = new int[1];
        AdInfo ad = new AdInfo() {
            @Override
            public String getEventTag() {
                reports[0]++;
                return "feed";
            }
        };
        WebProgressListener listener = new WebProgressListener(ad, openPage().webView).setNeedReport(true);

        listener.onReceivedError(404, "Not Found", "https://ads.test/logo.png", "https://ads.test/land");
        assertEquals(0, reports[0]);
        listener.onReceivedError(-2, "net::ERR_NAME_NOT_RESOLVED", "https://ads.test/land", null);
        assertEquals(1, reports[0]);
    }
}
