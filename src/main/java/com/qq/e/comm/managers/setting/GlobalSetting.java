package com.qq.e.comm.managers.setting;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The host SDK's process-wide settings as the app leaves them: privacy consent and device-id
 * reading are agreed, video caching is on, the mediation tool is off, no channel, personalization
 * state or extra user data is set.
 */
public class GlobalSetting {

    private static final JSONObject settings = new JSONObject();
    private static final Map<String, String> extraUserData = new HashMap<>();
    private static final Map<String, String> preloadAdapterMaps = new HashMap<>();

    private GlobalSetting() {
    }

    public static boolean isAgreePrivacyStrategy() {
        return true;
    }

    public static boolean isAgreeReadDeviceId() {
        return true;
    }

    public static boolean isAgreeReadAndroidId() {
        return true;
    }

    public static boolean isEnableVideoDownloadingCache() {
        return true;
    }

    public static boolean isEnableMediationTool() {
        return false;
    }

    /**
     * Null when the app set no channel.
     */
    public static Integer getChannel() {
        return null;
    }

    /**
     * Null when the app set no personalization state.
     */
    public static Integer getPersonalizedState() {
        return null;
    }

    public static JSONObject getSettings() {
        return settings;
    }

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }

    public static Map<String, String> getPreloadAdapterMaps() {
        return preloadAdapterMaps;
    }
}
