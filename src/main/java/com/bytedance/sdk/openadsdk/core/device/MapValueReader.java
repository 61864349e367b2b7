/*
 * Returns the map value under a first fixed key or, when that value is missing or empty, the value
 * under a second fixed key; a null or empty map gives null.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class MapValueReader {
    public static String getPreferredValue(Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        String baseKey = decrypt_string.decrypt(new int[]{5040,211,223,222,196,213,222,196,157,196,201,192,213});
        String baseId = data.get(baseKey);
        if (TextUtils.isEmpty(baseId)) {
            baseKey = decrypt_string.decrypt(new int[]{35606,85,121,120,98,115,120,98,59,66,111,102,115});
        }
        return data.get(baseKey);
    }
}
