package com.bytedance.sdk.component.event.retry;

import com.bytedance.sdk.component.eventlog.api.RequestContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The tracking-URL reporter of each event logger, by its name, stored in SQLite.
 */
public final class CacheOperations {
    private static final ConcurrentHashMap<String, Reporter> REPORTERS = new ConcurrentHashMap<>();

    private CacheOperations() {
    }

    public static Reporter get(RequestContext config) {
        Reporter reporter = REPORTERS.get(config.getName());
        if (reporter == null) {
            reporter = new RetryReporter(new SqliteStorage(config), config);
            Reporter raced = REPORTERS.putIfAbsent(config.getName(), reporter);
            if (raced != null) {
                reporter = raced;
            }
        }
        return reporter;
    }
}
