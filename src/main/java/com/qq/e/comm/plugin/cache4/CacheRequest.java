package com.qq.e.comm.plugin.cache4;

import com.qq.e.comm.plugin.cache3.ReportCallback;

import java.io.File;

/**
 * One file for CacheManager2 to fetch: its URL and key (the URL unless set), where it goes, how
 * much of it (ratio), and how: segmented (resumable), reported, on the serial queue or the pool,
 * on the primary (ranged) client or the secondary one.
 */
public class CacheRequest {

    private final String url;
    private final String key;
    private final File directory;
    private final String fileName;
    private final ReportCallback reportInfo;
    private final double ratio;
    private final boolean multiThread;
    private final boolean reportEnabled;
    private final boolean serial;
    private final boolean primaryClient;
    private final boolean forceReload;
    private final boolean needRetry;
    private final String options;

    private CacheRequest(Builder builder) {
        this.url = builder.url;
        this.key = builder.key != null ? builder.key : builder.url;
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.reportInfo = builder.reportInfo;
        this.ratio = builder.ratio;
        this.multiThread = builder.resumable;
        this.reportEnabled = builder.notify;
        this.serial = !builder.async;
        this.primaryClient = builder.enabled;
        this.forceReload = builder.forceReload;
        this.needRetry = builder.needRetry;
        this.options = builder.tag;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public File getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public ReportCallback getReportInfo() {
        return reportInfo;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isMultiThread() {
        return multiThread;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isSerial() {
        return serial;
    }

    public boolean usePrimaryClient() {
        return primaryClient;
    }

    /** Sent along as the request's referer. */
    public String getOptions() {
        return options;
    }

    public static class Builder {
        private String url;
        private String key;
        private File directory;
        private String fileName;
        private ReportCallback reportInfo;
        private double ratio = 1.0;
        private boolean resumable = true;
        private boolean notify = true;
        private boolean async = true;
        private boolean enabled = true;
        private boolean forceReload;
        private boolean needRetry = true;
        private String tag;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setDir(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setReporter(ReportCallback reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        public Builder setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setForceReload(boolean forceReload) {
            this.forceReload = forceReload;
            return this;
        }

        public Builder setNeedRetry(boolean needRetry) {
            this.needRetry = needRetry;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public CacheRequest build() {
            return new CacheRequest(this);
        }
    }
}
