package com.bytedance.sdk.component.thread;

/** Told about failures of the thread pools, e.g. an OutOfMemoryError while starting a thread. */
public interface ErrorReporter {
    void report(Throwable error);
}
