/*
 * Reads four values (two flags and a version range) from one nested object of an ad's JSON, and
 * writes them back as a nested object into a target JSONObject. Static helpers look up the
 * SwitchConfig held by an AdInfo and return false or 0 when either is missing. isSupported
 * combines the enabled flag with the AdInfo's click time, timestamp, error code and request id, so
 * an enabled config alone is not enough.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {

    private boolean enabled;
    private boolean silent;
    private int minVersion;
    private int maxVersion;


    /**
     * The argument must be non-null, since it is dereferenced without a check. When the nested
     * object is missing, all four fields keep their Java defaults (false, false, 0, 0), the same
     * values the opt calls fall back to for missing keys.
     */
    public SwitchConfig(JSONObject jsonObject) {
        JSONObject cfg = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{21893, 242, 236, 235, 225, 234, 242, 218, 233, 228, 235, 225, 236, 235, 226}));
        if (cfg == null) {
            return;
        }

        enabled = cfg.optBoolean(decrypt_string.decrypt(new int[]{64207, 172, 174, 161, 144, 165, 186, 162, 191, 144, 187, 160, 144, 163, 174, 161, 171, 166, 161, 168}), false);
        silent = cfg.optBoolean(decrypt_string.decrypt(new int[]{9783, 84, 86, 89, 104, 84, 91, 94, 84, 92, 104, 67, 88, 104, 91, 86, 89, 83, 94, 89, 80}), false);

        minVersion = cfg.optInt(decrypt_string.decrypt(new int[]{63733, 148, 128, 129, 154, 170, 129, 154, 170, 153, 148, 155, 145, 156, 155, 146, 170, 129, 140, 133, 144}), 0);
        maxVersion = cfg.optInt(decrypt_string.decrypt(new int[]{15535, 206, 218, 219, 192, 240, 219, 192, 240, 195, 206, 193, 203, 198, 193, 200, 240, 219, 198, 194, 202}), 0);
    }

    /**
     * Builds a new nested object and puts it into the target, replacing any value already stored
     * under that key; a null target is ignored, and a JSONException is only logged, leaving the
     * target unchanged.
     */
    public void writeTo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            JSONObject cfg = new JSONObject();
            cfg.put(decrypt_string.decrypt(new int[]{50819, 224, 226, 237, 220, 233, 246, 238, 243, 220, 247, 236, 220, 239, 226, 237, 231, 234, 237, 228}), enabled);
            cfg.put(decrypt_string.decrypt(new int[]{45742, 205, 207, 192, 241, 205, 194, 199, 205, 197, 241, 218, 193, 241, 194, 207, 192, 202, 199, 192, 201}), silent);

            cfg.put(decrypt_string.decrypt(new int[]{17274, 27, 15, 14, 21, 37, 14, 21, 37, 22, 27, 20, 30, 19, 20, 29, 37, 14, 3, 10, 31}), minVersion);
            cfg.put(decrypt_string.decrypt(new int[]{12149, 20, 0, 1, 26, 42, 1, 26, 42, 25, 20, 27, 17, 28, 27, 18, 42, 1, 28, 24, 16}), maxVersion);

            jsonObject.put(decrypt_string.decrypt(new int[]{15724, 27, 5, 2, 8, 3, 27, 51, 0, 13, 2, 8, 5, 2, 11}), cfg);
        } catch (JSONException e) {
            LogUtils.log(decrypt_string.decrypt(new int[]{48075, 187, 170, 185, 184, 174, 235, 161, 184, 164, 165, 241}) + e.getMessage());
        }
    }

    private static SwitchConfig getConfig(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getSwitchConfig();
    }

    /**
     * Each check can only reject, in order: no config, disabled, click time 1, click time 2 with
     * timestamp 3 or 7, an error code other than 5 or 15, and finally an empty request id. For
     * example, an enabled config with click time 2, timestamp 7 and error code 5 returns false.
     */
    public static boolean isSupported(AdInfo adInfo) {
        SwitchConfig config = getConfig(adInfo);
        if (config == null) {
            return false;
        }

        if (!config.enabled) {
            return false;
        }

        // adInfo is non-null here, because getConfig returns null for a null adInfo and that case
        // already returned false.
        if (adInfo.getClickTime() == 1) {
            return false;
        }

        if (adInfo.getClickTime() == 2 && adInfo.getTimestamp() == 3) {
            return false;
        }

        if (adInfo.getClickTime() == 2 && adInfo.getTimestamp() == 7) {
            return false;
        }

        if (adInfo.getErrorCode() != 5 && adInfo.getErrorCode() != 15) {
            return false;
        }

        // Because a null adInfo is rejected above, only AdInfo's own request id is tested here,
        // never the fallback string.
        return !TextUtils.isEmpty(SwitchConfig.getRequestId(adInfo));
    }


    public static boolean isSilent(AdInfo adInfo) {
        SwitchConfig config = getConfig(adInfo);
        if (config == null) {
            return false;
        }
        return config.silent;
    }


    /**
     * A missing config and a configured value of 0 both return 0, so callers cannot tell them
     * apart; the same holds for getMaxVersion.
     */
    public static int getMinVersion(AdInfo adInfo) {
        SwitchConfig config = getConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.minVersion;
    }

    public static int getMaxVersion(AdInfo adInfo) {
        SwitchConfig config = getConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.maxVersion;
    }

    /**
     * A null adInfo returns a fixed fallback string
     * instead.
     */
    public static String getRequestId(AdInfo adInfo) {
        if (adInfo == null) {
            return decrypt_string.decrypt(new int[]{31980});
        }
        return adInfo.getRequestId();
    }
}
