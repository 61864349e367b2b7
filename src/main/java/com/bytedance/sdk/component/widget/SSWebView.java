package com.bytedance.sdk.component.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.webview.WebViewHost;

/**
 * The SDK's web view: a frame holding a WebView, with its settings, page and life-cycle calls
 * forwarded, and the page's touches held back while the page asks so. It is the host a JS bridge
 * binds to.
 */
public class SSWebView extends FrameLayout implements WebViewHost {

    /**
     * Told whether the HTML script injection is switched on.
     */
    public interface InjectScriptListener {
        void onInjectHtmlScriptChanged(boolean injectHtmlScript);
    }

    /**
     * Told of the page's visibility changes.
     */
    public interface StateListener {
        void onStateChanged(int visibility);
    }

    private final WebView webView;
    private volatile boolean preventTouchEvent;

    public SSWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public void evaluateScript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void reloadPage() {
        webView.reload();
    }

    /**
     * Tells the page its state (and the data that goes with it) as a DOM event "ssStateChange"
     * whose detail holds both.
     */
    public void notifyState(int state, org.json.JSONObject data) {
        String detail = "{\"state\":" + state + ",\"data\":" + (data == null ? "null" : data.toString()) + "}";
        evaluateScript("window.dispatchEvent(new CustomEvent('ssStateChange',{detail:" + detail + "}));", null);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public String getUserAgentString() {
        return webView.getSettings().getUserAgentString();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    public void setDisplayZoomControls(boolean enabled) {
        webView.getSettings().setDisplayZoomControls(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        webView.getSettings().setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        webView.getSettings().setUseWideViewPort(use);
    }

    public void setDomStorageEnabled(boolean enabled) {
        webView.getSettings().setDomStorageEnabled(enabled);
    }

    public void setAllowFileAccess(boolean allow) {
        webView.getSettings().setAllowFileAccess(allow);
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        webView.getSettings().setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        webView.getSettings().setAllowUniversalAccessFromFileURLs(allow);
    }

    public void setBlockNetworkImage(boolean block) {
        webView.getSettings().setBlockNetworkImage(block);
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        webView.getSettings().setSavePassword(save);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        webView.getSettings().setMediaPlaybackRequiresUserGesture(require);
    }

    public void setMixedContentMode(int mode) {
        webView.getSettings().setMixedContentMode(mode);
    }

    public void pauseWebView() {
        webView.onPause();
    }

    public void resumeWebView() {
        webView.onResume();
    }

    /**
     * Readies the view before a page is loaded or scripted: a pooled view may have been paused.
     */
    public void prepareLoad() {
        webView.onResume();
    }

    /**
     * Readies the view to be pooled for another ad: loading stops and the history goes. The page
     * stays, as the next ad runs its script on it.
     */
    public void resetState() {
        webView.stopLoading();
        webView.clearHistory();
    }

    /**
     * Takes the view out of its parent and destroys the WebView.
     */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeView(webView);
        webView.stopLoading();
        webView.destroy();
    }

    /**
     * While set, touches stop here and don't reach the page.
     */
    public void setIsPreventTouchEvent(boolean prevent) {
        preventTouchEvent = prevent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return preventTouchEvent || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return preventTouchEvent || super.onTouchEvent(event);
    }
}
