package com.ss.android.download.api.download;

/** The controller used when the host gives none: link mode 0, download mode 0, no dialogs. */
public class DefaultDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableNewActivity;

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return false;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return false;
    }

    @Override
    public boolean isEnableMultipleDownload() {
        return false;
    }

    @Override
    public boolean shouldUseNewWebView() {
        return false;
    }

    @Override
    public boolean enableAH() {
        return false;
    }

    @Override
    public boolean enableAM() {
        return false;
    }

    @Override
    public boolean enableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return false;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return false;
    }
}
