package com.bytedance.sdk.component.event.dispatch;

import com.bytedance.sdk.component.eventlog.api.CacheItem;

import java.util.List;

/**
 * Where the dispatch thread keeps events until they are sent: the memory queues and the database
 * stores, each choosing the events it accepts.
 */
public interface EventStore {
    /** Keeps an event. */
    void dispatchEvent(CacheItem item, int type);

    /** Takes an upload's result code for these events (sent ones are dropped). */
    CacheResult removeRequests(int code, List<CacheItem> items);

    /** Up to a batch of kept events, leaving out the given ids. */
    List<CacheItem> pollBatch(int type, CacheItem filter, List<String> excludeIds);

    /** The next batch to send. */
    List<CacheItem> findEvents(int type, CacheItem filter, String reason);

    /** Whether enough events are kept to send a batch. */
    boolean recordResult(int type, boolean paused, String reason, CacheItem item);
}
