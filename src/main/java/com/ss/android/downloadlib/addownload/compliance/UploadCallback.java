package com.ss.android.downloadlib.addownload.compliance;

/** The answer of a compliance upload (ComplianceUploader): the app page URL to open, or a failure. */
public interface UploadCallback {
    void onSuccess(String openUrl);

    void onFailure();
}
