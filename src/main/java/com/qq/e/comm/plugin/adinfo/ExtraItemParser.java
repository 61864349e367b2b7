/*
 * Fills an ExtraItem's title and link from two JSON keys. optString yields an empty string rather
 * than null for a missing key.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ExtraItemParser {
    static void populate(ExtraItem item, JSONObject json) {
        item.title = json.optString(decrypt_string.decrypt(new int[] { 3569, 146, 157, 152, 146, 154, 174, 132, 131, 157 }));
        item.link = json.optString(decrypt_string.decrypt(new int[] { 39564, 229, 226, 250, 227, 231, 233, 211, 249, 254, 224 }));

    }
}
