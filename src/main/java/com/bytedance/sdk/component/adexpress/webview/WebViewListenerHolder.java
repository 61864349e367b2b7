package com.bytedance.sdk.component.adexpress.webview;

/**
 * The JavaScript interface object registered once per pooled view; the listener it hands on to is
 * swapped as the view passes from ad to ad, and cleared when the view is pooled.
 */
public class WebViewListenerHolder {
    private volatile WebViewListener listener;

    public WebViewListenerHolder(WebViewListener listener) {
        this.listener = listener;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }
}
