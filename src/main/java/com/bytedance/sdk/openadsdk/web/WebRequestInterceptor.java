package com.bytedance.sdk.openadsdk.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Lets the owner of an ad page see what the page loads: it may answer a request itself (or keep
 * the answer it is given) and is told of each link the page follows.
 */
public interface WebRequestInterceptor {
    WebResourceResponse interceptResponse(WebView view, WebResourceRequest request, WebResourceResponse response);

    void onOverrideUrl(WebView view, String url);
}
