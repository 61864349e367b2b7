package com.qq.ads.comm.plugin.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Takes views out of the view tree when they are thrown away.
 */
public class WebViewRecycler {

    private WebViewRecycler() {
    }

    /**
     * Detaches the view from its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Detaches a web view that will not be reused.
     */
    public static void recycle(WebView view) {
        removeFromParent(view);
    }
}
