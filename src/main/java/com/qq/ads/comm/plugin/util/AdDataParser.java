/*
 * Builds a SourceInfo from an ad's JSON object and checks AdRecords against the same required
 * fields. parse reads each field with a key decoded at runtime and returns null when either id or
 * name is missing or empty. Otherwise it copies an optional string array into tags, fills url,
 * desc and icon, logs the result and returns it. When icon is absent, one of two fixed values is
 * used, chosen by AdUtil.isSdk. isValid applies the same non-empty id and name rule to a record's
 * extra data.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.SourceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDataParser {
    public static SourceInfo parse(JSONObject jSONObject) {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.id = jSONObject.optString(decrypt_string.decrypt(new int[]{1709, 203, 193, 194, 204, 217, 242, 206, 204, 223, 201, 242, 217, 196, 217, 193, 200}));
        sourceInfo.name = jSONObject.optString(decrypt_string.decrypt(new int[]{64185, 223, 213, 214, 216, 205, 230, 218, 216, 203, 221, 230, 208, 212, 222}));
        // optString returns an empty string for a missing key, so an absent id or name fails this
        // check the same way as an empty one. Callers must therefore handle a null result.
        if (TextUtils.isEmpty(sourceInfo.id) || TextUtils.isEmpty(sourceInfo.name)) {
            return null;
        }
        JSONArray optJSONArray = jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{16172, 74, 64, 67, 77, 88, 115, 79, 77, 94, 72, 115, 88, 77, 75, 95}));
        // A missing or empty array leaves tags at whatever SourceInfo sets by default. Each entry
        // is read with optString, so a non-string element is stored as its string form.
        if (optJSONArray != null && optJSONArray.length() > 0) {
            sourceInfo.tags = new String[optJSONArray.length()];
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                sourceInfo.tags[i] = optJSONArray.optString(i);
            }
        }
        sourceInfo.url = jSONObject.optString(decrypt_string.decrypt(new int[]{6018, 228, 238, 237, 227, 246, 221, 225, 227, 240, 230, 221, 230, 235, 241, 225, 237, 247, 236, 246}));
        sourceInfo.desc = jSONObject.optString(decrypt_string.decrypt(new int[]{30312, 14, 4, 7, 9, 28, 55, 11, 9, 26, 12, 55, 24, 26, 1, 11, 13}));
        sourceInfo.icon = jSONObject.optString(decrypt_string.decrypt(new int[]{46084, 98, 104, 107, 101, 112, 91, 103, 101, 118, 96, 91, 102, 113, 112, 112, 107, 106, 91, 112, 124, 112}));
        // The fallback applies only when the icon key is absent or holds an empty string.
        if (TextUtils.isEmpty(sourceInfo.icon)) {
            // Fallback value depends on the ad type
            sourceInfo.icon = AdUtil.isSdk(jSONObject) ? decrypt_string.decrypt(new int[]{7068, 90455, 84207, 87447, 103649}) : decrypt_string.decrypt(new int[]{32866, 124807, 128873, 68484, 123047});
        }
        Logger2.logMessage(decrypt_string.decrypt(new int[]{31030, 114, 70, 87, 99, 66, 95, 90}), decrypt_string.decrypt(new int[]{1341, 77, 92, 79, 78, 88, 121, 77, 92, 121, 92, 73, 92, 29, 7, 29}) + sourceInfo.toString());
        return sourceInfo;
    }

    public static boolean isValid(AdRecord adRecord) {
        // The checks run from left to right and return false at the first gap: a null record, null
        // extra, an empty id or an empty name.
        return (adRecord == null || adRecord.getExtra() == null || TextUtils.isEmpty(adRecord.getExtra().id) || TextUtils.isEmpty(adRecord.getExtra().name)) ? false : true;
    }
}
