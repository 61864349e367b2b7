package com.ralnevan.insight.crash;

/**
 * Host hook asked first for each uncaught Java crash: bit 1 of the result ignores the crash, and
 * onIgnored then runs instead of the default handler.
 */
public interface JavaCrashCallback {
    int handle(Throwable throwable, Thread thread);

    void onIgnored(Throwable throwable, Thread thread);
}
