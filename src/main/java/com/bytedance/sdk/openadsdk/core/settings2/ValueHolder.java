package com.bytedance.sdk.openadsdk.core.settings2;

/** The reward value an ad carries (shown by the value reward action). */
public class ValueHolder {
    private String value;

    ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
