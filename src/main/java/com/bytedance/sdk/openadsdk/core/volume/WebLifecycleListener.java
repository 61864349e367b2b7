package com.bytedance.sdk.openadsdk.core.volume;

/**
 * Asked by the page bridge to pause the page's web view or to bring it back.
 */
public interface WebLifecycleListener {
    void onPause();

    void onRestore();
}
