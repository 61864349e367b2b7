package com.qq.e.comm.plugin.gdtnativead.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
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

/**
 * The web page laid over a native ad's video loads hidden: it shows only once its page finished, and a load error
 * keeps it hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverWebViewTest {

    private Activity activity;
    private AdRecord ad;

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ad = new AdRecord("app", "pos-1", "name", "trace", AdType.NATIVE, new JSONObject(), null);
    }

    private static WebView webViewOf(WebViewHandle cover) {
        return (WebView) ((android.view.ViewGroup) cover.getView()).getChildAt(0);
    }

    @Test
    public void showsOnlyAfterThePageFinished() {
        WebViewHandle cover = WebViewHandle.create(activity, ad);
        assertEquals(View.INVISIBLE, cover.getView().getVisibility());
        // Still loading: not shown.
        assertFalse(cover.show());
        assertEquals(View.INVISIBLE, cover.getView().getVisibility());

        WebView webView = webViewOf(cover);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "https://cover.example/");
        assertTrue(cover.show());
        assertEquals(View.VISIBLE, cover.getView().getVisibility());
    }

    @Test
    public void loadErrorKeepsItHidden() {
        WebViewHandle cover = WebViewHandle.create(activity, ad);
        WebView webView = webViewOf(cover);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        client.onReceivedError(webView, -2, "failed", "https://cover.example/");
        client.onPageFinished(webView, "https://cover.example/");
        assertFalse(cover.show());
        assertEquals(View.INVISIBLE, cover.getView().getVisibility());
    }
}
