package com.ralnevan.insight;

/**
 * Host filter: returning false keeps a Java crash from the crash listeners.
 */
public interface ICrashFilter {
    boolean onJavaCrashFilter(Throwable throwable, Thread thread);
}
