package com.bytedance.sdk.component.fetch.callback;

/**
 * Runs in place of sending a RequestTask (or, through RequestTask.submit, on the main thread).
 */
public interface RequestExecutor {
    void execute();
}
