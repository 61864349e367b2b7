/*
 * Keeps class-wide interval settings in static fields loaded by loadFromJson, plus a per-instance
 * index that each AdInfo carries. loadFromJson reads an optional nested object and replaces the
 * switch, the interval, the max-show count and two lists of closed integer ranges. isInRange then
 * tests a value against one of the two lists. All callers share the static state, and it changes
 * only when loadFromJson finds the nested object. Before that, both lists are empty, so isInRange
 * is false for every value and the numbers are 0. The instance index is read and written
 * separately and fetched through getIndex.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 间隔配置
 */
public class IntervalConfig {

    /**
     * Only the value 1 counts as enabled in isEnabled.
     */
    private static int enabledFlag;
    private static int interval;
    private static int maxShow;
    /**
     * Each entry is a [low, high] pair that isInRange tests inclusively at both ends.
     */
    private static final ArrayList<int[]> normalRanges = new ArrayList<>();
    private static final ArrayList<int[]> specialRanges = new ArrayList<>();

    private int index;

    /**
     * 解析间隔配置
     */
    public static void loadFromJson(JSONObject rootData) {
        // If the nested object is missing, the method returns without touching any static field,
        // so previously loaded values survive.
        JSONObject config = rootData.optJSONObject(decrypt_string.decrypt(new int[]{63639, 246, 231, 231, 200, 244, 248, 250, 250, 248, 249, 200, 244, 248, 249, 241, 254, 240}));
        if (config == null) {
            return;
        }

        try {
            enabledFlag = config.optInt(decrypt_string.decrypt(new int[]{59835, 210, 213, 200, 222, 201, 207, 228, 218, 223, 228, 216, 212, 213, 207, 201, 212, 215}));
            // Missing keys fall back to 2 for the interval and 5 for the max-show count, while the
            // switch falls back to 0 (off).
            interval = config.optInt(decrypt_string.decrypt(new int[]{42430, 215, 208, 205, 219, 204, 202, 225, 223, 218, 225, 204, 219, 207, 225, 208, 203, 211}), 2);
            maxShow = config.optInt(decrypt_string.decrypt(new int[]{20020, 93, 90, 71, 81, 70, 64, 107, 85, 80, 107, 64, 91, 85, 71, 64, 107, 89, 85, 76, 107, 64, 93, 89, 81}), 5);

            JSONArray normalRangesArr = config.optJSONArray(decrypt_string.decrypt(new int[]{15164, 85, 82, 79, 89, 78, 72, 99, 93, 88, 99, 76, 72, 99, 79, 84, 83, 75, 99, 72, 85, 81, 89}));
            // A list is replaced only when a non-empty array arrives. Otherwise it is reset to
            // the default ranges.
            if (normalRangesArr != null && normalRangesArr.length() > 0) {
                normalRanges.clear();
                // Entries that are not two-element arrays are skipped, and non-numeric elements
                // become 0. If every entry is skipped, the list ends up empty and isInRange is
                // false for every value.
                for (int i = 0; i < normalRangesArr.length(); i++) {
                    JSONArray range = normalRangesArr.optJSONArray(i);
                    if (range != null && range.length() == 2) {
                        int[] r = {range.optInt(0), range.optInt(1)};
                        normalRanges.add(r);
                    }
                }
            } else {
                // 默认值
                normalRanges.clear();
                // With this default, 15 is in range and 16 is not.
                normalRanges.add(new int[]{0, 15});
            }

            JSONArray specialRangesArr = config.optJSONArray(decrypt_string.decrypt(new int[]{65053, 116, 115, 110, 120, 111, 105, 66, 124, 121, 66, 107, 121, 66, 110, 117, 114, 106, 66, 105, 116, 112, 120}));
            if (specialRangesArr != null && specialRangesArr.length() > 0) {
                specialRanges.clear();
                for (int i = 0; i < specialRangesArr.length(); i++) {
                    JSONArray range = specialRangesArr.optJSONArray(i);
                    if (range != null && range.length() == 2) {
                        int[] r = {range.optInt(0), range.optInt(1)};
                        specialRanges.add(r);
                    }
                }
            } else {
                specialRanges.clear();
                // With these defaults, 35 and 2 are in range and 10 is not.
                specialRanges.add(new int[]{0, 3});
                specialRanges.add(new int[]{30, 40});
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 获取总开关
     */
    public static boolean isEnabled() {
        return enabledFlag == 1;
    }

    public static int getInterval() {
        return interval;
    }

    public static int getMaxShow() {
        return maxShow;
    }

    /**
     * 判断数值是否落在对应区间列表的某个闭区间内
     */
    public static boolean isInRange(boolean isValid, int loadTime) {
        // The flag picks the list: true tests the special ranges and false the normal ones. For
        // example, 10 is false with true and, on defaults, true with false.
        if (isValid) {
            for (int[] range : specialRanges) {
                if (loadTime >= range[0] && loadTime <= range[1]) {
                    return true;
                }
            }
            return false;
        } else {
            for (int[] range : normalRanges) {
                if (loadTime >= range[0] && loadTime <= range[1]) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 从JSON创建实例
     */
    public IntervalConfig(JSONObject json) {
        // A missing or non-numeric value gives index 0.
        index = json.optInt(decrypt_string.decrypt(new int[]{45104, 89, 67, 111, 89, 94, 67, 85, 66, 68, 111, 81, 84}), 0);
    }

    /**
     * 写入实例数据
     */
    public void toJson(JSONObject json) {
        try {
            json.put(decrypt_string.decrypt(new int[]{12135, 14, 20, 56, 14, 9, 20, 2, 21, 19, 56, 6, 3}), index);
        } catch (JSONException e) {
            //ignore
        }
    }

    private static IntervalConfig getConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getIntervalConfig();
    }

    /**
     * Returns 0 when the AdInfo or its interval config is missing.
     */
    public static int getIndex(AdInfo adInfo) {
        IntervalConfig config = getConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.index;
    }
}
