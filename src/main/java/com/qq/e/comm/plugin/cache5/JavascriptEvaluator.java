package com.qq.e.comm.plugin.cache5;

import android.webkit.ValueCallback;

/** Runs a script in a page (PluginWebView). */
public interface JavascriptEvaluator {

    void evaluateJs(String script);

    void evaluateJs(String script, ValueCallback<String> callback);
}
