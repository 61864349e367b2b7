package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.eventlog.api.CacheItem;

/**
 * The local side of an event logger: starts its dispatch thread and takes its events.
 */
public interface CacheHandler {
    /** Starts (or wakes) the dispatch thread. */
    void load();

    /** Sends what is kept, after a pause. */
    void resume();

    void load(CacheItem item);
}
