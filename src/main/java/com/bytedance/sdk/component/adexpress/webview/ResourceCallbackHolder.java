package com.bytedance.sdk.component.adexpress.webview;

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
}
