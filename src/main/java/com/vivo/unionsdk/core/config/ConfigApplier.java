package com.vivo.unionsdk.core.config;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;

import java.util.Map;

/**
 * Makes the init parameters the game passed readable as SDK config (SdkManager.getConfig).
 */
public class ConfigApplier {
    public static void apply(Context context, Map<String, String> config) {
        if (config == null) {
            return;
        }
        for (Map.Entry<String, String> entry : config.entrySet()) {
            SdkManager.getInstance().putConfig(entry.getKey(), entry.getValue());
        }
    }
}
