package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Housekeeping of the splash ads: dropping the kept ones, and reporting video cache checks. */
public final class SplashCleaner {
    private SplashCleaner() {
    }

    /** Drops the splash ads kept for later shows (after repeated crashes). */
    public static void clean(Context context) {
        SplashMaterialManager.getInstance().clear();
    }

    /**
     * Reports whether a splash ad's video was found in the cache, how long the check waited and
     * how long the player took to get ready (ms).
     */
    public static void recordCacheResult(AdSlotConfig slot, boolean isCache, long waitTime, long playerPrepareTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("slot_id", slot == null ? null : slot.getCodeId());
            json.put("is_cache", isCache);
            json.put("wait_time", waitTime);
            json.put("player_prepare_time", playerPrepareTime);
        } catch (JSONException ignored) {
        }
        EventReporter2.getInstance().reportJson(json);
    }
}
