package com.qq.e.comm.plugin.config3;

import com.qq.e.comm.plugin.config5.ConfigManager;

import org.json.JSONObject;

/**
 * The remote settings as the request builder reads them. fetch() asks the config manager to load
 * them; until one has been applied getConfig() answers null.
 */
public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private volatile JSONObject config;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void fetch() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            manager.load();
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public void reset() {
        config = null;
    }
}
