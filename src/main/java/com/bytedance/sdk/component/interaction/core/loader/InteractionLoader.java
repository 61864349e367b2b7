package com.bytedance.sdk.component.interaction.core.loader;

import org.json.JSONObject;

/**
 * The interactive creatives' settings (the template config's interaction object), kept for the
 * interaction components that read them.
 */
public final class InteractionLoader {
    private static volatile JSONObject config;

    private InteractionLoader() {
    }

    public static void init(JSONObject interactionConfig) {
        config = interactionConfig;
    }

    public static JSONObject getConfig() {
        return config;
    }
}
