package com.bytedance.sdk.openadsdk.bridge.model.extra;

import java.util.HashMap;
import java.util.Map;

/** The extra of a click that its owner hands on: a value and named values. */
public class ExtraModel {
    private String value;
    private final Map<String, Object> values = new HashMap<>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
