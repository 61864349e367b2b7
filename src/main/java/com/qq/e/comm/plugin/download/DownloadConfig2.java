package com.qq.e.comm.plugin.download;

import java.util.concurrent.ExecutorService;

/** Settings a downloader runs with: its pool, timeouts (ms), and whether ranged requests are on. */
public class DownloadConfig2 {

    private final ExecutorService executor;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean enabled;

    private DownloadConfig2(Builder builder) {
        this.executor = builder.executor;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.enabled = builder.enabled;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        private ExecutorService executor;
        private int connectTimeout = 30_000;
        private int readTimeout = 30_000;
        private boolean enabled = true;

        public Builder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public DownloadConfig2 build() {
            return new DownloadConfig2(this);
        }
    }
}
