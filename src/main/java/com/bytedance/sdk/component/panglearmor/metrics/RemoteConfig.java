/*
 * Holds process-wide tuning values for the frequency records. They start from built-in defaults,
 * and parseConfig replaces all of them at once from a JSON object. FrequencyRecorder reads the two
 * interval getters to set the cap on its list length and the retention window for its records.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import com.common.decrypt_string;

import org.json.JSONObject;

public class RemoteConfig {
    private static volatile RemoteConfig instance;

    private boolean enabled;
    private long longIntervalMs;
    private long shortIntervalMs;
    private long countLimit;
    private long maxRecords;
    private long minRecords;

    private RemoteConfig() {
        enabled = false;
        // Defaults are 3 minutes and 12 hours, and parseConfig falls back to the same values.
        longIntervalMs = 180000;
        shortIntervalMs = 3600000 * 12;
        countLimit = 3;
        maxRecords = 30;
        minRecords = 15;
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Every field is reassigned, so a key missing from the JSON resets that field to its default
     * instead of keeping a previously parsed value.
     */
    public synchronized void parseConfig(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.toString().isEmpty()) {
            return;
        }

        enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{22712, 203, 221, 214, 203, 215, 202,
                        221, 214, 217, 218, 212, 221}),
                false);
        longIntervalMs = jsonObject.optLong(decrypt_string.decrypt(new int[]{47625, 96, 103, 125, 108, 123,
                        127, 104, 101}),
                3 * 60 * 1000);
        shortIntervalMs = jsonObject.optLong(decrypt_string.decrypt(new int[]{51320, 29, 0, 8, 17, 10, 29,
                        28, 13, 25, 12, 17, 23, 22}),
                3600000 * 12);
        countLimit = jsonObject.optLong(decrypt_string.decrypt(new int[]{26647, 100, 127, 120, 96,
                        126, 121, 99, 114, 101, 97, 118, 123}),
                3);
        maxRecords = jsonObject.optLong(decrypt_string.decrypt(new int[]{9627, 250, 225, 242, 246, 238, 239, 243, 196,
                        238, 245, 242, 239}),
                30);
        minRecords = jsonObject.optLong(decrypt_string.decrypt(new int[]{23185, 240, 255, 246, 253, 244, 206, 228,
                        255, 248, 229}),
                15);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the shortIntervalMs field, 12 hours by default. FrequencyRecorder uses it as its
     * retention window and as the numerator of its list cap.
     */
    public long getLongIntervalMs() {
        return shortIntervalMs;
    }

    /**
     * Returns the longIntervalMs field, 3 minutes by default. FrequencyRecorder uses it as the
     * divisor of its list cap, so a configured 0 makes that division throw.
     */
    public long getShortIntervalMs() {
        return longIntervalMs;
    }

    public long getCountLimit() {
        return countLimit;
    }

    public long getMaxRecords() {
        return maxRecords;
    }

    public long getMinRecords() {
        return minRecords;
    }
}
