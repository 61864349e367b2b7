/*
 * Holds a status record parsed from JSON (code, timestamp, level and an enabled flag) and writes
 * it back with toJson. The static helpers use an AdInfo's status to decide whether it is active
 * and whether preloading should run, and check whether a list of ads has uniform progress.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.stats.DailyCounter;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusInfo {
    private int code;
    private long timestamp;
    private int level;
    private boolean enabled;

    public static StatusInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        // Missing keys default to 0 or false. A null input yields null rather than an empty
        // record.
        StatusInfo info = new StatusInfo();
        info.code = json.optInt(decrypt_string.decrypt(new int[]{5283, 209, 198, 197, 209, 198, 208, 203, 252, 192, 204, 205, 215, 209, 204, 207}), 0);
        info.timestamp = json.optLong(decrypt_string.decrypt(new int[]{34430, 12, 27, 24, 12, 27, 13, 22, 33, 23, 19, 14, 33, 19, 31, 6, 33, 10, 23, 19, 27}), 0);
        info.level = json.optInt(decrypt_string.decrypt(new int[]{9305, 43, 60, 63, 43, 60, 42, 49, 6, 55, 44, 52}), 0);
        info.enabled = json.optBoolean(decrypt_string.decrypt(new int[]{40756, 93, 71, 107, 82, 91, 70, 87, 81, 107, 71, 92, 91, 67, 107, 71, 95, 93, 68}), false);

        return info;
    }

    public void toJson(JSONObject json) {
        // A failed put returns at once, so fields written before it stay in the caller's JSON and
        // later fields are skipped.
        try {
            json.put(decrypt_string.decrypt(new int[]{42919, 213, 194, 193, 213, 194, 212, 207, 248, 196, 200, 201, 211, 213, 200, 203}), code);
        } catch (JSONException e) {
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{6980, 54, 33, 34, 54, 33, 55, 44, 27, 45, 41, 52, 27, 41, 37, 60, 27, 48, 45, 41, 33}), timestamp);
        } catch (JSONException e) {
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{25, 107, 124, 127, 107, 124, 106, 113, 70, 119, 108, 116}), level);
        } catch (JSONException e) {
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{1109, 60, 38, 10, 51, 58, 39, 54, 48, 10, 38, 61, 58, 34, 10, 38, 62, 60, 37}), enabled);
        } catch (JSONException e) {
            return;
        }
    }

    public static boolean isActive(AdInfo info) {
        if (info == null) {
            return false;
        }

        StatusInfo status = info.getStatusInfo();
        if (status == null) {
            return false;
        }

        // Active means code exactly 1, so any other code, including the default 0, is inactive.
        return status.getCode() == 1;
    }

    public int getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    // True when the ads are either all at 100 or all below it.
    public static boolean isUniformProgress(List<AdInfo> ads) {
        boolean hasFull = false;
        boolean hasPartial = false;
        for (AdInfo ad : ads) {
            if (ad.getProgress() == 100f) {
                hasFull = true;
            } else {
                hasPartial = true;
            }
        }

        // Mixed lists fail: progress 100 and 40 sets both flags and gives false, while 100 and
        // 100, 40 and 60, or an empty list give true. Only progress exactly equal to 100 counts as
        // full.
        return !hasFull || !hasPartial;
    }

    public static boolean shouldPreload(AdInfo info) {
        // Three checks run in order, and each ends with false when it fails: the slot must be
        // enabled in the app settings, the status must be active, and the slot's DailyCounter must
        // not be over its limit. The slot id is turned into a string for both slot lookups.
        if (!AppContext.getSettings().isSlotEnabled(String.valueOf(AdUtils2.getSlotId(info)))) {
            return false;
        }

        if (!isActive(info)) {
            return false;
        }
        if (DailyCounter.isOverLimit(String.valueOf(AdUtils2.getSlotId(info)))) {
            return false;
        }

        return true;
    }
}
