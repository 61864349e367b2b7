package com.vivo.mobilead.webview;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;

/**
 * The SDK's web view for ad pages (light components, end cards). isCookieAccess: whether the page
 * may keep third-party cookies (the ad's config decides; AdWebViewClient applies it when a page
 * starts).
 */
public class BaseWebView extends CommonWebView {
    protected boolean isCookieAccess;

    /** realTime: how the page reports its events; the view itself works the same either way. */
    public BaseWebView(Context context, boolean realTime) {
        super(context);
    }

    public boolean isCookieAccess() {
        return isCookieAccess;
    }
}
