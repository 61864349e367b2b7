/*
 * Reads and writes an on/off flag and a mode kept in a nested JSON object. The constructor pulls
 * both values from the nested object of the given JSON, and writeToJson rebuilds that nested
 * object. The static queries find the instance through AdInfo.getPlayConfig. In JSON the flag is
 * stored as 1 or 0.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayConfig {

    private boolean enabled;
    private int mode;

    public PlayConfig(JSONObject json) {
        // json must be non-null; when the nested object is absent, both fields stay at false and
        // 0.
        JSONObject pc = json.optJSONObject(decrypt_string.decrypt(new int[]{52456, 132, 137, 134, 140, 129, 134, 143, 183, 152, 137, 143, 141, 183, 139, 135, 134, 142}));
        if (pc != null) {
            // Only the integer 1 turns the flag on; 2 or a missing key leaves it off.
            this.enabled = pc.optInt(decrypt_string.decrypt(new int[]{32487, 148, 144, 142, 151, 130, 184, 133, 134, 132, 140, 184, 147, 158, 151, 130}), 0) == 1;
            this.mode = pc.optInt(decrypt_string.decrypt(new int[]{43204, 162, 173, 168, 176, 161, 182, 155, 176, 182, 165, 167, 175}), 0);
        }
    }

    public void writeToJson(JSONObject json) {
        JSONObject pc = new JSONObject();
        try {
            pc.put(decrypt_string.decrypt(new int[]{23995, 200, 204, 210, 203, 222, 228, 217, 218, 216, 208, 228, 207, 194, 203, 222}), this.enabled ? 1 : 0);
            pc.put(decrypt_string.decrypt(new int[]{14464, 230, 233, 236, 244, 229, 242, 223, 244, 242, 225, 227, 235}), this.mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The separate try blocks mean the nested object is still attached even if filling it
        // failed partway.
        try {
            json.put(decrypt_string.decrypt(new int[]{47586, 142, 131, 140, 134, 139, 140, 133, 189, 146, 131, 133, 135, 189, 129, 141, 140, 132}), pc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static PlayConfig extractConfig(AdInfo info) {
        if (info == null) {
            return null;
        }
        return info.getPlayConfig();
    }

    /**
     * Null info and an absent config both read as disabled.
     */
    public static boolean isEnabled(AdInfo info) {
        PlayConfig pc = extractConfig(info);
        if (pc == null) {
            return false;
        }
        return pc.enabled;
    }

    public static boolean isSpecialMode(AdInfo info) {
        PlayConfig pc = extractConfig(info);
        if (pc == null) {
            return false;
        }
        // Only mode 1 counts; the default 0 does not.
        return pc.mode == 1;
    }
}
