package com.bytedance.sdk.component.report.impl.dispatch.worker;

/**
 * The outcome of one upload.
 */
public class ReportResult {
    public final boolean success;
    public final int code;
    public final String message;
    /** The server took the request but refused its events: they are dropped, not retried. */
    public final boolean networkFailed;

    public ReportResult(boolean success, int code, String message, boolean networkFailed, String jumpUrl) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.networkFailed = networkFailed;
    }
}
