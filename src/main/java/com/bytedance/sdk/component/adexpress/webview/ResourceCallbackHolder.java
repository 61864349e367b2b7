package com.bytedance.sdk.component.adexpress.webview;

import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.core.WebViewBridge;

/** The JavaScript interface object kept per view for resource callbacks; its bridge is swapped per use. */
public class ResourceCallbackHolder {
    private volatile WebViewBridge bridge;

    public ResourceCallbackHolder(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    public void setBridge(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    /** The page's bridge call, handed to the bridge of the ad that holds the view. */
    @JavascriptInterface
    public void invokeMethod(String json) {
        WebViewBridge current = bridge;
        if (current != null) {
            current.invokeMethod(json);
        }
    }
}
