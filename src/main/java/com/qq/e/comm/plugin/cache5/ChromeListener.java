package com.qq.e.comm.plugin.cache5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * What a PageView's host hears of its page: load start, progress, title, page start/finish, url loads, errors
 * (HTTP errors too) and file choosers. Each host overrides what it needs.
 */
public interface ChromeListener {

    /** PageView.loadUrl was called. */
    default void onPageLoadStart() {
    }

    default void onPageStarted(String url, Bitmap icon) {
    }

    default void onProgressChanged(int progress) {
    }

    default void onReceivedTitle(String title) {
    }

    default void onPageFinished(String url) {
    }

    default void onUrlLoading(String url) {
    }

    default void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    default void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    /** A message the page wrote (its console). */
    default void onReceivedMessage(String message) {
    }

    default boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent) {
        return false;
    }

    default void onOpenFileChooser(ValueCallback<Uri> filePathCallback, Intent intent) {
    }
}
