package com.bytedance.sdk.openadsdk.core.view;

/**
 * Told how laying out an ad's app information ended: too tall for the allowed height (the
 * container is hidden) or fitting (shown).
 */
public interface RenderCallback {
    void onOverflow();

    void onFit();
}
