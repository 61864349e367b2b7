package com.ralnevan.insight;

/**
 * Told of each out-of-memory crash.
 */
public interface IOOMCallback {
    void onCrash(CrashType type, Throwable throwable, Thread thread, long time);
}
