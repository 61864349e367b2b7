/*
 * Keeps two process-wide ControlConfig values in static fields. parseConfig fills them from a JSON
 * tree, loadConfig fills them from preference storage, and writeConfig saves them as JSON text.
 * Each ControlConfig parses level, count, delay, retry, priority and silent values with its own
 * defaults and can turn itself back into a JSON string. The two getters never return null: with
 * nothing loaded they build a fresh default instance on each call, and that instance is not
 * stored.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfig {
    private static ControlConfig primaryConfig;
    private static ControlConfig secondaryConfig;

    /**
     * Fields have getters only, so a different setting means building a new instance from JSON.
     */
    public static class ControlConfig {
        private int level;
        private int maxCount;
        private int delay;
        private int retryLimit;
        private int priority;
        private boolean silent;

        public ControlConfig(JSONObject j) {
            // When j is null the fields keep Java defaults, all zero and false, which differ from
            // the optInt defaults used when a key is merely absent, such as -1 for delay and 1 for
            // level.
            if (j != null) {
                level = j.optInt(decrypt_string.decrypt(new int[]{48998, 1, 3, 18, 57, 18, 31, 22, 3}), 1);
                maxCount = j.optInt(decrypt_string.decrypt(new int[]{14022, 171, 167, 190, 153, 165, 169, 179, 168, 178}), 1);
                delay = j.optInt(decrypt_string.decrypt(new int[]{22619, 40, 47, 41, 58, 47, 62, 60, 34, 4, 47, 34, 43, 62}), -1);
                retryLimit = j.optInt(decrypt_string.decrypt(new int[]{15363, 112, 119, 108, 113, 102, 92, 119, 122, 115, 102}), 1);
                priority = j.optInt(decrypt_string.decrypt(new int[]{9903, 192, 193, 195, 198, 193, 202, 240, 219, 198, 194, 202, 192, 218, 219}), 0);
                silent = j.optBoolean(decrypt_string.decrypt(new int[]{37534, 251, 240, 255, 252, 242, 251}), false);
            }
        }

        public String toJson() {
            JSONObject j = new JSONObject();
            try {
                j.put(decrypt_string.decrypt(new int[]{20383, 248, 250, 235, 192, 235, 230, 239, 250}), level);
                j.put(decrypt_string.decrypt(new int[]{8122, 215, 219, 194, 229, 217, 213, 207, 212, 206}), maxCount);
                j.put(decrypt_string.decrypt(new int[]{15414, 69, 66, 68, 87, 66, 83, 81, 79, 105, 66, 79, 70, 83}), delay);
                j.put(decrypt_string.decrypt(new int[]{45037, 158, 153, 130, 159, 136, 178, 153, 148, 157, 136}), retryLimit);
                j.put(decrypt_string.decrypt(new int[]{24744, 199, 198, 196, 193, 198, 205, 247, 220, 193, 197, 205, 199, 221, 220}), priority);
                j.put(decrypt_string.decrypt(new int[]{32131, 230, 237, 226, 225, 239, 230}), silent);
            } catch (Exception e) {
            }
            return j.toString();
        }

        public int getLevel() { return level; }
        public int getMaxCount() { return maxCount; }
        public int getDelay() { return delay; }
        public int getRetryLimit() { return retryLimit; }
        public int getPriority() { return priority; }
        public boolean isSilent() { return silent; }
    }

    public static void loadConfig(PrefsApi storage) {
        // Passed as the default to both getString calls, so a missing key is parsed from this same
        // fallback text.
        String group = decrypt_string.decrypt(new int[]{35509});
        try {
            String str = storage.getString(decrypt_string.decrypt(new int[]{14873, 122, 120, 122, 113, 124, 70, 106, 109, 107, 120, 109, 124, 126, 96, 70, 107, 124, 110, 120, 107, 125}), group);
            primaryConfig = new ControlConfig(new JSONObject(str));
        } catch (JSONException e) {
        }
        try {
            String str = storage.getString(decrypt_string.decrypt(new int[]{2288, 147, 145, 147, 152, 149, 175, 131, 132, 130, 145, 132, 149, 151, 137, 175, 150, 133, 156, 156}), group);
            secondaryConfig = new ControlConfig(new JSONObject(str));
        } catch (JSONException e) {
        }
    }

    public static void writeConfig(PrefsApi storage) {
        // A config that was never loaded is skipped rather than stored as defaults.
        if (primaryConfig != null) {
            storage.putString(decrypt_string.decrypt(new int[]{31233, 98, 96, 98, 105, 100, 94, 114, 117, 115, 96, 117, 100, 102, 120, 94, 115, 100, 118, 96, 115, 101}), primaryConfig.toJson());
        }
        if (secondaryConfig != null) {
            storage.putString(decrypt_string.decrypt(new int[]{23882, 41, 43, 41, 34, 47, 21, 57, 62, 56, 43, 62, 47, 45, 51, 21, 44, 63, 38, 38}), secondaryConfig.toJson());
        }
    }

    // Fall back to a config with default values when none has been loaded
    public static ControlConfig getPrimaryConfig() { return primaryConfig == null ? new ControlConfig(new JSONObject()) : primaryConfig; }
    public static ControlConfig getSecondaryConfig() { return secondaryConfig == null ? new ControlConfig(new JSONObject()) : secondaryConfig; }

    public static void parseConfig(JSONObject root) {
        // A root without the nested object changes nothing. Inside it, each config is replaced
        // only when its own object is present, so an update that carries only one keeps the other.
        JSONObject cfg = root.optJSONObject(decrypt_string.decrypt(new int[]{39642, 187, 170, 170, 133, 185, 181, 183, 183, 181, 180, 133, 185, 181, 180, 188, 179, 189}));
        if (cfg != null) {
            JSONObject p = cfg.optJSONObject(decrypt_string.decrypt(new int[]{8352, 195, 193, 195, 200, 197, 255, 211, 212, 210, 193, 212, 197, 199, 217, 255, 210, 197, 215, 193, 210, 196}));
            if (p != null) primaryConfig = new ControlConfig(p);
            JSONObject s = cfg.optJSONObject(decrypt_string.decrypt(new int[]{51938, 129, 131, 129, 138, 135, 189, 145, 150, 144, 131, 150, 135, 133, 155, 189, 132, 151, 142, 142}));
            if (s != null) secondaryConfig = new ControlConfig(s);
        }
    }
}
