/*
 * Holds one shared LooperMonitor, built lazily from plugin statistics settings, and starts or
 * releases it. getInstance uses double-checked locking on LooperMonitor.class over a volatile
 * field. The threshold pair and the enable flag are read only once, at creation. release stops and
 * clears the monitor, so the next startTasks builds a fresh one from the current settings. The
 * other switches read integer settings with differing defaults and comparisons.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

public class SdkConfig {
    private static final String TAG = "i";

    /**
     * Volatile, so the unlocked check in getInstance sees only a fully configured monitor.
     */
    private static volatile LooperMonitor instance = null;

    private static LooperMonitor getInstance() {
        if (instance == null) {
            synchronized (LooperMonitor.class) {
                if (instance == null) {
                    LooperMonitor monitor = new LooperMonitor();

                    // Thresholds are read only here, so changing the setting affects the monitor
                    // only after release and a rebuild.
                    Pair<Integer, Integer> timeout = loadTimeouts();

                    monitor.setThresholds(timeout.first, timeout.second).setEnabled(isFeatureOn());
                    instance = monitor;
                }
            }
        }
        return instance;
    }

    private static Pair<Integer, Integer> loadTimeouts() {
        String t = PluginManager.getInstance().getStatistics()
                .getStringOrDefault(decrypt_string.decrypt(new int[]{47248, 245, 253, 228, 244}), decrypt_string.decrypt(new int[]{58828, 251, 252, 252, 224, 253, 252, 252}));
        String delim = decrypt_string.decrypt(new int[]{52968, 196});
        try {
            // Splits on the delimiter and parses the first two parts. A null setting, a single
            // part such as a lone number, or non-numeric text throws, and the catch falls back to
            // 700 and 100.
            String[] timeoutParts = t.split(delim);
            return new Pair<Integer, Integer>(Integer.parseInt(timeoutParts[0]), Integer.parseInt(timeoutParts[1]));
        } catch (Exception e) {
            // 配置缺失或格式错误时使用默认值
            return new Pair<Integer, Integer>(700, 100);
        }
    }

    private static boolean isFeatureOn() {
        // On only when the value is exactly 1; a missing setting defaults to 0, which is off.
        return 1 == PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{28919, 146, 154, 131, 132}), 0);
    }

    private static boolean isReportEnabled() {
        // Any non-zero value turns reporting on, so 2 counts as on, unlike the checks for exactly
        // 1.
        return 0 != PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{22289, 116, 124, 101, 98}), 0);
    }

    public static boolean isSwitchOn() {
        // Defaults to 1, so a missing setting means on.
        return 1 == PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{43259, 157, 139, 136, 164, 158, 149, 154, 153, 151, 158}), 1);
    }

    public static void startTasks() {
        if (isReportEnabled()) {
            getInstance().start();
        } else {
            Logger2.logMessage(
                    TAG, decrypt_string.decrypt(new int[]{25519, 220, 219, 206, 221, 219, 234, 217, 198, 195, 226, 202, 219, 199, 192, 203, 226, 192, 193, 198, 219, 192, 221, 149, 143, 201, 206, 198, 195, 202, 203}));
        }
    }

    public static void release() {
        // Uses the same lock as getInstance, so stopping and clearing cannot interleave with
        // creation.
        if (instance != null) {
            synchronized (LooperMonitor.class) {
                if (instance != null) {
                    instance.stop();
                    instance = null;
                }
            }
        }
    }
}
