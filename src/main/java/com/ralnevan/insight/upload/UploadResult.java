package com.ralnevan.insight.upload;

/**
 * Outcome of one upload: success when the server answered 200 with a body that does not report
 * an error.
 */
public class UploadResult {
    private final boolean success;

    UploadResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
