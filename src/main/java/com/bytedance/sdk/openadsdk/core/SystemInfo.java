package com.bytedance.sdk.openadsdk.core;

import com.plugin.log.api.core.LogService;

/**
 * What the host environment provides to the SDK at run time. The log plugin (the LogService) is not
 * part of this app, so there is none and the SDK's log forwarding stays off.
 */
public final class SystemInfo {
    private static final SystemInfo INSTANCE = new SystemInfo();

    private SystemInfo() {
    }

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    public LogService getLogService() {
        return null;
    }

    /** The running SDK build the host reports with its requests: here the SDK's own version. */
    public static String getInfo() {
        return SdkVersion.VERSION;
    }
}
