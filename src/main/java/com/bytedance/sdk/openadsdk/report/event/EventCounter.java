/*
 * Keeps static in-memory counts of ad events in the nested map on counts. record maps an event
 * name to one of eleven private recorders, and each calls increment with its own counted name.
 * toJson copies the whole map into nested JSONObjects. Nothing here removes entries, so counts
 * accumulate for the life of the class.
 */
package com.bytedance.sdk.openadsdk.report.event;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeService;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventCounter {

    // ad id -> extra value -> counted name -> count
    private static Map<String, Map<String, Map<String, Integer>>> counts = new HashMap<>();

    public static void record(String event, AdInfo ad) {

        // An empty or null event name is ignored before any service lookup.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // When the bridge service is found and reports itself unavailable, nothing is counted; a
        // null service does not block counting.
        AdBridgeService adBridgeService = AutoService.get(AdBridgeService.class);
        if (adBridgeService != null && !adBridgeService.isAvailable()) {
            return;
        }

        try {
            // The ad id is turned into a String with String.valueOf to serve as the outer map key.
            String key = String.valueOf(AdUtils2.getAdId(ad));
            // The middle key is an extension value read from the ad, so one ad's counts are split
            // by that value.
            String opt = AdUtils2.readExtValue(ad, decrypt_string.decrypt(new int[]{18715, 54, 42}));
            // Event names are matched by exact equality against constants from
            // decrypt_string.decrypt; a name that matches no branch falls through and counts
            // nothing.
            if (event.equals(decrypt_string.decrypt(new int[]{63856, 28, 31, 17, 20, 47, 6, 25, 20, 21, 31, 47, 3, 4, 17, 2, 4}))) {
                recordError(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{36768, 204, 207, 193, 196, 255, 214, 201, 196, 197, 207, 255, 195, 193, 206, 195, 197, 204}))) {
                recordImpression(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{34294, 154, 153, 151, 146, 169, 128, 159, 146, 147, 153, 169, 133, 131, 149, 149, 147, 133, 133}))) {
                recordDrop(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{48527, 227, 224, 238, 235, 208, 249, 230, 235, 234, 224, 208, 234, 253, 253, 224, 253}))) {
                recordOpen(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{5687, 71, 91, 86, 78, 104, 68, 67, 86, 69, 67}))) {
                recordSkip(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{628, 18, 17, 17, 16, 43, 4, 24, 21, 13}))) {
                recordFetch(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{37909, 115, 112, 112, 113, 74, 119, 103, 112, 116, 126}))) {
                recordClick(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{35775, 217, 218, 218, 219, 224, 207, 222, 202, 204, 218}))) {
                recordLaunch(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{15405, 75, 72, 72, 73, 114, 66, 91, 72, 95}))) {
                recordLoad(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{28488, 56, 36, 41, 49, 23, 45, 58, 58, 39, 58}))) {
                recordDisplay(key, opt);
            } else if (event.equals(decrypt_string.decrypt(new int[]{38144, 115, 104, 111, 119}))) {
                recordDefault(key, opt);
            }
        } catch (Throwable e) {
            // Any exception from the lookups or the counting is printed and swallowed, so record
            // never throws to its caller.
            e.printStackTrace();
        }
    }

    /**
     * Each recorder differs only in the counted name it passes to increment, which becomes the
     * innermost key.
     */
    private static void recordDefault(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{29903, 188, 167, 160, 184, 144, 172}));
    }

    private static void recordSkip(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{27679, 111, 108, 64, 124}));
    }

    private static void recordFetch(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{7900, 186, 172, 176, 131, 191}));
    }

    private static void recordLoad(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{26411, 77, 68, 116, 72}));
    }

    private static void recordLaunch(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{34425, 31, 9, 12, 38, 26}));
    }

    private static void recordClick(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{48525, 235, 239, 210, 238}));
    }

    private static void recordDisplay(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{62538, 58, 47, 21, 41}));
    }

    private static void recordError(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{6582, 218, 192, 197, 233, 213}));
    }

    private static void recordDrop(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{51212, 96, 122, 127, 121, 83, 111}));
    }

    private static void recordOpen(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{15073, 141, 151, 132, 190, 130}));
    }

    private static void recordImpression(String key, String opt) {
        increment(key, opt, decrypt_string.decrypt(new int[]{25364, 120, 98, 119, 75, 119}));
    }

    /**
     * Creates missing inner maps on demand, then adds one to the counter. For example, the first
     * click for ad key "7" with extension value "a" builds counts["7"]["a"] and sets the click
     * counter to 1, and a second call raises it to 2.
     */
    private static void increment(String key, String opt, String event) {
        Map<String, Map<String, Integer>> event2Count = counts.get(key);
        if (event2Count == null) {
            event2Count = new HashMap<>();
            counts.put(key, event2Count);
        }

        Map<String, Integer> count = event2Count.get(opt);
        if (count == null) {
            count = new HashMap<>();
            event2Count.put(opt, count);
        }

        // A missing entry means zero, so it is stored as 1 rather than incremented.
        Integer amount = count.get(event);
        if (amount == null) {
            count.put(event, 1);
        } else {
            count.put(event, amount + 1);
        }
    }

    /**
     * Builds a fresh JSONObject on every call and leaves counts unchanged, so repeated calls
     * report running totals.
     */
    public static JSONObject toJson() {
        JSONObject json = new JSONObject();
        // With nothing recorded, an empty object is returned.
        if (counts.isEmpty()) {
            return json;
        }

        try {
            for (Map.Entry<String, Map<String, Map<String, Integer>>> entry : counts.entrySet()) {
                String key = entry.getKey();
                Map<String, Map<String, Integer>> opt2count = entry.getValue();

                JSONObject opt2CountJson = new JSONObject();
                // Null inner maps produce empty objects instead of being skipped, so every outer
                // key still appears in the output.
                if (opt2count != null) {
                    for (Map.Entry<String, Map<String, Integer>> opt2countEntry : opt2count.entrySet()) {
                        String opt = opt2countEntry.getKey();
                        Map<String, Integer> value = opt2countEntry.getValue();

                        JSONObject countJson = new JSONObject();
                        if (value != null) {
                            for (Map.Entry<String, Integer> countEntry : value.entrySet()) {
                                countJson.put(countEntry.getKey(), countEntry.getValue());
                            }
                        }

                        opt2CountJson.put(opt, countJson);
                    }
                }
                json.put(key, opt2CountJson);
            }
        } catch (Exception e) {
            // A JSONException mid-loop is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return json;
    }

}
