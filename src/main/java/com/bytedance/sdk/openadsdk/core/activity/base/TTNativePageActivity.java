package com.bytedance.sdk.openadsdk.core.activity.base;

import android.webkit.WebViewClient;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeClickHandler;

/**
 * The native landing page of an ad. Its web client never blocks the page's loads. When the page
 * opens one of the SDK's own popups (beforeLaunch ... afterLaunch), the page stays counted as in
 * view: the popup doesn't end the user's visit.
 */
public class TTNativePageActivity extends TTWebPageActivity {
    private boolean launching;

    @Override
    protected WebViewClient createWebViewClient() {
        return new NativeClickHandler(this, model, url, progressListener);
    }

    /** A popup of the SDK is about to cover the page. */
    public void beforeLaunch() {
        launching = true;
    }

    /** The popup was answered or dismissed; the page is the user's again. */
    public void afterLaunch() {
        launching = false;
        if (progressListener != null) {
            progressListener.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (launching && webView != null) {
            // The web view pauses, but the visit goes on.
            super.onPause();
            progressListener.onResume();
            return;
        }
        super.onPause();
    }
}
