// Stand-in for the vivo download manager's settings (com.vivo.ic.dm.DownloadConfig, not part of
// the project): where files go, how many run at once, progress interval and the report hook.
package com.vivo.ic.dm;

public class DownloadConfig {
    final String downloadDir;
    final boolean allowDownloadInMobile;
    final boolean autoStartDownload;
    final int concurrentNum;
    final boolean detect;
    final int progressGapMs;
    final int coreSize;
    final DataReportListener reportListener;

    private DownloadConfig(Builder b) {
        downloadDir = b.downloadDir;
        allowDownloadInMobile = b.allowDownloadInMobile;
        autoStartDownload = b.autoStartDownload;
        concurrentNum = b.concurrentNum;
        detect = b.detect;
        progressGapMs = b.progressGapMs;
        coreSize = b.coreSize;
        reportListener = b.reportListener;
    }

    public static class Builder {
        private final String downloadDir;
        private boolean allowDownloadInMobile;
        private boolean autoStartDownload = true;
        private int concurrentNum = 1;
        private boolean detect;
        private int progressGapMs = 1000;
        private int coreSize = 1;
        private DataReportListener reportListener;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            this.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(int ms) {
            progressGapMs = ms;
            return this;
        }

        public Builder setCoreSize(int size) {
            coreSize = size;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            reportListener = listener;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
