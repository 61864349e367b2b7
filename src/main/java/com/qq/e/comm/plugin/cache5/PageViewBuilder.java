package com.qq.e.comm.plugin.cache5;

import android.content.Context;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * Builds a PageView: for an ad (its reports name the ad) and, for a full landing page, with page scaling and the
 * page's navigation bar.
 */
public class PageViewBuilder {
    /** Whether a WebView could be built in this process (read by the ad request statistics). */
    private static volatile boolean available;

    private final Context context;
    private final AdRecord adInfo;
    private final boolean landingPage;

    public PageViewBuilder(Context context) {
        this(context, null, false);
    }

    public PageViewBuilder(Context context, AdRecord adInfo) {
        this(context, adInfo, false);
    }

    public PageViewBuilder(Context context, AdRecord adInfo, boolean landingPage) {
        this.context = context;
        this.adInfo = adInfo;
        this.landingPage = landingPage;
    }

    public static boolean isAvailable() {
        return available;
    }

    public PageView build() {
        PageView pageView = new PageView(context);
        available = true;
        PluginWebView webView = pageView.getPluginWebView();
        webView.applyWebSettings(landingPage);
        webView.enableScrollHelper(landingPage);
        if (adInfo != null) {
            pageView.getUrlOpener().setReporter(adInfo);
        }
        return pageView;
    }
}
