/*
 * Fills an AdItem from one JSON object: scalar fields are copied with optInt/optString defaults,
 * and an embedded extension string is parsed into a JSONObject, with a fixed fallback used when
 * parsing fails, and wrapped in a ResultWrapper as the item's config.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ConfigParser3 {

    static void parse(AdItem item, JSONObject jsonObject) {
        item.type = jsonObject.optInt(decrypt_string.decrypt(new int[]{40636, 202, 217, 206}));
        item.id = jsonObject.optString(decrypt_string.decrypt(new int[]{7673, 144, 157}));
        item.content = jsonObject.optString(decrypt_string.decrypt(new int[]{20031, 91, 94, 75, 94}));
        item.sortType = jsonObject.optInt(decrypt_string.decrypt(new int[]{925, 242, 239, 244, 248, 243, 233, 252, 233, 244, 242,
                243}), 0);
        String extStr = jsonObject.optString(decrypt_string.decrypt(new int[]{36782, 202, 221, 194, 241, 222, 220, 193}));
        JSONObject jsonExt = null;
        // A string shorter than two characters cannot hold a JSON object ("{}" is the shortest),
        // so parsing is skipped; a parse exception is swallowed, and both cases reach the fallback
        // below.
        if (extStr != null && extStr.length() >= 2) {
            try {
                jsonExt = new JSONObject(extStr);
            } catch (Exception e) {
                jsonExt = null;
            }
        }
        // Fall back to a default object when the value is missing or malformed
        if (jsonExt == null) {
            String str = decrypt_string.decrypt(new int[]{4261, 222, 216});
            try {
                jsonExt = new JSONObject(str);
            } catch (Exception e) {
            }
        }
        // If even the fallback fails to parse, item.config keeps whatever value it had rather than
        // being cleared.
        if (jsonExt != null) {
            item.config = new ResultWrapper(jsonExt);
        }
    }

}
