/*
 * Copies values from a JSON object into a ConfigInfo, giving each key an explicit default for when
 * it is missing or not numeric.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ConfigParser2 {
    static void populate(ConfigInfo item, JSONObject json) {
        item.type = json
                .optInt(decrypt_string.decrypt(new int[] { 59121, 148, 159,
                                149, 174, 146, 144, 131, 149, 174,
                                146, 158, 132, 159, 133,
                                149, 158, 134, 159 }),
                        0);

        item.subType = json.optInt(decrypt_string.decrypt(new int[] { 6326, 211,
                216, 210, 233, 213, 215, 196, 210, 233, 194, 207, 198, 211 }),
                0);
        // Priority, depth, code, ratio and mode default to -1 rather than 0, so a missing key can
        // be told apart from an explicit 0.
        item.priority = json.optInt(decrypt_string.decrypt(new int[] { 19453,
                148, 144, 156, 154, 152, 162, 142, 145, 148, 153, 152, 162, 137,
                148, 144, 152 }), -1);
        item.depth = json.optInt(decrypt_string.decrypt(new int[] { 27395, 110,
                106, 106, 119, 92, 103, 106, 112, 110, 106, 112, 112, 92, 119,
                106, 110, 102 }), -1);
        item.code = json.optInt(decrypt_string.decrypt(new int[] { 42645, 240,
                251, 241, 202, 246, 244, 231, 241, 202, 230, 253, 250, 226, 225,
                252, 248, 240 }), -1);
        // Flags are true only for exactly 1. For example, 0, 2 or a missing key all give false.
        item.enabled = json.optInt(decrypt_string.decrypt(new int[] { 45022,
                170, 174, 178, 129, 183, 176, 168, 191, 178, 183, 186 }), 0) == 1;
        // optDouble also accepts numeric strings. A non-numeric value falls back to -1.0.
        item.ratio = json.optDouble(decrypt_string.decrypt(new int[] { 28940,
                104, 101, 97, 83, 109, 97, 99, 121, 98, 120 }), -1);
        item.level = json.optInt(decrypt_string.decrypt(new int[] { 20136, 205,
                201, 203 }), 0);
        item.silent = json.optInt(decrypt_string.decrypt(new int[] { 34557, 147,
                146, 139, 152, 145, 162, 143, 152, 156, 153, 148, 147, 154 }), 0) == 1;
        item.hidden = json.optInt(decrypt_string.decrypt(new int[] { 16208, 52,
                35, 60, 15, 60, 49, 62, 52, 57, 62, 55, 15, 32, 49, 55, 53 }), 0) == 1;

        item.duration = json.optInt(decrypt_string.decrypt(new int[] { 65224,
                173, 188 }), 0);

        item.closable = json
                .optInt(decrypt_string.decrypt(new int[] { 11499, 134, 158, 135, 159, 130, 180, 153, 142, 156, 138, 153, 143 }), 0) == 1;
        item.mode = json.optInt(decrypt_string.decrypt(new int[] { 37690, 94, 86, 89, 78, 95 }), -1);
        // extraArray stays null when the key is missing or not an array, whereas label and text
        // become empty strings instead.
        item.extraArray = json.optJSONArray(decrypt_string.decrypt(new int[] { 62713, 152, 138 }));
        item.label = json.optString(decrypt_string.decrypt(new int[] { 46886, 82, 69 }));
        item.text = json.optString(decrypt_string.decrypt(new int[] { 46908,
                90, 94 }));
        // Rank defaults to 1, unlike the other integer fields.
        item.rank = json
                .optInt(decrypt_string.decrypt(new int[] { 17237, 39, 37, 33 }), 1);
    }
}
