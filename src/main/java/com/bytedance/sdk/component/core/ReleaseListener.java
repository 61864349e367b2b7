package com.bytedance.sdk.component.core;

/**
 * Told once when the dispatcher is released.
 */
public interface ReleaseListener {
    void onRelease();
}
