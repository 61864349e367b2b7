package com.bytedance.sdk.openadsdk.stats.task;

import com.bytedance.sdk.openadsdk.core.report.Reportable;

/** Builds one event report when the reporter's worker runs it; a throw drops the report. */
public interface ReportCallable {
    Reportable build() throws Exception;
}
