package com.bytedance.sdk.component.dispatch.api;

import com.bytedance.sdk.component.report.impl.dispatch.worker.ReportResult;

/**
 * Receives the outcome of an upload done by the app's Uploader.
 */
public interface UploadCallback {
    void onResult(ReportResult result);
}
