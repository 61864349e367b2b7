package com.bytedance.sdk.openadsdk.core.settings2;

/** The reward value an ad carries (shown by the value reward action). */
public class ValueHolder {
    private String value;

    public String getValue() {
        return value;
    }
}
