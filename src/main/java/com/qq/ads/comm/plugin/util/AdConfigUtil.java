/*
 * Reads per-placement integer settings from the plugin's statistics store. The key it reads is
 * chosen from the ad type.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.loader.PluginManager;

public class AdConfigUtil {

    public static int getAdTypeConfig(AdType type, String posId) {
        String key;
        // Both shared-limit types read the same key. Any type not listed returns 50 without
        // reading the store.
        switch (type) {
            case SHARED_LIMIT_AD:
            case SHARED_LIMIT_AD_EXTRA:
                key = decrypt_string.decrypt(new int[]{8157,179,188,184,165,173,178,173,190,169});
                break;
            case UNIFIED_BANNER:
                key = decrypt_string.decrypt(new int[]{35395,33,38,59,51,44,51,32,55});
                break;
            case OWN_LIMIT_AD:
                key = decrypt_string.decrypt(new int[]{11008,105,104,101,120,112,111,112,99,116});
                break;
            default:
                return 50;
        }

        // 50 is also what getInt returns when no value is stored for this key and posId.
        return PluginManager.getInstance().getStatistics().getInt(key, posId, 50);
    }

    public static int getDefaultLimit(String posId) {
        // The fallback here is 20, not 50.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{29805,3,12,24,8,21,29,2,29,14,25}), posId, 20);
    }
}
