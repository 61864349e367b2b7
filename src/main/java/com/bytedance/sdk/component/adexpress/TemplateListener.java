package com.bytedance.sdk.component.adexpress;

import android.view.View;

import com.bytedance.sdk.component.adexpress.webview.WebViewListener;

/** Receives what a rendered template reports back: its render result and its clicks. */
public interface TemplateListener extends WebViewListener {
    void onViewClick(View view, int viewType, ClickInfo clickInfo);

    void onViewEvent(View view, int viewType, ClickInfo clickInfo, int event);
}
