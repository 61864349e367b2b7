package com.bytedance.sdk.openadsdk.core.ugeno.adview;

/** Told when a template list starts and stops refreshing its items. */
public interface LayoutListener {
    void onRefreshStart();

    void onRefreshStop();
}
