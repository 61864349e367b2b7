package com.qq.e.comm.plugin.report;

import android.text.TextUtils;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.helper.PackageStats;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the APK download reports: the per-app PackageStats of this process and the reports
 * about a task, an ad or an action.
 */
public class ApkReporterBase {
    private static final Map<String, PackageStats> stats = new ConcurrentHashMap<>();

    /**
     * The stats of an app, made on first use; an empty key gives fresh stats that are not kept.
     */
    public static PackageStats getStats(String key) {
        if (TextUtils.isEmpty(key)) {
            return new PackageStats();
        }
        PackageStats result = stats.get(key);
        if (result == null) {
            synchronized (stats) {
                result = stats.get(key);
                if (result == null) {
                    result = new PackageStats();
                    stats.put(key, result);
                }
            }
        }
        return result;
    }

    public static void report(int eventId, ReportCallback target) {
        StatReporter.report(eventId, target);
    }

    public static void reportAction(int eventId, int value, ReportCallback target) {
        StatReporter.report(eventId, target, Integer.valueOf(value));
    }

    public static void reportAction(int eventId, int value, int extra, ReportCallback target) {
        StatReporter.report(eventId, target, Integer.valueOf(value), Integer.valueOf(extra), null);
    }

    /**
     * Keeps a task's last download result in its app's stats, where the next install report reads it.
     */
    public static void reportStatus(int status, ApkDownloadTask task) {
        getStats(task.getReferer()).installCode = status;
    }
}
