/*
 * Decides when a downloaded APK that is still not installed should fire a caller's callback, using
 * two independent paths that checkApk can start. The delayed path runs a one-shot check on the
 * shared scheduled executor after the configured interval, and it fires only if the app is then in
 * the foreground. The foreground path registers an ActivityTracker listener and checks each time
 * the app comes back to the foreground. Both paths share lastCheckTime to throttle repeated
 * firing, and they mark the report stats with different trigger types (6 and 7). Each path is also
 * gated by its own ApkConfig level flag.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.apkmanager.helper.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.report.ApkReporterBase;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ApkCheckScheduler {
    private final Context context;
    private final long checkIntervalMs;
    /**
     * Time of the most recent callback from either path. It starts at 0, so the first check is
     * never throttled.
     */
    private long lastCheckTime;

    private ApkCheckScheduler() {
        context = PluginManager.getInstance().getAppContext();
        // The config value is in seconds with a default of 60, and it is converted to milliseconds
        // as a long: 60 becomes 60000 ms.
        checkIntervalMs = PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{56085, 103, 97, 124, 116, 113}), 60) * 1000L;
    }

    /**
     * Holder-idiom singleton, so the constructor runs on the first call; PluginManager must
     * already provide the app context and statistics by then.
     */
    static ApkCheckScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void scheduleDelayedCheck(final File file, final String pkgName, final Callback2 callback) {
        final String TAG = decrypt_string.decrypt(new int[]{19459, 66, 115, 104, 81, 102, 106, 109, 112, 119, 98, 111, 111, 78, 98, 109, 98, 100, 102, 113});
        // When level one is off, no delayed check is scheduled at all.
        if (!ApkConfig.isLevelOne()) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{15108, 69, 116, 111, 86, 97, 109, 106, 119, 112, 101, 104, 104, 73, 101, 106, 101, 99, 97, 118}), decrypt_string.decrypt(new int[]{8281, 97967, 110470, 110996, 109452, 98137, 94506, 83827, 82442, 98137}));
            return;
        }
        ThreadPools.sharedScheduledExecutor.schedule(new Runnable() {
            // 定义一延迟检查的任务
            @Override
            public void run() {
                // Throttle window of one fifth of the interval, shared with the foreground path.
                // With the default 60000 ms the window is 12000 ms, so a callback 10 s earlier
                // blocks this one; the log shows the window in seconds (checkIntervalMs / 5000).
                if (System.currentTimeMillis() - lastCheckTime < checkIntervalMs / 5) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{32203, 74557, 127508, 125958, 128542, 99015, 126998, 66672, 78785, 71402, 125958, 128542, 75330, 128270, 71741, 124991, 74180, 78661}) + checkIntervalMs / 5000 + decrypt_string.decrypt(new int[]{23650, 75184, 107374, 70255, 118191, 120759}));
                    return;
                }
                // 安装包存在、应用在前台且尚未安装
                if (file.exists()
                        && ActivityTracker.getInstance().isForeground()
                        && !ApkFiles.isPackageInstalled(context, pkgName)) {
                    // The time is stored before calling back, so a foreground-path check within
                    // its 2000 ms window is suppressed.
                    lastCheckTime = System.currentTimeMillis();
                    // Trigger type 6 marks the delayed path in the stats for this package; the
                    // foreground path uses 7.
                    ApkReporterBase.getStats(pkgName).triggerType = 6;
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{15867, 90875, 91184, 90893, 111140, 109622, 112174}));
                    callback.onComplete();
                } else {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{10024, 96734, 108791, 112357, 109821, 120868, 96700, 86528, 92453, 94208, 95589, 95448, 83262, 96986, 97441, 110573, 120868, 92453, 112357, 109821}));
                }
            }
        }, checkIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers a listener that reacts to the app returning to the foreground; no network state is
     * consulted here.
     */
    private void checkWhenNetworkReady(final File file, final String packageName, final Callback2 callback) {
        final String TAG = decrypt_string.decrypt(new int[]{32307, 114, 67, 88, 97, 86, 90, 93, 64, 71, 82, 95, 95, 126, 82, 93, 82, 84, 86, 65});
        // When level two is off, no listener is added.
        if (!ApkConfig.isLevelTwo()) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{2811, 186, 139, 144, 169, 158, 146, 149, 136, 143, 154, 151, 151, 182, 154, 149, 154, 156, 158, 137}), decrypt_string.decrypt(new int[]{36132, 122729, 122580, 72937, 67313, 119332, 121943, 125454, 126839, 119332}));
            return;
        }
        // Each call adds a new listener, so several checkApk calls made while in the background
        // each leave their own listener for their own file.
        ActivityTracker.getInstance().addCallback(new ActivityTracker.Listener() {
            // 添加前后台回调，回到前台时检查
            @Override
            public boolean onBackground() {
                return false;
            }

            @Override
            public boolean onForeground() {
                // Runs the file and package checks asynchronously on the shared executor rather
                // than inside the listener call.
                ThreadPools.sharedScheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Fixed 2000 ms throttle against lastCheckTime, which either path may have
                        // set. A return to the foreground within 2 s of any callback is ignored.
                        if (System.currentTimeMillis() - lastCheckTime < 2000) {
                            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{28430, 81219, 81150, 130755, 124123, 102402, 123603, 71349, 73988, 66607, 130755, 124123, 78983, 124875, 68344, 129786, 78593, 74112, 60, 125, 102402, 73987, 130755, 124123}));
                            return;
                        }
                        // No foreground test is made here because this code only runs from a
                        // foreground event.
                        if (file.exists() && !ApkFiles.isPackageInstalled(context, packageName)) {
                            lastCheckTime = System.currentTimeMillis();
                            ApkReporterBase.getStats(packageName).triggerType = 7;
                            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{36599, 119287, 120636, 122042, 122119, 73530, 66850, 120190, 67122}));
                            callback.onComplete();
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Entry point; a null callback starts nothing. The two conditions are independent: with delay
     * enabled and the app in the background, both paths start and either may fire first. With
     * delay disabled and the app in the foreground, nothing is started.
     */
    void checkApk(File file, String packageName, boolean delayEnabled, ApkCheckScheduler.Callback2 callback) {
        if (callback == null)
            return;
        // 启用延迟检查
        if (delayEnabled) {
            scheduleDelayedCheck(file, packageName, callback);
        }
        // 不在前台时，等回到前台再检查
        if (!ActivityTracker.getInstance().isForeground()) {
            checkWhenNetworkReady(file, packageName, callback);
        }
    }

    /**
     * Called on an executor thread when a check finds the file present and the package not
     * installed.
     */
    interface Callback2 {
        void onComplete();
    }

    private static class InstanceHolder {
        private static final ApkCheckScheduler INSTANCE = new ApkCheckScheduler();
    }
}
