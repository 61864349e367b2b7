package com.bytedance.sdk.openadsdk.core.ag;

/** The stored values of a settings channel, by key. */
public interface f_2 {
    /** The value stored under key (a default when none is). */
    String u(String key);

    void u(String key, String value);
}
