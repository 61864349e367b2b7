package com.bytedance.sdk.openadsdk.core.device;

/** A named store of string values by key (a preferences file of getName's name). */
public interface RecordStore {
    String getValue(String key);

    void putValue(String key, String value);

    String getName();
}
