package com.bytedance.sdk.component.utils;

import android.webkit.WebView;

/** Runs script in a WebView page. */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /** Calls evaluateJavascript; a "javascript:" prefix is dropped. Null views and scripts are ignored. */
    public static void evaluateJs(WebView webView, String script) {
        if (webView == null || script == null || script.isEmpty()) {
            return;
        }
        String code = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        webView.evaluateJavascript(code, null);
    }
}
