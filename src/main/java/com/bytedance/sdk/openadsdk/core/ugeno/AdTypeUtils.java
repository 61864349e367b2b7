package com.bytedance.sdk.openadsdk.core.ugeno;

/**
 * UGeno helpers keyed on the ad. Holds the UGeno config location (URL and key) that the last
 * parsed ad settings named.
 */
public class AdTypeUtils {
    private static volatile String configUrl;
    private static volatile String configKey;

    /** Called for every parsed ad settings object with the config URL and key it carries. */
    public static void updateConfig(String url, String key) {
        configUrl = url;
        configKey = key;
    }
}
