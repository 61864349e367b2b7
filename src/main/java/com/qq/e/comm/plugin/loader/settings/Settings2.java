/*
 * Throttles calls to save. refresh forwards the stored appId and token only when both are
 * non-empty and at least 600000 ms (ten minutes) have passed since the last forwarded call. The
 * constructor reads PluginManager's statistics, so PluginManager must be initialized before
 * getInstance is first called.
 */
package com.qq.e.comm.plugin.loader.settings;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class Settings2 {
    private static final long REFRESH_INTERVAL_MS = 600000L;
    private volatile String appId;
    private volatile String token;
    private volatile long lastRefreshTime;

    static {
        Pattern.compile(decrypt_string.decrypt(new int[]{17372, 242, 246, 172, 176, 169, 187, 181, 178, 128, 242, 184, 185, 164, 241, 244, 128, 184, 247, 245, 128, 242, 182, 189, 174, 242, 246}));
    }

    protected Settings2() {
        new AtomicBoolean(false);
        new AtomicInteger(0);
        new Random(System.currentTimeMillis()).nextInt(10000);
        new AtomicBoolean(true);
        PluginManager.getInstance().getAppContext();
        PluginManager.getInstance().getStatistics().getInt(
                decrypt_string.decrypt(new int[]{13174, 24, 27, 6, 3, 6, 16, 26}), 1);
    }

    public static Settings2 getInstance() {
        return Holder.INSTANCE;
    }

    public void refresh() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(token)) {
            return;
        }
        // Since lastRefreshTime starts at 0, the first qualifying refresh always passes. After
        // that, a call 300000 ms later returns early, while one 600000 ms or more later proceeds.
        if (System.currentTimeMillis() - lastRefreshTime < REFRESH_INTERVAL_MS) {
            return;
        }
        // The timestamp is updated before save runs, so even if save throws, further attempts are
        // blocked for the rest of the interval.
        lastRefreshTime = System.currentTimeMillis();
        save(appId, token);
    }

    public void save(String appId, String token) {
    }

    /**
     * Same lazy-holder pattern as PluginManager: the instance is built on the first getInstance
     * call.
     */
    private static class Holder {
        private static final Settings2 INSTANCE = new Settings2();
    }
}
