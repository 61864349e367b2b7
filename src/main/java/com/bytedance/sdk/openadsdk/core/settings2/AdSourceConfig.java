/*
 * Wraps a raw server response as a JSONObject and reads one nested URL from it on demand, falling
 * back to a fixed string when that path is missing.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSourceConfig {
    public JSONObject data;

    @Override
    public String toString() {
        return this.data == null ? decrypt_string.decrypt(new int[]{1377}) : this.data.toString();
    }

    public String getUrl() {
        String str = decrypt_string.decrypt(new int[]{664, 232, 253, 234, 254, 247, 234, 245, 249, 246, 251, 253, 199, 242, 235});
        // A null data or a missing nested object both lead to the fallback value returned below.
        JSONObject adSourceConfig = this.data == null ? null : this.data.optJSONObject(str);
        if (adSourceConfig != null) {
            return adSourceConfig.optString(decrypt_string.decrypt(new int[]{9211, 142, 137, 151}));
        }
        return decrypt_string.decrypt(new int[]{23280});
    }

    public static AdSourceConfig parse(String response) {
        // Empty or unparsable text yields null, whereas parse(JSONObject) always returns a
        // wrapper, even around null.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return parse(new JSONObject(response));
        } catch (JSONException e) {
            return null;
        }
    }

    public static AdSourceConfig parse(JSONObject response) {
        AdSourceConfig config = new AdSourceConfig();
        config.data = response;
        return config;
    }
}
