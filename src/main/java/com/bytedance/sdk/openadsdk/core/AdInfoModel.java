package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import java.lang.ref.WeakReference;

/**
 * The native side of an ad page's JS bridge. The handlers in core/jsbridge and dr/jsbridge hold
 * it and pass the page's calls on: closing goes to the owner's close listener, a refresh reloads
 * the page, and the page's visibility state is kept for the page to read back.
 */
public class AdInfoModel {
    private final WeakReference<Context> contextRef;
    private WeakReference<SSWebView> webViewRef;
    private CloseListener closeListener;
    private int state;

    public AdInfoModel(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public AdInfoModel setWebView(SSWebView webView) {
        this.webViewRef = new WeakReference<>(webView);
        return this;
    }

    public AdInfoModel setCloseListener(CloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * Without a close listener the call does nothing.
     */
    public void close() {
        CloseListener listener = closeListener;
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Reloads the page; does nothing once the web view is gone.
     */
    public void refresh() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView != null) {
            webView.reloadPage();
        }
    }

    public void onStateChanged(int visibility) {
        this.state = visibility;
    }

    public int getState() {
        return state;
    }
}
