/*
 * Reads an optional nested JSON object holding a name and a status code, keeps both, and writes
 * them back under a nested object with toJson. The static helpers reach the instance through
 * AdInfo; isActive and isInactive each require a non-empty name and then test the status for 1 or
 * 0.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AppInfoConfig {
    private String name;
    private int status;

    public AppInfoConfig(JSONObject json) {
        // With a null argument both fields keep their Java defaults, a null name and status 0, so
        // hasName reports false.
        if (json == null) return;
        JSONObject a = json.optJSONObject(decrypt_string.decrypt(new int[]{55713, 194, 205, 206, 212, 197, 254, 198, 192, 204, 196, 254, 200, 207, 199, 206}));
        if (a != null) {
            name = a.optString(decrypt_string.decrypt(new int[]{64636, 31, 16, 19, 9, 24, 35, 27, 29, 17, 25, 35, 9, 14, 16}));
            status = a.optInt(decrypt_string.decrypt(new int[]{61820, 31, 16, 19, 9, 24, 35, 27, 29, 17, 25, 35, 8, 5, 12, 25}));
        }
    }

    public void toJson(JSONObject json) {
        JSONObject a = new JSONObject();
        // Any put failure, including a NullPointerException from a null target object, is printed
        // and swallowed, and nothing is written.
        try {
            a.put(decrypt_string.decrypt(new int[]{33256, 139, 132, 135, 157, 140, 183, 143, 137, 133, 141, 183, 157, 154, 132}), name);
            a.put(decrypt_string.decrypt(new int[]{5070, 173, 162, 161, 187, 170, 145, 169, 175, 163, 171, 145, 186, 183, 190, 171}), status);
            json.put(decrypt_string.decrypt(new int[]{16126, 157, 146, 145, 139, 154, 161, 153, 159, 147, 155, 161, 151, 144, 152, 145}), a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasName(AdInfo info) {
        AppInfoConfig c = getConfig(info);
        return c == null ? false : !TextUtils.isEmpty(c.name);
    }

    public static String getName(AdInfo info) {
        AppInfoConfig c = getConfig(info);
        // With no config a fixed string is returned; with a config the stored name is returned as
        // is, which is null after a null constructor argument.
        return c == null ? decrypt_string.decrypt(new int[]{29162}) : c.name;
    }

    private static AppInfoConfig getConfig(AdInfo info) {
        if (info == null) return null;
        return info.getAppInfoConfig();
    }

    private static int getStatus(AdInfo info) {
        AppInfoConfig c = getConfig(info);
        return c == null ? 0 : c.status;
    }

    public static boolean isActive(AdInfo info) {
        // A status other than 0 or 1 makes both isActive and isInactive false.
        return hasName(info) && getStatus(info) == 1;
    }

    public static boolean isInactive(AdInfo info) {
        return hasName(info) && getStatus(info) == 0;
    }
}
