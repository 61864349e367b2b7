package com.bytedance.sdk.component.core;

/**
 * Told of each method name registered on a dispatcher.
 */
public interface RegistryListener {
    void onRegistered(String name);
}
