package com.bytedance.sdk.component.adexpress.webview;

import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;

/** The page-side listener a pooled web view is bound to while one ad uses it. */
public interface WebViewListener {
    /** The page's render result; null when the page's report could not be read. */
    void onRenderInfo(RenderInfo info);
}
