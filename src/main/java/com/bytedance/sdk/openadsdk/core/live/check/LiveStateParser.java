/*
 * Reads live state from two sources. getState takes an Integer from a plugin map. isLive parses a
 * JSON string and returns true only when one top-level object exists and hasValidEntry finds no
 * qualifying entry. hasValidEntry reparses the string, requires an int field of a second object to
 * be 1 and its array to exist, then looks for an element with three matching fields. Parse and
 * cast failures become 0 or false.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播状态解析。
 */
public class LiveStateParser {

    /**
     * 从插件数据中读取状态值，读取失败时返回 0。
     */
    public static int getState(Map<String, Object> pluginData) {
        String key = decrypt_string.decrypt(new int[]{11830, 90, 95, 64, 83, 105, 69, 87, 87, 69, 105, 70, 87, 68, 87, 91, 105, 95, 88, 66, 83, 68, 87, 85, 66, 95, 89, 88, 105, 66, 79, 70, 83});
        int status = 0;
        try {
            // A null map, a missing key (unboxing null throws) or a non-Integer value (cast
            // throws) all reach the catch.
            status = (Integer) pluginData.get(key);

        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * 数据中含指定对象且没有有效条目时返回 true。
     */
    public static boolean isLive(String state) {
        try {
            if (TextUtils.isEmpty(state)) {
                return false;
            }
            JSONObject json = new JSONObject(state);
            // Only the presence of this object matters; its contents are not read.
            JSONObject universaldata = json.optJSONObject(decrypt_string.decrypt(new int[]{52745, 108, 103, 125, 108, 123, 86, 123, 108, 120, 124, 108, 122, 125}));
            if (universaldata == null) {
                return false;
            }
            // hasValidEntry parses the same string again and reads a different object.
            return !hasValidEntry(state);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasValidEntry(String state) {
        try {
            if (TextUtils.isEmpty(state)) {
                return false;
            }
            JSONObject json = new JSONObject(state);
            JSONObject extra = json.optJSONObject(decrypt_string.decrypt(new int[]{56731, 254, 245, 239, 254, 233, 196, 233, 254, 234, 238, 254, 232, 239}));
            if (extra == null) {
                return false;
            }
            int status = extra.optInt(decrypt_string.decrypt(new int[]{20686, 175, 173, 186, 167, 184, 167, 186, 183, 145, 186, 183, 190, 171}));
            JSONArray infoArray = extra.optJSONArray(decrypt_string.decrypt(new int[]{17870, 167, 160, 173, 188, 145, 173, 161, 187, 190, 161, 160}));
            // optInt returns 0 for a missing field, so a missing status also gives false.
            if (status != 1 || infoArray == null) {
                return false;
            }
            for (int i = 0; i < infoArray.length(); i++) {
                // A non-object element gives null here. The optInt call below then throws, and the
                // catch makes the method return false.
                JSONObject userInfo = infoArray.optJSONObject(i);
                // An element whose fields read 1, 3 and 42 qualifies and returns true; one reading
                // 1, 0 and 42 is skipped.
                if (userInfo.optInt(decrypt_string.decrypt(new int[]{36816, 185, 190, 164, 181, 162, 177, 179, 164, 185, 191, 190, 143, 164, 169, 160, 181})) == 1
                        && userInfo.optInt(decrypt_string.decrypt(new int[]{351, 43, 62, 44, 52, 0, 43, 54, 50, 58})) > 0
                        && userInfo.optLong(decrypt_string.decrypt(new int[]{16413, 107, 124, 113, 104, 120})) > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            // 解析失败或条目为空时视为无有效条目
        }
        return false;
    }
}
