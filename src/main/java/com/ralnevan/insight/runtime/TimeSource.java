package com.ralnevan.insight.runtime;

/**
 * The wall clock of reports.
 */
public enum TimeSource {
    INSTANCE;

    public long now() {
        return System.currentTimeMillis();
    }
}
