package com.ss.android.download.api.download;

/**
 * How a download button acts: link and download modes, dialogs, pause and back behaviour.
 */
public interface DownloadController {
    int getLinkMode();

    void setLinkMode(int linkMode);

    int getDownloadMode();

    void setDownloadMode(int downloadMode);

    boolean isEnableBackDialog();

    boolean isAddToDownloadManage();

    boolean isEnableMultipleDownload();

    boolean shouldUseNewWebView();

    boolean enableAH();

    boolean enableAM();

    boolean enableNewActivity();

    void setEnableNewActivity(boolean enableNewActivity);

    boolean enableShowComplianceDialog();

    boolean isAutoDownloadOnCardShow();
}
