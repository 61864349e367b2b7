package com.qq.e.comm.plugin.cache5;

/** A view that tells a listener each time it has been laid out (PluginWebView). */
interface LayoutHost {

    interface LayoutListener {
        void onLayout();
    }
}
