/*
 * Brings up the SDK in stages. init prepares the plugin manager, storage, network callback, stored
 * state, lifecycle and activity tracking, and calls initSdk(null) itself only when
 * DeviceUtil.getVersion() is below 560. initSdk claims the initialized flag so that startSdk runs
 * once unless it throws. startSdk starts managers on the calling thread, hands initDelayed to the
 * shared thread pool and queues an idle handler on the UI looper. initDelayed then sets the user
 * agent, analytics, maintenance and reporting work, and runs the daily tasks, whose last run time
 * is kept in preferences.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.common.decrypt_string;
import com.qq.e.comm.dynamic.SdkInfo;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.ads.comm.plugin.apkmanager.NetworkChangeReceiver;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.dfa.ApkUtil;
import com.qq.e.comm.plugin.broadcast.ActionReceiver;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.config3.AnalyticsReporter;
import com.qq.e.comm.plugin.config3.RemoteConfig;
import com.qq.e.comm.plugin.config5.ConfigManager;
import com.qq.e.comm.plugin.config5.FeatureSwitch;
import com.qq.e.comm.plugin.config6.PluginChecker;
import com.qq.e.comm.plugin.device.id.DeviceIdProvider;
import com.qq.e.comm.plugin.deviceid.DeviceInfoProvider;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsScheduler;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.net.StatCache;
import com.qq.e.comm.plugin.cache2.NetworkMonitor;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.report.cache.ReportCache;
import com.qq.e.comm.plugin.request.CounterStore;
import com.qq.e.comm.plugin.scheduler.job.JobScheduler;
import com.qq.e.comm.plugin.startup.StartupTaskManager;
import com.qq.e.comm.plugin.storage.StorageManager;
import com.qq.e.comm.plugin.util.probe.ProbeManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkInitializer {

    /**
     * Set at the start of initSdk, so isInitialized reports true while initialization is still
     * running, and cleared again when a step of it throws. initDone is set only after the
     * synchronous steps finish.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static final AtomicBoolean initDone = new AtomicBoolean(false);

    /**
     * Taken from SystemClock.elapsedRealtime, so it counts time since boot rather than wall-clock
     * time. It stays 0 until startSdk runs. It is volatile so that threads calling
     * getInitStartTime see the write.
     */
    private static volatile long initStartTime;

    public static long getInitStartTime() {
        return initStartTime;
    }

    /**
     * PluginManager is initialised first because the following steps, including registerLifecycle,
     * read its statistics, and those statistics are refreshed before they are read. At version 560
     * or above this method does not start the SDK; initSdk has to be called on its own.
     */
    public static void init(final Context context, final JSONObject cachedInit) {
        PluginManager.getInstance().initIfNeeded(context, cachedInit);
        StorageManager.getInstance().init(context, decrypt_string.decrypt(new int[]{63079, 2, 56, 22, 22, 56, 4, 8, 10, 56, 3, 8, 0}));
        NetworkUtils.registerNetworkCallback(context);
        PluginManager.getInstance().getStatistics().refresh();
        PrefsStore.getInstance().updateStoredState();
        registerLifecycle(context);
        ActivityTracker.getInstance().init(context);
        if (DeviceUtil.getVersion() < 560) {
            initSdk(null);
        }
    }

    /**
     * Runs only when needInit is true or the statistics flag equals 1, where a missing flag counts
     * as 0. The PageView is built on a background thread. Its user agent is pushed to the network
     * helper only when needInit is true; on the flag-only path the view is just built and
     * destroyed. Any throwable is swallowed, leaving the user agent unchanged.
     */
    private static void loadConfig(final Context context, final boolean needInit) {
        boolean stats = needInit || PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{9286, 54, 47, 49, 48}), 0) == 1;
        if (!stats) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PageView pageview = new PageViewBuilder(context).build();
                    if (needInit) {
                        PluginManager.getInstance().getNetworkHelper().setUserAgent(pageview.getUserAgent());
                    }
                    pageview.destroy();
                } catch (Throwable th) {
                }
            }
        });
    }

    /**
     * compareAndSet lets exactly one caller through. A concurrent caller returns at once, even
     * while the first is still running, and does not wait for it. If startSdk throws, the flag is
     * cleared and the exception still reaches the caller, so a later call retries the whole
     * sequence.
     */
    public static void initSdk(final JSONObject cachedInit) {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        boolean done = false;
        try {
            startSdk(cachedInit);
            done = true;
        } finally {
            // A step that throws leaves the SDK uninitialised, so a later initSdk runs again.
            if (!done) {
                initialized.set(false);
            }
        }
    }

    /**
     * onInitFinished must come before getAppContext, because the context is read from
     * PluginManager afterwards. The steps up to StatReporter.init run in order on the calling
     * thread. A throw in any of them skips the rest and leaves initDone false.
     */
    private static void startSdk(final JSONObject cachedInit) {
        initStartTime = SystemClock.elapsedRealtime();
        PluginManager.getInstance().onInitFinished(cachedInit);
        final Context context = PluginManager.getInstance().getAppContext();
        PluginChecker.getInstance2().init(context);
        ConfigManager.getInstance().init(context);
        NativeBridge.init(context);
        NetworkSelector.getInstance().init();
        NetworkMonitor.getInstance().start();
        DynamicViewManager.getInstance();
        SdkInfo.getInstance().init(true);
        ActionTracker.getInstance().init(true);
        CrashHandler.scheduleInstall();
        EdgeAnalyticsManager.getInstance().init();
        NetworkChangeReceiver.getInstance().startIfEnabled();
        ImageDecodeConfig.getInstance().init(true);
        ActionReceiver.register();
        // initDelayed may run on the pool thread at the same time as the remaining lines here,
        // including StatReporter.init, so it cannot rely on them having finished. Its throwables
        // are caught here and do not clear initialized.
        ThreadPools.sharedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initDelayed(context);
                } catch (Throwable th) {
                }
            }
        });
        // Defers work until the looper's queue becomes idle
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageQueue.IdleHandler handler = new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            onQueueIdle(context);
                        } catch (Throwable th) {
                        }
                        // Returning false removes the handler after its first call, so onQueueIdle
                        // runs once for each registration.
                        return false;
                    }
                };
                // This runnable runs on the UI thread, so myQueue is the main looper's queue.
                Looper.myQueue().addIdleHandler(handler);
            }
        });
        StatReporter.init();
        initDone.set(true);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    private static void stopCollector() {
        NetworkSelector.getInstance().pingAsync();
    }

    private static void startOptionalTask(Context context) {
        if (AppInfoUtil.isMainProcess()) {
            new CacheCleaner().trimCache();
        }
    }

    /**
     * The statistics value defaults to 1 here, so a missing setting counts as enabled; the privacy
     * agreement must also hold.
     */
    private static void initPrivacyDependent(Context context) {
        if (GlobalSetting.isAgreePrivacyStrategy() && PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{52123, 250, 255, 232, 244, 245}), 1) == 1) {
            ((DeviceInfoProvider) DeviceIdProvider.getProvider()).refresh();
        }
    }

    /**
     * Each step runs in turn on the pool thread. A throw stops every later step, because the catch
     * sits only around the whole call in startSdk. setUserAgent calls loadConfig, and
     * initAnalytics calls initPrivacyDependent.
     */
    private static void initDelayed(Context context) {
        stopCollector();
        setUserAgent(context);
        initAnalytics(context);
        startOptionalTask(context);
        ApkUtil.runMaintenance();
        ProbeManager.getInstance().refresh();
        StatCache.getInstance().flush();
        RemoteConfig.getInstance().reset();
        AnalyticsReporter.getInstance().startReporting(context);
        ReportCache.start();
        runDailyTasks(context);
        StartupTaskManager.getInstance().run(context);
        CounterStore.getInstance();
        EdgeAnalyticsScheduler.schedule(1);
        ApkManager.getInstance().startBackgroundService();
    }

    private static void onQueueIdle(Context context) {
    }

    /**
     * The default WebView user agent is tried only in modes two or three on API 17 or higher. If
     * it is found, needInit becomes false, so loadConfig does not set the user agent again.
     * Example: mode 2 on API 16 leaves userAgent null and needInit true, so loadConfig reads the
     * agent from a PageView. In mode 1, needInit is false and loadConfig runs only when its
     * statistics flag is 1.
     */
    private static void setUserAgent(final Context context) {
        String userAgent = null;
        boolean needInit = ModeSettings.isModeTwoOrThree();
        if (needInit && Build.VERSION.SDK_INT >= 17) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            PluginManager.getInstance().getNetworkHelper().setUserAgent(userAgent);
            needInit = false;
        }
        loadConfig(context, needInit);
    }

    private static void initAnalytics(Context context) {
        if (ModeSettings.isModeOneOrTwo()) {
            PluginManager.getInstance().getNetworkHelper().refresh();
        }
        JobScheduler.init();
        initPrivacyDependent(context);
    }

    /**
     * A statistics value of 0, which is also the default, skips registration. The callbacks are
     * registered only when the application context is an Application.
     */
    private static void registerLifecycle(Context context) {
        if (context == null) {
            return;
        }
        if (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{21034, 72, 77, 75, 73}), 0) == 0) {
            return;
        }
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityStateTracker.getInstance());
        }
    }

    // Runs at most once every 24 hours
    private static void runDailyTasks(Context context) {
        // The timestamp is stored before the tasks run, so a throw partway through still counts as
        // that day's run. On a first run lastRun is 0 and the difference is large, so the tasks
        // run. If the clock is set back before lastRun, the difference is negative and below
        // ONE_DAY, so the tasks are skipped until the clock passes lastRun plus one day.
        String KEY_DAILY = decrypt_string.decrypt(new int[]{49989, 44, 55, 32, 49});
        long ONE_DAY = 86400000;
        long lastRun = PreferenceHelper.getLong(KEY_DAILY, 0L);
        if (System.currentTimeMillis() - lastRun < ONE_DAY) {
            return;
        }
        PreferenceHelper.putLong(KEY_DAILY, System.currentTimeMillis());
        CacheHelper.reset();
        StorageAccessUtil.syncLegacyStorageState();
        AnalyticsReporter.getInstance().clearCache();
        ApkReporter.reportStartup();
        if (DeviceUtil.getVersion() >= 460) {
            StatReporter.report(9130003, null, Integer.valueOf(ModeSettings.getMode()), Integer.valueOf(PluginManager.getInstance().getNetworkHelper().getStatus()), null);
        }
        reportEnvironment(context);
        // The first reported value is 1 for a tablet and 2 otherwise.
        StatReporter.report(9200007, null, Integer.valueOf(DeviceTypeUtil.isTablet() ? 1 : 2), Integer.valueOf(DeviceTypeUtil.getDeviceType()), null);
        JobScheduler.runDaily();
        if (!GlobalSetting.isEnableVideoDownloadingCache()) {
            StatReporter.report(1130124, null);
        }
        StorageAccessUtil.reportManifestPermission(context);
        FeatureSwitch.check();
    }

    /**
     * queryResult becomes 1 when the named class loads and stays -1 when the lookup throws an
     * Exception. The variable minSdkVersion is filled from targetSdkVersion and stays -1 if
     * reading it throws. Both values go into a single report.
     */
    private static void reportEnvironment(Context context) {
        String className = decrypt_string.decrypt(new int[]{22257, 146, 158, 156, 223, 133, 148, 159, 146, 148, 159, 133, 223, 147, 132, 150, 157, 136, 223, 146, 131, 144, 130, 153, 131, 148, 129, 158, 131, 133, 223, 178, 131, 144, 130, 153, 163, 148, 129, 158, 131, 133});
        int queryResult = -1;
        try {
            Class.forName(className);
            queryResult = 1;
        } catch (Exception e) {
            Logger2.logInfo(e.getMessage());
        }
        int minSdkVersion = -1;
        try {
            minSdkVersion = context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            Logger2.logInfo(e.getMessage());
        }
        StatReporter.report(9200006, null, Integer.valueOf(queryResult), Integer.valueOf(minSdkVersion), null);
    }
}
