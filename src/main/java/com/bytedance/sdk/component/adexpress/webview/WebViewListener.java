package com.bytedance.sdk.component.adexpress.webview;

/** The page-side listener a pooled web view is bound to while one ad uses it. */
public interface WebViewListener {
}
