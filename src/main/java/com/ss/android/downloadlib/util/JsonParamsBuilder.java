/*
 * Packs four call arguments into a JSON object and returns it as a string. The second argument is
 * added only when it is non-empty.
 */
package com.ss.android.downloadlib.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamsBuilder {
    public static String buildJsonParams(String value, String extra, boolean flag, String detail) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the mapping, so a null value or detail
            // leaves its key out.
            json.put(decrypt_string.decrypt(new int[]{12969, 204, 209, 221, 219, 200}), value);
            // TextUtils.isEmpty is true for both null and "", so either one omits this key
            // entirely.
            if (!TextUtils.isEmpty(extra)) {
                json.put(decrypt_string.decrypt(new int[]{10806, 88, 89, 66, 95, 80, 95, 85, 87, 66, 95, 89, 88, 105, 92, 67, 91, 70, 105, 67, 68, 90}), extra);
            }
            json.put(decrypt_string.decrypt(new int[]{4278, 197, 222, 217, 193, 233, 194, 217, 215, 197, 194}), flag);
            json.put(decrypt_string.decrypt(new int[]{65228, 174, 185, 191, 165, 162, 169, 191, 191, 147, 184, 181, 188, 169}), detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
