/*
 * Decides, from the SDK's settings JSON, whether the current wall-clock time falls inside a
 * configured start/end range and whether a numeric flag is switched on inside that range.
 * isFeatureEnabled reads the config and then calls isWithinWindow, which reads the config a second
 * time and logs the comparison. Both methods return false when no config is available.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TimeWindowChecker {

    public static boolean isWithinWindow() {
        long currentTime = System.currentTimeMillis();
        JSONObject settings = AppContext.getSettings().getConfig();
        boolean result = false;
        String tag = decrypt_string.decrypt(new int[]{52771, 87, 83, 124, 71, 81});

        if (settings == null) {
            String error = decrypt_string.decrypt(new int[]{62880, 206, 207, 212, 128, 196, 217, 204, 201, 212, 197, 128,
                    198, 193, 204, 211, 197});
            LogUtils.log(tag, error);
            return false;
        }

        String startKey = decrypt_string.decrypt(new int[]{5760, 243, 244, 225, 242, 244});
        // optLong returns the built-in default when the key is absent or not numeric, so a config
        // without bounds still produces a window.
        long start = settings.optLong(startKey, 1707480000000L);

        String endKey = decrypt_string.decrypt(new int[]{22720, 165, 174, 164});
        long end = settings.optLong(endKey, 1707498000000L);

        String log = decrypt_string.decrypt(new int[]{44825, 122, 108, 107, 35})
                + currentTime
                + decrypt_string.decrypt(new int[]{4691, 115, 32, 105})
                + start
                + decrypt_string.decrypt(new int[]{16358, 198, 131, 220})
                + end;

        LogUtils.log(tag, log);

        // Both bounds are inclusive. If start is greater than end, no time qualifies and the
        // result stays false.
        if (currentTime >= start && currentTime <= end) {
            result = true;
        }

        return result;
    }

    public static boolean isFeatureEnabled() {
        JSONObject settings = AppContext.getSettings().getConfig();
        boolean enabled = false;

        if (settings == null) {
            return enabled;
        }

        String flagKey = decrypt_string.decrypt(new int[]{35065, 159, 150, 139, 154, 156, 166, 157, 139, 150, 137});
        // A missing key yields 0, and only the exact value 1 enables the feature.
        int flagValue = settings.optInt(flagKey, 0);

        // The && evaluates isWithinWindow first, so its log line is written even when the flag is
        // not 1.
        if (isWithinWindow() && flagValue == 1) {
            enabled = true;
        }

        return enabled;
    }
}
