package com.vivo.mobilead.manager;

/**
 * The SDK settings that arrive with the server's ad configs: each AdConfig pushes its preload
 * timeout (and, for its events, the video report delay and native preload count) here. Until the
 * first config has arrived the manager is not ready. The SDK's own settings request (version,
 * keyed values, video cache switch) has no server here, so those read as their defaults.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private volatile boolean ready;
    private volatile long timeout = -1;
    private volatile int videoReportDelay;
    private volatile int nativePreloadCount;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * A negative value means the config carried no timeout: the previous one stays.
     */
    public void updateTimeout(long timeout) {
        ready = true;
        if (timeout >= 0) {
            this.timeout = timeout;
        }
    }

    public void updateVideoAdConfig(int reportDelay) {
        this.videoReportDelay = reportDelay;
    }

    public void updateNativeAdConfig(int preloadCount) {
        this.nativePreloadCount = preloadCount;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The version of the settings held: 0, none received.
     */
    public int getVersion() {
        return 0;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public boolean isVideoCacheEnabled() {
        return false;
    }
}
