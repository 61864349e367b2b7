package com.bytedance.sdk.component.event.retry;

import java.util.List;

/**
 * Where tracking URLs wait for their next try.
 */
public interface Storage {
    List<StorageRecord> queryAll();

    void insert(StorageRecord record);

    void update(StorageRecord record);

    void delete(StorageRecord record);
}
