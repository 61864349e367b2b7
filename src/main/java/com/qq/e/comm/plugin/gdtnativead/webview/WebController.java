package com.qq.e.comm.plugin.gdtnativead.webview;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * Load state of one cover web page (AdWebController): what WebViewHolder tells it and asks of it.
 */
interface WebController {

    AdRecord getAdObject();

    void setWebView(WebViewHandle webView);

    /** A load error or failed request for url. */
    void loadUrl(String url);

    /** Starts loading the presenter's page unless it has finished already. */
    void reload();

    /** Whether the page finished loading without error (the view may be shown). */
    boolean tryReload();

    /** The page finished. */
    void refresh();

    void destroy();

    void markDestroyed();
}
