package com.bytedance.sdk.openadsdk.core.settings2;

import org.json.JSONObject;
import org.json.JSONArray;
import java.util.ArrayList;

/** Per-ad settings of a reward or playable ad, read from the ad. */
public final class AdConfig3 {
    private AdConfig3() {
    }

    /** Whether the ad was served from the cache (its progress then starts over). */
    public static boolean hasCache(AdInfo adInfo) {
        return adInfo != null && adInfo.isFromCache();
    }

    /**
     * The reward interactions the ad offers (countdown, value, popup, progress, parameters,
     * basic), in order, from its JSON's "reward_items"; empty when it names none.
     */
    public static ArrayList<AdItem> getAdList(AdInfo adInfo) {
        ArrayList<AdItem> items = new ArrayList<>();
        JSONArray array = adInfo == null ? null : adInfo.parseRawJson().optJSONArray("reward_items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new AdItem(item));
                }
            }
        }
        return items;
    }

    /** The ad grants a reward (its reward type is set). */
    public static boolean isRewardEnabled(AdInfo adInfo) {
        return adInfo != null && adInfo.getRewardType() != 0;
    }

    /** The page may run its countdown ahead of the video's load (the ad allows preloading). */
    public static boolean canPreload(AdInfo adInfo) {
        return adInfo != null && adInfo.parseRawJson().optBoolean("countdown_preload", true);
    }

    /** The ad grants its reward before its video ends: after the play time getValue gives. */
    public static boolean isSupported(AdInfo adInfo) {
        return getValue(adInfo) > 0;
    }

    /** The play time (s) after which the reward is granted (the ad's "reward_play_time"; 0: at the end). */
    public static int getValue(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.parseRawJson().optInt("reward_play_time", 0);
    }

    /** How the template shows the reward (the ad's "reward_show_mode"; 0: its default). */
    public static int getMode(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.parseRawJson().optInt("reward_show_mode", 0);
    }

    /** The ad reacts to shaking the phone (it has a shake limit). */
    public static boolean hasShake(AdInfo adInfo) {
        return adInfo != null && adInfo.getShakeLimit() > 0;
    }
}
