package com.qq.e.comm.plugin.cache5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.navbar.event.DefaultUriHandler;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.r0.action.ActionInfo;

/**
 * A landing or ad page: the plugin's WebView in a container (the container also takes the page's navigation bar),
 * its JS bridge (EventSink), its WebViewClient (PageViewClient) and WebChromeClient (ChromeClient), which report to
 * the host's ChromeListener. Built by PageViewBuilder.
 */
public class PageView implements JavascriptEvaluator {
    private final FrameLayout container;
    private final PluginWebView webView;
    private final ChromeClient chromeClient = new ChromeClient();
    private final EventSink eventSink;
    private final UrlOpener urlOpener = new UrlOpener();
    private ChromeListener chromeListener;

    PageView(Context context) {
        this.webView = new PluginWebView(context);
        this.container = new FrameLayout(context);
        this.container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.eventSink = new DefaultUriHandler(this);
        this.webView.setJsHandler(eventSink);
        this.chromeClient.setJsHandler(eventSink);
        this.webView.dispatchEvent(chromeClient);
        setPageClient(new PageViewClient());
    }

    PluginWebView getPluginWebView() {
        return webView;
    }

    UrlOpener getUrlOpener() {
        return urlOpener;
    }

    ChromeListener getChromeListener() {
        return chromeListener;
    }

    /** The view to add to a layout: the container holding the WebView. */
    public View getView() {
        return container;
    }

    public WebView getWebView() {
        return webView;
    }

    public EventSink getEventSink() {
        return eventSink;
    }

    public void setChromeListener(ChromeListener listener) {
        this.chromeListener = listener;
        chromeClient.setListener(listener);
    }

    public void setPageClient(PageViewClient client) {
        if (client == null) {
            return;
        }
        client.attach(this);
        webView.setPageClient(client);
    }

    /** Links to other apps open only after the user has touched the page. */
    public void setUserTouched(boolean touched) {
        urlOpener.setEnabled(touched);
    }

    /** A page that is not interactive takes no scroll gestures. */
    public void setInteractive(boolean interactive) {
        if (interactive) {
            webView.setOnTouchListener(null);
            webView.setOnLongClickListener(null);
            webView.setVerticalScrollBarEnabled(true);
        } else {
            webView.disableInteraction();
        }
    }

    public void loadUrl(String url) {
        if (chromeListener != null) {
            chromeListener.onPageLoadStart();
        }
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void handleAction(ActionInfo actionInfo) {
        webView.dispatchAction(actionInfo);
    }

    @Override
    public void evaluateJs(String script) {
        webView.evaluateJs(script);
    }

    @Override
    public void evaluateJs(String script, ValueCallback<String> callback) {
        webView.evaluateJs(script, callback);
    }

    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    public Context getContext() {
        return webView.getContext();
    }

    public void destroy() {
        webView.destroy();
    }
}
