package com.bytedance.sdk.openadsdk.core.stats.handler;

import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;

/**
 * Takes a report task: the task builds the event when it is sent, traceId names it for sampling,
 * useCache lets sampling drop it.
 */
public interface EventHandler {
    void submit(ReportCallable task, String traceId, boolean useCache);
}
