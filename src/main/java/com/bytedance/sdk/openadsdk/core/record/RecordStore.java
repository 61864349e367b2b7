package com.bytedance.sdk.openadsdk.core.record;

/** A named preferences store of counters and records, kept per key. */
public interface RecordStore {
    String getCount(String key);

    void addRecord(String key, String recordId);

    String getStoreName();
}
