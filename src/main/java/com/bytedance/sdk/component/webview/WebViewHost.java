package com.bytedance.sdk.component.webview;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * The web view a bridge lives in: the page URL, its views, the script interface and script
 * evaluation.
 */
public interface WebViewHost {
    String getUrl();

    View getView();

    View getWebView();

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void evaluateScript(String script, ValueCallback<String> callback);

    void loadUrl(String url);
}
