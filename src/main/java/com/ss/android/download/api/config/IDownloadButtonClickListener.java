package com.ss.android.download.api.config;

/**
 * Told how the compliance dialog of a download button click ended: to download (or not), or
 * after a failed market jump.
 */
public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean handleDownload);

    void handleMarketFailedComplianceDialog();
}
