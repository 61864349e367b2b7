package com.bytedance.sdk.openadsdk.core.volume;

/**
 * Gives the page bridge the size of the view the page is shown in.
 */
public interface ViewSizeProvider {
    int getHeight();

    int getWidth();
}
