package com.efs.sdk.base.core.config.remote;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server-side configuration: its version, the upload address and per-key flow limits. The
 * request that fetches it isn't part of this tree: until an address is set, uploads have none and
 * fail fast.
 */
public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    public final RemoteConfig remoteConfig = new RemoteConfig();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /** backup asks for the fallback address; this configuration holds one address for both. */
    public String getUploadUrl(boolean backup) {
        return remoteConfig.mUploadUrl;
    }

    /** Flow limit in bytes per counter key (see FlowLimitHandler), overriding the defaults. */
    public Map<String, String> getLimitConfig() {
        return remoteConfig.mLimitConfig;
    }

    public void updateConfigVersion(int version) {
        remoteConfig.mConfigVersion = version;
    }

    public static final class RemoteConfig {
        public volatile int mConfigVersion;
        public volatile String mUploadUrl;
        public final Map<String, String> mLimitConfig = new ConcurrentHashMap<>();
    }
}
