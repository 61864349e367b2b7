package com.bytedance.sdk.component.adexpress.timeout;

/** A renderer whose web view goes back to the pool or is destroyed when released. */
public interface WebViewReleasable {
    void release();
}
