package com.qq.e.comm.plugin.cache2;

/** Strategy 2 of NetworkMonitor: holds the configured host string for retries. */
public class HostRetryManager {

    private static final HostRetryManager INSTANCE = new HostRetryManager();

    private volatile String hostConfig;
    private volatile boolean enabled;

    private HostRetryManager() {
    }

    public static HostRetryManager getInstance() {
        return INSTANCE;
    }

    public void updateHost(String hostConfig, boolean infoEnable) {
        this.hostConfig = hostConfig;
        this.enabled = infoEnable;
    }
}
