package com.bytedance.sdk.openadsdk.core.ag;

/** The stored values of a settings channel, by key. */
public interface SettingsStore {
    /** The value stored under key (a default when none is). */
    String getValue(String key);

    void putValue(String key, String value);
}
