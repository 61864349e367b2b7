package com.bytedance.sdk.openadsdk.core.volume;

/**
 * Work held back until its owner is ready, then run once through invoke.
 */
public interface TaskCallback {
    void invoke();
}
