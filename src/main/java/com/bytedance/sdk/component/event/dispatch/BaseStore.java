package com.bytedance.sdk.component.event.dispatch;

import com.bytedance.sdk.component.eventlog.api.CacheItem;

import java.util.List;

/**
 * A memory queue or a database store of events.
 */
public abstract class BaseStore {
    public abstract List<CacheItem> pollBatch(int type, CacheItem filter, List<String> excludeIds, String reason);

    public abstract boolean isFull(int type, String reason, CacheItem item);

    public abstract boolean hasPending(String reason);
}
