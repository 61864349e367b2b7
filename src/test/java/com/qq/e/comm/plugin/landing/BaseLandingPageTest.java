package com.qq.e.comm.plugin.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebViewClient;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A landing page builds its plugin web view for the ad, loads its url there, hears the page's start and finish
 * through the page's client, and sends back presses to the page's history.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLandingPageTest {

    static class Page extends BaseLandingPage {
        final List<String> events = new ArrayList<>();

        Page(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            events.add("started " + url);
            super.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(String url) {
            events.add("finished " + url);
            super.onPageFinished(url);
        }
    }

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void pageLoadsHearsItsEventsAndGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.NATIVE, new JSONObject(), null);
        Page page = new Page(activity);
        page.bindAdData(ad);
        page.webView = page.createWebView(activity, ad);
        assertNotNull(page.webView);
        // Nothing to go back to without a web view history.
        assertFalse(page.handleBackPress());

        page.loadPage("https://landing.example/page");
        ShadowWebView shadow = Shadows.shadowOf(page.webView.getWebView());
        assertEquals("https://landing.example/page", shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(page.webView.getWebView(), "https://landing.example/page", null);
        client.onPageFinished(page.webView.getWebView(), "https://landing.example/page");
        assertEquals(2, page.events.size());
        assertEquals("started https://landing.example/page", page.events.get(0));
        assertEquals("finished https://landing.example/page", page.events.get(1));

        shadow.setCanGoBack(true);
        assertTrue(page.handleBackPress());
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
