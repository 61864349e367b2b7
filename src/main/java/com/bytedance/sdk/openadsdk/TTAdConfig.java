package com.bytedance.sdk.openadsdk;

/**
 * What the host tells the ad SDK at start-up: its app id and name, the debug token of its test
 * device, whether the SDK runs in debug mode and is used from several processes, and the host's
 * own settings (its user agent and extra data for the SDK's reports, whether download
 * notifications are shown, the network types direct downloads may use (none given: all), whether
 * the SDK may use the motion sensors, whether ads render by template, and which device fields
 * the SDK may collect).
 */
public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final String token;
    private final boolean debug;
    private final boolean multiProcess;
    private final String userAgent;
    private final String data;
    private final boolean allowShowNotify;
    private final int[] directDownloadNetworkTypes;
    private final boolean sensorEnabled;
    private final Boolean templateRender;
    private final String fieldConfigs;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.token = builder.token;
        this.debug = builder.debug;
        this.multiProcess = builder.multiProcess;
        this.userAgent = builder.userAgent;
        this.data = builder.data;
        this.allowShowNotify = builder.allowShowNotify;
        this.directDownloadNetworkTypes = builder.directDownloadNetworkTypes;
        this.sensorEnabled = builder.sensorEnabled;
        this.templateRender = builder.templateRender;
        this.fieldConfigs = builder.fieldConfigs;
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

    public String getUserAgent() {
        return userAgent;
    }

    public String getData() {
        return data;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    /** The network types direct downloads may use; null or empty: all. */
    public int[] getDirectDownloadNetworkTypes() {
        return directDownloadNetworkTypes;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    /** Whether ads render by template; null when the host doesn't say. */
    public Boolean getTemplateRender() {
        return templateRender;
    }

    /**
     * Which device fields the SDK may collect: a JSON array of entries, each naming a field and
     * whether it may be collected (a field not named may); null when the host doesn't say.
     */
    public String getFieldConfigs() {
        return fieldConfigs;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String token;
        private boolean debug;
        private boolean multiProcess;
        private String userAgent;
        private String data;
        private boolean allowShowNotify = true;
        private int[] directDownloadNetworkTypes;
        private boolean sensorEnabled = true;
        private Boolean templateRender;
        private String fieldConfigs;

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

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder directDownloadNetworkTypes(int... networkTypes) {
            this.directDownloadNetworkTypes = networkTypes;
            return this;
        }

        public Builder sensorEnabled(boolean sensorEnabled) {
            this.sensorEnabled = sensorEnabled;
            return this;
        }

        public Builder templateRender(boolean templateRender) {
            this.templateRender = templateRender;
            return this;
        }

        public Builder fieldConfigs(String fieldConfigs) {
            this.fieldConfigs = fieldConfigs;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
