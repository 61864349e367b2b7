package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.SSWebView;

/**
 * Takes an ad page's web view out of its page before the view is released.
 */
public final class WebViewRecycler {
    private WebViewRecycler() {
    }

    /** Removes the web view from its parent when it is shown in this activity. */
    public static void detach(Activity activity, SSWebView webView) {
        if (webView == null || activity == null || webView.getContext() != activity) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /** Stops the page and clears its history. */
    public static void clear(SSWebView webView) {
        if (webView != null) {
            webView.resetState();
        }
    }
}
