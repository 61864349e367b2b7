package com.bytedance.sdk.openadsdk.core.device;

import java.util.HashMap;

/**
 * A map of named values built in one expression (put returns the builder), handed on as the
 * values of a plugin bridge call or of a click.
 */
public class ParamBuilder<T> extends HashMap<String, Object> {
    @Override
    public ParamBuilder<T> put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
