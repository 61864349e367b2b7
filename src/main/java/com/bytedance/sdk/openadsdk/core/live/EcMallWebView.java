package com.bytedance.sdk.openadsdk.core.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The view of an e-commerce live ad in a feed: its live-room page in a web view. The scene (1 in a
 * feed, 6 in a draw feed) is reported with the page's load.
 */
public class EcMallWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public EcMallWebView(Context context, AdInfo adInfo, int scene) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        String url = adInfo == null ? null
                : !TextUtils.isEmpty(adInfo.getLandingUrl()) ? adInfo.getLandingUrl() : adInfo.getTargetUrl();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
            AdEventReporter.reportEventWithValue(adInfo, "ec_mall", "load", String.valueOf(scene));
        }
    }
}
