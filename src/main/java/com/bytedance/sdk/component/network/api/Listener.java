package com.bytedance.sdk.component.network.api;

/**
 * Hears of each priority event once its batch was uploaded.
 */
public interface Listener {
    void onEvent(String tag, String label);
}
