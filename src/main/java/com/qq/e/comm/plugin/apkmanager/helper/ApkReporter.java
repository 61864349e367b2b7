/*
 * Sends APK download and install statistics through StatReporter and keeps counters, flags and
 * timestamps in PreferenceHelper. Most report methods build a ReportCallback from the task's apk
 * info and pass two integers plus optional params. getPackageScore and computeVersionCode pack
 * PackageStats fields into decimal digits for those integers. ReportingCallback wraps a download
 * listener, forwards each result and reports on success. reportStartup folds three stored
 * conditions and a capped counter into one event.
 */
package com.qq.e.comm.plugin.apkmanager.helper;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.ads.comm.plugin.util.DeepLinkUtil;
import com.qq.ads.comm.plugin.util.PreferenceHelper;

import java.io.File;

public class ApkReporter extends ApkReporterBase {
    /**
     * Configured day count (default 15) in milliseconds, fixed once when the class loads; 1000L
     * keeps the product in long arithmetic, and 15 days gives 1,296,000,000.
     */
    private static final long windowMillis = 1000L * 60 * 60 * 24 * PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{7782, 7, 22, 22, 15, 18, 9}), decrypt_string.decrypt(new int[]{7824}), 15);

    /**
     * Wraps another listener: it forwards each result first, then records statistics only for
     * result 0. The delegate may be null.
     */
    public static class ReportingCallback implements DownloadListener2 {
        private final DownloadListener2 delegate;
        private final ApkDownloadTask task;
        private final String packageName;
        private final long startTime;

        public ReportingCallback(ApkDownloadTask task, DownloadListener2 delegate) {
            this.delegate = delegate;
            this.task = task;
            this.packageName = task.getReferer();
            // The start time is taken when the wrapper is built, so the elapsed time runs from
            // wrapping to success.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(int result, String info, boolean flag) {
            if (this.delegate != null) {
                this.delegate.onResult(result, info, flag);
            }
            if (result == 0) {
                // The success time and the installer check are recorded only when this task value
                // is 0; the success event and duration are reported in every case.
                if (this.task.getInt(decrypt_string.decrypt(new int[]{45188, 229, 244, 244, 215, 240, 235, 246, 225})) == 0) {
                    ApkReporter.recordTime();
                    ApkReporter.checkPackageUpdate(this.task, this.packageName);
                }
                ApkReporter.reportSimple(1100906, this.task);
                ReportParams2 params = new ReportParams2(2030016);
                // Whole seconds by integer division; 2500 ms gives 2.
                params.setLong((System.currentTimeMillis() - this.startTime) / 1000);
                params.setCallback(ApkReporter.getReportTarget(this.task));
                StatReporter.report(params);
            }
        }

        @Override
        public boolean isCancelled() {
            // Without a delegate this never reports cancellation.
            return this.delegate != null && this.delegate.isCancelled();
        }
    }

    /**
     * Packs stats into digits: thousands*1000 + (2 if highFlag else 1)*10000 + hundreds*100 +
     * tens*10 + units; highFlag true with 3, 0, 1, 2 gives 23012. Fields above 9 carry into the
     * next digit, and an empty tag gives 0.
     */
    protected static int getPackageScore(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        PackageStats stats = getStats(tag);
        return ((((stats.stateThousands * 1000) + (stats.highFlag ? 2 : 1) * 10000) + (stats.stateHundreds * 100)) + (stats.stateTens * 10)) + stats.stateUnits;
    }

    public static void reportTaskStatus(int eventId, ApkDownloadTask task) {
        ApkDownloadTask taskFinal;
        // A null task is replaced by a placeholder task, so the report is still sent.
        if (task == null) {
            taskFinal = new ApkDownloadTask(decrypt_string.decrypt(new int[]{16352}));
        } else {
            taskFinal = task;
        }
        reportTaskStatusWithCode(eventId, Integer.valueOf(taskFinal.hasFlag() ? 1 : 0), taskFinal);
    }

    public static void reportTaskStatusWithCode(int eventId, Integer extraFlag, ApkDownloadTask task) {
        ApkDownloadTask taskFinal;
        if (task == null) {
            taskFinal = new ApkDownloadTask(decrypt_string.decrypt(new int[]{44854}));
        } else {
            taskFinal = task;
        }
        int score = getPackageScore(taskFinal.getReferer());
        // Sends the extra flag and the referer's package score as the two integers.
        StatReporter.report(eventId, getReportTarget(taskFinal), extraFlag, Integer.valueOf(score), null);
    }

    public static void reportMessage(int eventId, String message) {
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{15252, 249, 231, 243}), message);
        // The caller's event id goes in as the first integer under the fixed event 9130009, with
        // no target.
        StatReporter.report(9130009, null, Integer.valueOf(eventId), params);
    }

    public static void reportInstall(int result, String message, ApkDownloadTask task, File apk) {
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{46785, 165, 174, 182, 175, 173, 174, 160, 165, 158, 178, 162, 164, 175, 164}), getStats(task.getReferer()).installCode);
        // APK size is attached only for results 0 and 9.
        boolean includeApkSize = result == 0;
        if (result == 9) {
            includeApkSize = true;
        }
        if (includeApkSize && apk != null && apk.exists()) {
            // Size in KiB by shifting right 10 bits; 5,242,880 bytes gives 5120, and files under
            // 1024 bytes give 0 and are left out.
            int apkSizeKb = (int) (apk.length() >> 10);
            if (apkSizeKb > 0) {
                params.put(decrypt_string.decrypt(new int[]{53450, 171, 185}), Integer.valueOf(apkSizeKb));
            }
        }
        // With no message, a non-zero result gets a fixed prefix plus the code; success adds no
        // message field.
        if (TextUtils.isEmpty(message)) {
            if (result != 0) {
                message = decrypt_string.decrypt(new int[]{55950, 237, 225, 234, 235, 179}) + result;
            } else {
                message = null;
            }
            if (message != null) {
                params.put(decrypt_string.decrypt(new int[]{54012, 145, 143, 155}), message);
            }
        } else {
            params.put(decrypt_string.decrypt(new int[]{54012, 145, 143, 155}), message);
        }
        // Result to event: 0 gives 1100903, 7 gives 1100931, 8 gives 1100932, 9 gives 1100933,
        // anything else 1100904.
        int eventId = 1100904;
        if (result == 0) {
            eventId = 1100903;
        } else if (result == 7) {
            eventId = 1100931;
        } else if (result == 8) {
            eventId = 1100932;
        } else if (result == 9) {
            eventId = 1100933;
        }
        StatReporter.report(eventId, getReportTarget(task), Integer.valueOf(task.hasFlag() ? 1 : 0), Integer.valueOf(getPackageScore(task.getReferer())), params);
    }

    public static void reportEventWithData(ApkDownloadTask task, int eventId, int value, int extra, ReportParams params) {
        StatReporter.report(eventId, getReportTarget(task), Integer.valueOf(value), Integer.valueOf(extra), params);
    }

    public static void reportDownloadInfo(ApkDownloadTask task, int value, int remaining, String status, long timestamp) {
        ReportCallback target = getReportTarget(task);
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{22168, 245, 235, 255}), status);
        params.put(decrypt_string.decrypt(new int[]{22548, 97, 102, 120}), task.getCategory());
        params.put(decrypt_string.decrypt(new int[]{32478, 174, 181, 185, 144, 191, 179, 187}), task.getReferer());
        params.put(decrypt_string.decrypt(new int[]{3061, 145, 148, 129, 148}), Long.valueOf(timestamp));
        // Here remaining goes first and value second, the reverse of reportDownloadTimed, which
        // also uses another event id.
        StatReporter.report(9120019, target, Integer.valueOf(remaining), Integer.valueOf(value), params);
    }

    public static void reportUrlEvent(ApkDownloadTask task, int eventId, String url) {
        ReportCallback target = getReportTarget(task);
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{4242, 255, 225, 245}), url);
        params.put(decrypt_string.decrypt(new int[]{41102, 251, 252, 226}), task.getCategory());
        params.put(decrypt_string.decrypt(new int[]{41155, 179, 168, 164, 141, 162, 174, 166}), task.getReferer());
        // The caller's event id goes in as the second integer under the fixed event 1100938.
        StatReporter.report(1100938, target, Integer.valueOf(0), Integer.valueOf(eventId), params);
    }

    public static void reportSizeProgress(ApkDownloadTask task, long total, long progress) {
        ReportCallback target = getReportTarget(task);
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{54503, 138, 148, 128}), Long.valueOf(total));
        params.put(decrypt_string.decrypt(new int[]{53987, 150, 145, 143}), task.getCategory());
        params.put(decrypt_string.decrypt(new int[]{54291, 99, 120, 116, 93, 114, 126, 118}), task.getReferer());
        params.put(decrypt_string.decrypt(new int[]{7672, 156, 153, 140, 153}), Long.valueOf(progress));
        StatReporter.report(9120022, target, Integer.valueOf(0), Integer.valueOf(0), params);
    }

    public static void reportStatusFlag(ApkDownloadTask task, boolean status) {
        String referer = task.getReferer();
        // Tasks without a referer report nothing.
        if (!TextUtils.isEmpty(referer)) {
            reportPackageState(referer, getReportTarget(task), status);
        }
    }

    public static void reportWithPackage(String tag, int eventId, ReportCallback target) {
        // First integer is the hundreds field of the tag's stats, second the package score.
        StatReporter.report(eventId, target, Integer.valueOf(getStats(tag).stateHundreds), Integer.valueOf(getPackageScore(tag)), null);
    }

    public static void reportPackageState(String tag, ReportCallback target, boolean status) {
        if (!TextUtils.isEmpty(tag)) {
            // status picks one of two event ids; the first integer comes from computeVersionCode.
            StatReporter.report(status ? 1100907 : 1100924, target, Integer.valueOf(computeVersionCode(tag)), Integer.valueOf(getPackageScore(tag)), null);
        }
    }

    /**
     * Runs only with a package name and a non-empty config string. An empty resolved value reports
     * (0,1); a value equal to the host package reports nothing; a match in DeepLinkUtil's list
     * reports (2,2). Otherwise the config parts can silence the report, or it goes out with reason
     * 1, 3 or 4.
     */
    private static void checkPackageUpdate(ApkDownloadTask task, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            String templateConfig = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{58050, 163, 178, 169, 177, 171, 181}), decrypt_string.decrypt(new int[]{9034}));
            if (!TextUtils.isEmpty(templateConfig)) {
                String _downloadPath = ApkFiles.resolveValue(PluginManager.getInstance().getAppContext(), packageName);
                String subjectField = decrypt_string.decrypt(new int[]{41684, 164, 191, 179, 154, 181, 185, 177});
                if (TextUtils.isEmpty(_downloadPath)) {
                    StatReporter.report(9200015, null, Integer.valueOf(0), Integer.valueOf(1), new ReportParams().put(subjectField, task.getReferer()));
                    return;
                }
                String currentPackage = PluginManager.getInstance().getCacheStore().getPackageName();
                if (!TextUtils.equals(_downloadPath, currentPackage)) {
                    ReportCallback target = getReportTarget(task);
                    ReportParams ext = new ReportParams();
                    ext.put(decrypt_string.decrypt(new int[]{20847, 2, 28, 8}), _downloadPath);
                    ext.put(decrypt_string.decrypt(new int[]{51537, 36, 35, 61}), task.getCategory());
                    ext.put(subjectField, task.getReferer());
                    String[] blockedPackages = DeepLinkUtil.getPackages();
                    // Stays 1 when DeepLinkUtil returns no packages; becomes 3 once a non-empty
                    // list has been searched without a match.
                    int reason = 1;
                    if (blockedPackages != null && blockedPackages.length > 0) {
                        int blockedLen = blockedPackages.length;
                        int i = 0;
                        while (i < blockedLen) {
                            if (!TextUtils.equals(blockedPackages[i], _downloadPath)) {
                                i++;
                            } else {
                                StatReporter.report(9200015, target, Integer.valueOf(2), Integer.valueOf(2), ext);
                                return;
                            }
                        }
                        reason = 3;
                    }
                    String[] _uniqueIds = templateConfig.split(decrypt_string.decrypt(new int[]{9303, 109}));
                    if (_uniqueIds != null && _uniqueIds.length > 0) {
                        // No report when the first config part is non-empty and appears within the
                        // resolved value.
                        if (!TextUtils.isEmpty(_uniqueIds[0]) && _downloadPath.contains(_uniqueIds[0])) {
                            return;
                        }
                        // The third part exists only when the split yields more than two parts; if
                        // it contains the resolved value, nothing is reported.
                        if (_uniqueIds.length > 2 && _uniqueIds[2].contains(_downloadPath)) {
                            return;
                        }
                        // Reason 4 replaces 1 or 3 when the resolved value equals the task's
                        // referer.
                        StatReporter.report(9200015, target, Integer.valueOf(TextUtils.equals(_downloadPath, task.getReferer()) ? 4 : reason), Integer.valueOf(2), ext);
                    }
                }
            }
        }
    }

    /**
     * Install status plus tens and hundreds fields: status 1, versionTens 2 and versionHundreds 3
     * give 1 + 20 + 300 = 321; an empty tag gives the status alone.
     */
    private static int computeVersionCode(String tag) {
        int version = InstallPermissionChecker.getInstallStatus();
        if (!TextUtils.isEmpty(tag)) {
            PackageStats stats = getStats(tag);
            version = (version + (stats.versionTens * 10)) + (stats.versionHundreds * 100);
        }
        return version;
    }

    public static void reportWithCode(int eventId, ApkDownloadTask task, int extra) {
        int code = computeVersionCode(task.getReferer());
        ReportCallback target = getReportTarget(task);
        StatReporter.report(eventId, target, Integer.valueOf(code), Integer.valueOf(extra), null);
    }

    public static void reportDownloadTimed(ApkDownloadTask task, int value, int remaining, String status, long timestamp) {
        ReportCallback target = getReportTarget(task);
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{8334, 227, 253, 233}), status);
        params.put(decrypt_string.decrypt(new int[]{6094, 187, 188, 162}), task.getCategory());
        params.put(decrypt_string.decrypt(new int[]{25199, 31, 4, 8, 33, 14, 2, 10}), task.getReferer());
        params.put(decrypt_string.decrypt(new int[]{63410, 214, 211, 198, 211}), Long.valueOf(timestamp));
        StatReporter.report(9120021, target, Integer.valueOf(value), Integer.valueOf(remaining), params);
    }

    public static void reportSimple(int eventId, ApkDownloadTask task) {
        // Sends the referer's package score as the extra integer.
        reportWithCode(eventId, task, getPackageScore(task.getReferer()));
    }

    private static ReportCallback getReportTarget(ApkDownloadTask task) {
        return ReportCallback.create(task.getApkInfo());
    }

    /**
     * True only when a timestamp is stored (0 means none) and it is younger than windowMillis;
     * once it is older, the stored counter is reset to 0.
     */
    private static boolean isWithinWindow() {
        long value = PreferenceHelper.getLong(decrypt_string.decrypt(new int[]{64374, 23, 31, 24, 5, 2}), 0L);
        if (value == 0) {
            return false;
        }
        if (System.currentTimeMillis() - value < windowMillis) {
            return true;
        }
        String counterKey = decrypt_string.decrypt(new int[]{21584, 49, 57, 62, 35, 51});
        if (PreferenceHelper.getInt(counterKey, 0) > 0) {
            PreferenceHelper.putInt(counterKey, 0);
        }
        return false;
    }

    public static boolean hasRecentRecord() {
        // 0 means no timestamp has been stored; otherwise true only while it is younger than
        // windowMillis.
        long value = PreferenceHelper.getLong(decrypt_string.decrypt(new int[]{44797, 156, 141, 141, 162, 148, 147, 142, 137, 156, 145, 145, 152, 153, 162, 137, 148, 144, 152}), 0L);
        if (value == 0) {
            return false;
        }
        if (System.currentTimeMillis() - value < windowMillis) {
            return true;
        }
        return false;
    }

    public static boolean isEnabledFlag() {
        return PreferenceHelper.getBoolean(decrypt_string.decrypt(new int[]{61293, 5, 12, 4, 3, 10, 2, 10, 9}), false);
    }

    public static int getCountValue() {
        return PreferenceHelper.getInt(decrypt_string.decrypt(new int[]{38646, 151, 159, 152, 133, 149}), 0);
    }

    public static void incrementCounter() {
        String counterKey = decrypt_string.decrypt(new int[]{40545, 0, 8, 15, 18, 2});
        // Read, add one, write back, then store the current time.
        PreferenceHelper.putInt(counterKey, PreferenceHelper.getInt(counterKey, 0) + 1);
        PreferenceHelper.putLong(decrypt_string.decrypt(new int[]{27860, 181, 189, 186, 167, 160}), System.currentTimeMillis());
    }

    public static void markFlag() {
        PreferenceHelper.putBoolean(decrypt_string.decrypt(new int[]{19081, 225, 232, 224, 231, 238, 230, 238, 237}), true);
    }

    private static void recordTime() {
        PreferenceHelper.putLong(decrypt_string.decrypt(new int[]{27284, 245, 228, 228, 203, 253, 250, 231, 224, 245, 248, 248, 241, 240, 203, 224, 253, 249, 241}), System.currentTimeMillis());
    }

    public static void reportStartup() {
        // Each check maps true to 1 and false to 2, packed as digits: recent true, window false,
        // flag true gives (1*10+2)*10+1 = 121.
        int timeState = hasRecentRecord() ? 1 : 2;
        int windowState = isWithinWindow() ? 1 : 2;
        int flagState = isEnabledFlag() ? 1 : 2;
        int count = getCountValue();
        // The counter is capped at 100 for the report only; the stored value is left as it is.
        if (count >= 100) {
            count = 100;
        }
        StatReporter.report(9200003, null, Integer.valueOf(((timeState * 10) + windowState) * 10 + flagState), Integer.valueOf(count), null);
    }
}
