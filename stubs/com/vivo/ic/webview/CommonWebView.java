// Stand-in for com.vivo.ic.webview.CommonWebView, the web view of vivo's ic webview library bundled in the vivo ad
// SDK (not held by the project): a WebView with JavaScript on, as the SDK's pages and bridges need.
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
