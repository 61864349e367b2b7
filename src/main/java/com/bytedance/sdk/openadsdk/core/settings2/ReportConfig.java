/*
 * Parses a reporting setting from JSON: a status flag, a limit, a threshold that defaults to 100,
 * and a name with an expiry time carried in a nested JSON string. toJson writes the same values
 * back and nests name and expireTime as a JSON object. The static helpers read the config attached
 * to an AdInfo and return null, false or 0 when either the AdInfo or its config is missing.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportConfig {

    public int status;
    public int limit;
    /**
     * 100 is also the fallback passed to optLong, so threshold is 100 both when the JSON is null
     * and when its key is missing.
     */
    public long threshold = 100;
    public String name;
    public long expireTime;

    public ReportConfig(JSONObject json) {
        if (null != json) {
            status = json.optInt(decrypt_string.decrypt(new int[]{35712, 240, 242, 229, 236, 239, 225, 228, 223, 244, 249, 240, 229}));
            limit = json.optInt(decrypt_string.decrypt(new int[]{53795, 83, 81, 70, 79, 76, 66, 71, 124, 65, 70, 75, 66, 85, 74, 76, 81}), 0);
            threshold = json.optLong(decrypt_string.decrypt(new int[]{43866, 55, 63, 55, 53, 40, 35, 5, 54, 51, 55, 51, 46}), 100);
            try {
                String txt = json.optString(decrypt_string.decrypt(new int[]{52622, 226, 239, 224, 234, 231, 224, 233, 209, 254, 239, 233, 235, 209, 254, 252, 235, 226, 225, 239, 234, 209, 237, 225, 224, 232, 231, 233}));
                // An absent or empty nested string ends parsing here, leaving name null and
                // expireTime 0.
                if (TextUtils.isEmpty(txt)) {
                    return;
                }
                // The nested value is JSON text, and malformed text throws and is caught below,
                // leaving name and expireTime unset. optString returns a stored JSONObject as its
                // text, so the object toJson writes parses back here.
                JSONObject object = new JSONObject(txt);
                name = object.optString(decrypt_string.decrypt(new int[]{27769, 26, 17, 24, 23, 23, 28, 21, 38, 23, 24, 20, 28}));
                expireTime = object.optLong(decrypt_string.decrypt(new int[]{28311, 229, 242, 228, 248, 226, 229, 244, 242, 212, 248, 226, 249, 227}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{31589, 21, 23, 0, 9, 10, 4, 1, 58, 17, 28, 21, 0}), status);
            json.put(decrypt_string.decrypt(new int[]{16307, 195, 193, 214, 223, 220, 210, 215, 236, 209, 214, 219, 210, 197, 218, 220, 193}), limit);
            json.put(decrypt_string.decrypt(new int[]{32720, 189, 181, 189, 191, 162, 169, 143, 188, 185, 189, 185, 164}), threshold);
            // Without a name the nested object is left out entirely, so expireTime is never
            // written on its own.
            if (TextUtils.isEmpty(name)) {
                return json;
            }
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{26224, 19, 24, 17, 30, 30, 21, 28, 47, 30, 17, 29, 21}), name);
            object.put(decrypt_string.decrypt(new int[]{52976, 130, 149, 131, 159, 133, 130, 147, 149, 179, 159, 133, 158, 132}), expireTime);
            json.put(decrypt_string.decrypt(new int[]{36086, 154, 151, 152, 146, 159, 152, 145, 169, 134, 151, 145, 147, 169, 134, 132, 147, 154, 153, 151, 146, 169, 149, 153, 152, 144, 159, 145}), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public static String getName(AdInfo info) {
        if (null == info || null == info.getReportConfig()) {
            return null;
        }
        return info.getReportConfig().name;
    }

    public static boolean isValid(AdInfo info) {
        if (null == info || null == info.getReportConfig()) {
            return false;
        }
        // Valid only with status exactly 1 and a non-negative limit: status 1 with limit 0 is
        // valid, and limit -1 is not.
        return info.getReportConfig().status == 1 && info.getReportConfig().limit >= 0;
    }

    public static long getExpireTime(AdInfo info) {
        if (null == info || null == info.getReportConfig()) {
            return 0;
        }
        return info.getReportConfig().expireTime;
    }

}
