package com.ralnevan.insight.runtime;

/**
 * How long a fetched module config stays fresh: the module's "fetch_interval" in seconds, else
 * one hour.
 */
public final class RuntimeSettings {
    private static final long DEFAULT_INTERVAL_MS = 3600000L;

    public static long getRefreshInterval(String module) {
        int seconds = RuntimeChecker.query(new String[]{module, "fetch_interval"});
        return seconds > 0 ? seconds * 1000L : DEFAULT_INTERVAL_MS;
    }
}
