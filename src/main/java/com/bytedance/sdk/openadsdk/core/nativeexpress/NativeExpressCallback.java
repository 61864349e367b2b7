package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.component.widget.SSWebView;

/** Told that a web view for an ad's render was made ready in advance (sized, in the pool). */
public interface NativeExpressCallback {
    void onPreloaded(SSWebView webView);
}
