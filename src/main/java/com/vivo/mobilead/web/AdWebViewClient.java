package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.webview.BaseWebView;

/**
 * The web client of the SDK's ad pages: http(s) links load in the page; any other scheme (an app's
 * deep link) is handed to the system. Cookies follow the ad web view's isCookieAccess.
 */
public class AdWebViewClient extends WebViewClient {
    private static final String TAG = "AdWebViewClient";
    private final Context context;
    private final BaseWebView adWebView;

    /** specialVideo, external: kind of ad and page the client serves; the same handling applies to all. */
    public AdWebViewClient(Context context, WebView webView, BaseWebView adWebView, boolean specialVideo, boolean external) {
        this.context = context;
        this.adWebView = adWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, adWebView != null && adWebView.isCookieAccess());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            VADLog.w(TAG, "no app for " + uri.getScheme());
        }
        return true;
    }
}
