package com.bytedance.sdk.openadsdk.core.settings2;

import org.json.JSONArray;

/**
 * The splash ad's settings of what may follow it (from AdInfo.getSplashJson): the card
 * ("card"), the click-eye view ("click_eye", "click_eye_always", its size "click_eye_size"),
 * whether a skip ends it all ("skip_close") and the follow-up switch ("follow_up", 0: off).
 */
public final class SplashFollowUpConfig {
    private SplashFollowUpConfig() {
    }

    /** The follow-up switch: 0 turns every follow-up view off. */
    public static int getFollowUpSwitch(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.getSplashJson().optInt("follow_up");
    }

    /** Whether a skip closes the splash without a follow-up view. */
    public static boolean isSkipClose(AdInfo adInfo) {
        return adInfo != null && adInfo.getSplashJson().optBoolean("skip_close");
    }

    /** The click-eye view's size (width, height in px); null when not given. */
    public static int[] getClickEyeSize(AdInfo adInfo) {
        JSONArray size = adInfo == null ? null : adInfo.getSplashJson().optJSONArray("click_eye_size");
        if (size == null || size.length() < 2) {
            return null;
        }
        return new int[]{size.optInt(0), size.optInt(1)};
    }

    /** Whether the click-eye view may follow (when the host gave it an area). */
    public static boolean isClickEyeEnabled(AdInfo adInfo) {
        return adInfo != null && adInfo.getSplashJson().optBoolean("click_eye");
    }

    /** Whether the card may follow. */
    public static boolean isCardEnabled(AdInfo adInfo) {
        return adInfo != null && adInfo.getSplashJson().optBoolean("card");
    }

    /** Whether the click-eye view follows without an area from the host. */
    public static boolean isClickEyeAlways(AdInfo adInfo) {
        return adInfo != null && adInfo.getSplashJson().optBoolean("click_eye_always");
    }
}
