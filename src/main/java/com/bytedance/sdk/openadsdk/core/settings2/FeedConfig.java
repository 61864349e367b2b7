/*
 * Parses two nested JSON objects into the fields read by the static getters below: two limits,
 * interval bounds, an enabled flag, a mode, a timeout and a flag for whether a non-empty URL
 * string is present. toJson serialises all of them except that flag. The static getters reach the
 * instance through AdInfo. They replace a missing config with a default, and for the two limits
 * they also replace a non-positive value. getEffectiveLimit combines the click limit with a frame
 * rate from AdSettings2 when mode is 1.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedConfig {
    private int impressionLimit;
    private int clickLimit;
    private int minInterval;
    private int maxInterval;
    private boolean enabled;
    private int mode;
    private int timeout;
    private boolean hasUrl;

    public FeedConfig(JSONObject json) {
        // A null argument returns before any field is set, leaving both limits at 0; the limit
        // getters still report 10 because they reject values that are not above 0.
        if (json == null) return;
        JSONObject f = json.optJSONObject(decrypt_string.decrypt(new int[]{26270, 236, 251, 233, 255, 236, 250, 193, 250, 236, 255, 233}));
        if (f != null) {
            impressionLimit = f.optInt(decrypt_string.decrypt(new int[]{26801, 220, 208, 201, 238, 213, 195, 208, 198, 238, 193, 221, 208, 200, 238, 197, 216, 220, 212}), 10);
            clickLimit = f.optInt(decrypt_string.decrypt(new int[]{24392, 44, 58, 41, 63, 23, 58, 45, 63, 41, 58, 44, 45, 44, 23, 56, 36, 41, 49, 23, 60, 33, 37, 45}), 10);
            minInterval = f.optInt(decrypt_string.decrypt(new int[]{62365, 238, 246, 244, 237, 194, 255, 233, 243, 194, 241, 248, 251, 233, 194, 238, 233, 228, 241, 248}), 0);
            maxInterval = f.optInt(decrypt_string.decrypt(new int[]{60136, 155, 131, 129, 152, 183, 138, 156, 134, 183, 154, 129, 143, 128, 156, 183, 155, 156, 145, 132, 141}), 0);
            enabled = f.optBoolean(decrypt_string.decrypt(new int[]{40248, 89, 77, 76, 87, 103, 75, 84, 81, 92, 93}), false);
            mode = f.optInt(decrypt_string.decrypt(new int[]{50180, 119, 108, 107, 115, 91, 112, 109, 105, 97, 91, 112, 125, 116, 97}), 0);
            timeout = f.optInt(decrypt_string.decrypt(new int[]{33666, 246, 235, 242, 221, 246, 235, 239, 231}), 0);
        } else {
            impressionLimit = 10;
            clickLimit = 10;
        }
        // The URL flag comes from a separate nested object and is read whether or not the first
        // one existed; toJson does not write it back.
        JSONObject j2 = json.optJSONObject(decrypt_string.decrypt(new int[]{14149, 34, 55, 42, 48, 53, 26, 44, 43, 35, 42}));
        if (j2 != null) {
            String u = j2.optString(decrypt_string.decrypt(new int[]{19125, 210, 199, 218, 192, 197, 234, 220, 209}));
            hasUrl = !TextUtils.isEmpty(u);
        }
    }

    public void toJson(JSONObject json) {
        try {
            JSONObject j = new JSONObject();
            j.put(decrypt_string.decrypt(new int[]{32532, 121, 117, 108, 75, 112, 102, 117, 99, 75, 100, 120, 117, 109, 75, 96, 125, 121, 113}), impressionLimit);
            j.put(decrypt_string.decrypt(new int[]{41875, 247, 225, 242, 228, 204, 225, 246, 228, 242, 225, 247, 246, 247, 204, 227, 255, 242, 234, 204, 231, 250, 254, 246}), clickLimit);
            j.put(decrypt_string.decrypt(new int[]{18372, 183, 175, 173, 180, 155, 166, 176, 170, 155, 168, 161, 162, 176, 155, 183, 176, 189, 168, 161}), minInterval);
            j.put(decrypt_string.decrypt(new int[]{63217, 130, 154, 152, 129, 174, 147, 133, 159, 174, 131, 152, 150, 153, 133, 174, 130, 133, 136, 157, 148}), maxInterval);
            j.put(decrypt_string.decrypt(new int[]{15278, 207, 219, 218, 193, 241, 221, 194, 199, 202, 203}), enabled);
            j.put(decrypt_string.decrypt(new int[]{35206, 245, 238, 233, 241, 217, 242, 239, 235, 227, 217, 242, 255, 246, 227}), mode);
            j.put(decrypt_string.decrypt(new int[]{13417, 29, 0, 25, 54, 29, 0, 4, 12}), timeout);
            // The nested object is attached only after every put above has succeeded, so a
            // JSONException leaves the target without it.
            json.put(decrypt_string.decrypt(new int[]{55014, 148, 131, 145, 135, 148, 130, 185, 130, 148, 135, 145}), j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static FeedConfig getConfig(AdInfo info) {
        if (info == null) return null;
        return info.getFeedConfig();
    }

    public static boolean hasUrl(AdInfo info) {
        FeedConfig c = getConfig(info);
        return c == null ? false : c.hasUrl;
    }

    public static int getImpressionLimit(AdInfo info) {
        FeedConfig c = getConfig(info);
        if (c == null) return 10;
        // A stored 0 or a negative limit such as -5 yields 10.
        return c.impressionLimit > 0 ? c.impressionLimit : 10;
    }

    public static int getClickLimit(AdInfo info) {
        FeedConfig c = getConfig(info);
        if (c == null) return 10;
        return c.clickLimit > 0 ? c.clickLimit : 10;
    }

    public static int getMinInterval(AdInfo info) {
        FeedConfig c = getConfig(info);
        return c == null ? 0 : c.minInterval;
    }

    public static int getMaxInterval(AdInfo info) {
        FeedConfig c = getConfig(info);
        return c == null ? 0 : c.maxInterval;
    }

    public static boolean isEnabled(AdInfo info) {
        FeedConfig c = getConfig(info);
        return c == null ? false : c.enabled;
    }

    public static int getEffectiveLimit(AdInfo info) {
        FeedConfig c = getConfig(info);
        if (c == null) return 10;
        // Mode 1 raises the click limit to the recommended value, capped at 60
        if (c.mode == 1) {
            int base = getClickLimit(info);
            // Example with a click limit of 10: a frame rate of 30 gives 30; a frame rate of 90
            // gives 90, which the cap below cuts to 60; a frame rate under 10 leaves 10.
            int limit = (int) Math.max(AdSettings2.getFrameRate(info), base);
            return Math.min(limit, 60);
        }
        // Any mode other than 1 uses the plain click limit.
        return getClickLimit(info);
    }

    public static int getTimeout(AdInfo info) {
        FeedConfig c = getConfig(info);
        // Only a missing config yields 25; a present config whose timeout key was absent returns
        // 0.
        return c == null ? 25 : c.timeout;
    }
}
