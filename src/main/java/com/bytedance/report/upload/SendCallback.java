package com.bytedance.report.upload;

/** Told whether the server took a report. */
public interface SendCallback {
    void onResult(boolean success);
}
