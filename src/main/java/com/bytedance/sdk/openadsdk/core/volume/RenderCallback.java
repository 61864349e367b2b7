package com.bytedance.sdk.openadsdk.core.volume;

/**
 * Told by the page bridge how the page's render ended: ready or not, with a code and a description.
 */
public interface RenderCallback {
    void onRenderResult(boolean isReady, int code, String desc);
}
