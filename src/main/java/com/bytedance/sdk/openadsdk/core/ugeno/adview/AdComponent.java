package com.bytedance.sdk.openadsdk.core.ugeno.adview;

/**
 * A template component the page can pause and refresh through the JS bridge.
 */
public interface AdComponent {
    void pause();

    void refresh();
}
