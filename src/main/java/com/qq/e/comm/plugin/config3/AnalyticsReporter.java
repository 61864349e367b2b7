package com.qq.e.comm.plugin.config3;

import android.content.Context;

import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.RequestParams;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app analytics: the installed-app report (PackageChecker looks at the installed apps and
 * uploads them; its body runs in the code protector) and the setting report (SettingReporter),
 * run off the main thread, one run at a time; and the analytics settings the ad requests carry,
 * set by the server's config, none until then.
 */
public class AnalyticsReporter {

    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    private volatile JSONObject config;

    /** Apps installed (true) or removed (false) since the process started, for the next report. */
    private final Map<String, Boolean> packageChanges = new ConcurrentHashMap<String, Boolean>();

    private final AtomicBoolean running = new AtomicBoolean(false);

    private AnalyticsReporter() {
    }

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    /** Runs the reports (at start-up, and again when report finds them out of date). */
    public void startReporting(final Context context) {
        if (context == null || !running.compareAndSet(false, true)) {
            return;
        }
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageChecker checker = new PackageChecker();
                    if (checker.check(context)) {
                        checker.reportSettings();
                    }
                    new SettingReporter(checker).run();
                } finally {
                    running.set(false);
                }
            }
        });
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Records that an app was installed or removed (NetworkChangeReceiver's package broadcasts). */
    public void setReportEnabled(String packageName, boolean installed) {
        if (packageName != null) {
            packageChanges.put(packageName, installed);
        }
    }

    /**
     * An app ad that its app's install state filtered (or whose guide page disagrees with it): the
     * installed-app report the server has is out of date, so the reports run again.
     */
    public void report(String packageName, RequestParams params) {
        startReporting(PluginManager.getInstance().getAppContext());
    }

    public void clearCache() {
        config = null;
    }
}
