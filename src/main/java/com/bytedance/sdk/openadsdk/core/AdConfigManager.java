package com.bytedance.sdk.openadsdk.core;

/**
 * The app-log identity the SDK attaches to its logs and reports (the device id the host's app-log
 * SDK assigns) and the default ad config it supplies. No app-log SDK is part of this app, so there
 * is no id and no default config.
 */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public String getIdentifier() {
        return null;
    }

    public String getConfigValue() {
        return null;
    }

    public String getConfigData() {
        return null;
    }

    public String getDefaultConfig() {
        return null;
    }
}
