/*
 * Holds static flags for download-view rendering; only checkPassed is computed, and that happens
 * once, when the class loads.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache6.NumberResolver;

public class DlSettings {
    public static boolean enabled = true;
    public static int count = 0;
    static final boolean checkPassed;

    static {
        JsonWrapper config = NumberResolver.getInstance().getParams();
        // checkPassed is true only when the integer read from the resolver's parameters equals 0,
        // which is also the default value passed in.
        checkPassed = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{46984, 237, 254, 230, 228, 228}),
                decrypt_string.decrypt(new int[]{62687}), 0, config) == 0;
    }
}
