package com.qq.e.comm.plugin.r0.action;

/**
 * Hears the page commands a PluginWebView hands on (PageView -> PluginWebView.dispatchAction).
 */
public interface WebViewListener {

    void onAction(ActionInfo actionInfo);
}
