package com.qq.e.comm.plugin.cache5;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.ads.comm.plugin.util.UriUtil;

/**
 * The WebViewClient of a PageView. Page events go to the page's ChromeListener and to the hooks below
 * (onPageFinished, onReceivedError, onReceivedRequest), which hosts override. Links that are not http(s) go to
 * UrlOpener, which opens them in another app only once the user has touched the page.
 */
public class PageViewClient extends WebViewClient {
    private PageView page;

    void attach(PageView page) {
        this.page = page;
    }

    public void onPageFinished(String url) {
        ChromeListener chromeListener = page == null ? null : page.getChromeListener();
        if (chromeListener != null) {
            chromeListener.onPageFinished(url);
        }
    }

    public void onReceivedError(int code, String description, String failingUrl) {
        ChromeListener chromeListener = page == null ? null : page.getChromeListener();
        if (chromeListener != null) {
            chromeListener.onReceivedError(code, description, failingUrl);
        }
    }

    /** An HTTP error answer to one of the page's requests. */
    public void onReceivedRequest(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ChromeListener chromeListener = page == null ? null : page.getChromeListener();
        if (chromeListener != null) {
            chromeListener.onPageStarted(url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        onReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        ChromeListener chromeListener = page == null ? null : page.getChromeListener();
        if (chromeListener != null) {
            chromeListener.onReceivedHttpError(view, request, errorResponse);
        }
        onReceivedRequest(view, request, errorResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ChromeListener chromeListener = page == null ? null : page.getChromeListener();
        if (chromeListener != null) {
            chromeListener.onUrlLoading(url);
        }
        if (url == null || UriUtil.isHttpUrl(url)) {
            return false;
        }
        return page != null && page.getUrlOpener().openUrl(url);
    }
}
