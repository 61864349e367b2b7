package com.bytedance.sdk.openadsdk;

/**
 * What the host tells the ad SDK at start-up: its app id and name, the debug token of its test
 * device, and whether the SDK runs in debug mode and is used from several processes.
 */
public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final String token;
    private final boolean debug;
    private final boolean multiProcess;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.token = builder.token;
        this.debug = builder.debug;
        this.multiProcess = builder.multiProcess;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String token;
        private boolean debug;
        private boolean multiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder multiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
