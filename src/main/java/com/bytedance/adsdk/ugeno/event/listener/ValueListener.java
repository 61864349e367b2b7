package com.bytedance.adsdk.ugeno.event.listener;

/**
 * Told the value a listener action carries.
 */
public interface ValueListener {
    void onValueChanged(String value);
}
