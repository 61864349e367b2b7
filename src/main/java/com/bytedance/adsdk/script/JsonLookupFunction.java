/*
 * Looks up a string value two levels deep inside the data object and falls back to the third
 * argument on any miss. The path is a fixed top-level member, then the object named by the second
 * argument, then the key given by the first argument. Fewer than three arguments returns null, not
 * the fallback.
 */
package com.bytedance.adsdk.script;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class JsonLookupFunction implements Function {
    // args: [0] key, [1] section name, [2] fallback value
    @Override
    public Object call(JSONObject data, Object[] args) {
        if (args == null || args.length < 3) {
            return null;
        }
        // String.valueOf turns a null fallback into the text null, so a miss with a null third
        // argument returns that text.
        String fallback = String.valueOf(args[2]);
        String section = String.valueOf(args[1]);
        String key = String.valueOf(args[0]);
        if (TextUtils.isEmpty((CharSequence)key)) {
            return fallback;
        }
        if (data == null) {
            return fallback;
        }
        JSONObject root = data.optJSONObject(decrypt_string.decrypt(new int[]{1431, 254, 166, 175, 249}));
        if (root == null) {
            return fallback;
        }
        JSONObject group = root.optJSONObject(section);
        if (group == null) {
            return fallback;
        }
        // optString yields an empty string for a missing key, which sends the call to the
        // fallback. The section variable is reused here to hold the found value.
        section = group.optString(key);
        if (TextUtils.isEmpty((CharSequence)section)) {
            return fallback;
        }
        return section;
    }
}
