/*
 * Wraps a PageView as the web view handle that an ad controller drives. The constructor registers
 * a JS bridge for the ad record, installs a page client, makes the background transparent and
 * hides the view. Page errors and intercepted requests are routed to controller.loadUrl, and page
 * finishes to controller.refresh. Bridge events are forwarded to the callback given to
 * setCallback. show asks the controller whether the page may appear and then makes it visible,
 * while dismiss fades it out and hides it again.
 */
package com.qq.e.comm.plugin.gdtnativead.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewClient;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.gdtnativead.webview.WebViewHandle.DownloadCallback;

class WebViewHolder implements WebViewHandle {
    private final WebController controller;
    private final PageView webWrapper;
    private DownloadCallback callback;
    private ObjectAnimator animator;
    /**
     * Records whether show made the view visible; dismiss does nothing while it is false.
     */
    private boolean visible;

    public WebViewHolder(WebController controller, PageView webWrapper) {
        this.controller = controller;
        this.webWrapper = webWrapper;
        registerJsBridge(controller);
    }

    /**
     * Without an event sink no bridge is registered, so close and event messages from the page
     * never arrive.
     */
    private void bindBridge(AdRecord adObject) {
        EventSink eventSink = webWrapper.getEventSink();
        if (null == eventSink) return;
        // Bridge callbacks go through notifyClose and dispatchEvent, which read the current
        // callback at call time, so setCallback may be called after construction.
        JsBridge jsInterface = new JsBridge(adObject, new DownloadCallback() {
            @Override
            public void onClose() {
                notifyClose();
            }


            @Override
            public void onEvent(View view, String key) {
                dispatchEvent(view, key);
            }

        });

        eventSink.registerHandler(decrypt_string.decrypt(new int[]{39654, 144, 143, 130, 131, 137, 181, 131, 148, 144, 143, 133, 131}), jsInterface);
    }

    private void registerJsBridge(WebController controller) {
        bindBridge(controller.getAdObject());

        setWebViewClient();

        View webView = getView();
        if (webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        hideView();
    }

    private void hideView() {
        View webView = getView();
        if (webView != null) webView.setVisibility(View.INVISIBLE);
        visible = false;

    }

    private void setWebViewClient() {
        webWrapper.setPageClient(new PageViewClient() {
            @Override
            public void onReceivedError(int code, String description, String failingUrl) {
                super.onReceivedError(code, description, failingUrl);
                if (null != controller) {
                    // With AdWebController, only the first loadUrl of a load reports and loads;
                    // later error or request events return early while that load is running.
                    controller.loadUrl(failingUrl);
                }
            }

            @Override
            public void onReceivedRequest(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedRequest(view, request, response);
                String failingUrl = decrypt_string.decrypt(new int[]{56190});
                // WebResourceRequest.getUrl exists from API 21; older devices, a null request or a
                // null URL keep the fallback string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null) {
                    Uri url = request.getUrl();
                    if (url != null) {
                        failingUrl = url.toString();
                    }
                }
                if (null != controller) {
                    controller.loadUrl(failingUrl);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (null != controller) {
                    controller.refresh();
                }
            }
        });
    }

    @Override
    public View getView() {
        return webWrapper.getView();
    }


    /**
     * Events are dropped while no callback is set.
     */
    void dispatchEvent(View sourceView, String reason) {
        if (null != callback) {
            callback.onEvent(sourceView, reason);
        }
    }

    @Override
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    void notifyClose() {
        if (null != callback) {
            callback.onClose();
        }
    }

    @Override
    public void destroy() {
        webWrapper.destroy();
        if (null != controller) controller.destroy();
    }

    @Override
    public void dismiss() {
        if (getView() == null) return;
        if (!visible) return;
        // Fades the alpha to 0 over 700 ms; at the end the alpha goes back to 1 before hiding, so
        // the next show appears opaque.
        animator = ObjectAnimator.ofFloat(getView(), View.ALPHA, 0.0f);
        animator.setDuration(700);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View view = getView();
                if (view != null) {
                    view.setAlpha(1.0f);
                    hideView();
                }
                animator = null;
            }
        });
        animator.start();

    }


    @Override
    public void loadUrl(String failingUrl) {
        webWrapper.loadUrl(failingUrl);
    }


    @Override
    public boolean show() {

        if (null != controller) {

            // markDestroyed runs before tryReload on every show, whatever tryReload returns.
            controller.markDestroyed();

            final boolean tried = controller.tryReload();

            if (tried) {
                View webView = getView();
                if (null != webView) {
                    // Cancelling ends the fade first, and its end listener hides the view; doing
                    // this before setVisibility keeps that hide from undoing this show.
                    if (animator != null) {
                        animator.cancel();
                    }
                    webView.setVisibility(View.VISIBLE);
                    visible = true;
                    return true;
                }
            }
        }
        // Returns false when there is no controller, when the controller refuses, or when the view
        // is gone.
        return false;
    }

}
