package com.bytedance.sdk.component.adexpress.dynamic.interact;

/**
 * Told of a tap recognised by the express touch listeners.
 */
public interface TouchCallback {
    void onTap();
}
