package com.qq.e.comm.plugin.cache5;

/** A page with a history that the NavigationBar steps through (WebView's own methods). */
interface NavigableView {

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();
}
