package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Landing pages: the web view of a landing page or end card is set up before it loads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewSetupTest {

    @Test
    public void landingPageSettingsAreApplied() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);

        WebViewSetup.create(context).setSupportMultipleWindows(true).configure(webView);

        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getBlockNetworkImage());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertTrue(settings.supportMultipleWindows());
        assertEquals(View.LAYER_TYPE_HARDWARE, webView.getLayerType());
    }

    @Test
    public void endCardSetupTurnsOffZoomAndHardwareLayer() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);

        WebViewSetup.create(context).setHardwareAccelerated(false).setZoomEnabled(false).configure(webView);

        assertFalse(webView.getSettings().supportZoom());
        assertEquals(View.LAYER_TYPE_NONE, webView.getLayerType());
    }

    @Test
    public void scriptTokenIsReplacedOnlyWhenPresent() {
        assertNull(WebViewSetup.replaceTokenInScript(null, "v"));
        assertNull(WebViewSetup.replaceTokenInScript("no token here", "v"));
        assertNull(WebViewSetup.replaceTokenInScript("no token here", ""));
    }
}
