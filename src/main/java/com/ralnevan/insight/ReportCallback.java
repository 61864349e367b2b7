package com.ralnevan.insight;

/**
 * Told whether a reported error was saved and uploaded.
 */
public interface ReportCallback {
    void onReport(boolean success);
}
