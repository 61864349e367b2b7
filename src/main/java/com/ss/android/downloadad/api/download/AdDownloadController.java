package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;

/**
 * An ad's download controller, made by its Builder. addToDownloadManage, enableAH, enableAM,
 * enableNewActivity and enableShowComplianceDialog default to true.
 */
public class AdDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean addToDownloadManage;
    private boolean enableMultipleDownload;
    private boolean useNewWebView;
    private boolean enableAH;
    private boolean enableAM;
    private boolean enableNewActivity;
    private boolean enableShowComplianceDialog;
    private boolean autoDownloadOnCardShow;
    private boolean enableOppoAutoDownload;
    private DownloadMarketInterceptor downloadMarketInterceptor;

    public AdDownloadController() {
        this(true);
    }

    /** The five features named above start on, or off for DefaultDownloadController. */
    protected AdDownloadController(boolean on) {
        addToDownloadManage = on;
        enableAH = on;
        enableAM = on;
        enableNewActivity = on;
        enableShowComplianceDialog = on;
    }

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
        return enableBackDialog;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return addToDownloadManage;
    }

    @Override
    public boolean isEnableMultipleDownload() {
        return enableMultipleDownload;
    }

    @Override
    public boolean shouldUseNewWebView() {
        return useNewWebView;
    }

    @Override
    public boolean enableAH() {
        return enableAH;
    }

    @Override
    public boolean enableAM() {
        return enableAM;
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
        return enableShowComplianceDialog;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return autoDownloadOnCardShow;
    }

    public boolean isEnableOppoAutoDownload() {
        return enableOppoAutoDownload;
    }

    public void setEnableOppoAutoDownload(boolean enableOppoAutoDownload) {
        this.enableOppoAutoDownload = enableOppoAutoDownload;
    }

    public DownloadMarketInterceptor getDownloadMarketInterceptor() {
        return downloadMarketInterceptor;
    }

    public void setDownloadMarketInterceptor(DownloadMarketInterceptor downloadMarketInterceptor) {
        this.downloadMarketInterceptor = downloadMarketInterceptor;
    }

    public static class Builder {
        private final AdDownloadController built = new AdDownloadController();

        public Builder setLinkMode(int linkMode) {
            built.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            built.downloadMode = downloadMode;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean enableBackDialog) {
            built.enableBackDialog = enableBackDialog;
            return this;
        }

        public Builder setIsAddToDownloadManage(boolean addToDownloadManage) {
            built.addToDownloadManage = addToDownloadManage;
            return this;
        }

        public Builder setIsEnableMultipleDownload(boolean enableMultipleDownload) {
            built.enableMultipleDownload = enableMultipleDownload;
            return this;
        }

        public Builder setShouldUseNewWebView(boolean useNewWebView) {
            built.useNewWebView = useNewWebView;
            return this;
        }

        public Builder setEnableAH(boolean enableAH) {
            built.enableAH = enableAH;
            return this;
        }

        public Builder setEnableAM(boolean enableAM) {
            built.enableAM = enableAM;
            return this;
        }

        public Builder setEnableNewActivity(boolean enableNewActivity) {
            built.enableNewActivity = enableNewActivity;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
            built.enableShowComplianceDialog = enableShowComplianceDialog;
            return this;
        }

        public Builder setIsAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
            built.autoDownloadOnCardShow = autoDownloadOnCardShow;
            return this;
        }

        public Builder setEnableOppoAutoDownload(boolean enableOppoAutoDownload) {
            built.enableOppoAutoDownload = enableOppoAutoDownload;
            return this;
        }

        public Builder setDownloadMarketInterceptor(DownloadMarketInterceptor downloadMarketInterceptor) {
            built.downloadMarketInterceptor = downloadMarketInterceptor;
            return this;
        }

        public AdDownloadController build() {
            return built;
        }
    }
}
