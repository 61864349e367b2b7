/*
 * Static helpers shared by the dialog presenter and the handler: expiry and rate checks, resetting
 * task flags, conversion to ApkInfo, and starting installation of a downloaded file.
 * runMaintenance works in two steps. First it marks active tasks whose package is already
 * installed, then it handles paused tasks whose status reads downloaded. Thresholds come from the
 * plugin statistics store, with built-in defaults.
 */
package com.qq.e.comm.plugin.dfa;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadInstaller;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.apkmanager.ApkInstallerBase;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.RateLimiter;
import com.qq.e.comm.plugin.chain.InstallUtils;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ApkUtil {

    /**
     * Built once when the class loads. The configured value, default 2048, is raised to at least 5
     * by Math.max; for example, a configured 3 becomes 5.
     */
    private static final RateLimiter rateLimiter = new RateLimiter(Math.max(
            PluginManager.getInstance().getStatistics()
                    .getInt(decrypt_string.decrypt(new int[]{9886, 250, 241, 233, 240, 242, 241, 255, 250, 251, 250, 193, 240, 241, 234, 193, 247, 240, 237, 234, 255, 242, 242, 251, 250, 193, 242, 247, 243, 247, 234, 193, 240, 235, 243}), 2048),
            5));
    public static File getApkFile(ApkDownloadTask apkDownloadTask) {
        return ApkFiles.getApkFile(apkDownloadTask);
    }
    /**
     * markInstalledTasks runs first, and each step reads its own task list from ApkManager.
     */
    public static void runMaintenance() {
        markInstalledTasks();
        cleanStaleTasks();
    }
    /**
     * The elapsed time, nowTime minus lastRunTime, is reported as event 2020035 before the
     * comparison, so the report goes out whatever the result. Returns true once the difference
     * reaches the configured limit, default 43200000 ms. For example, a difference of 13 hours
     * returns true.
     */
    public static boolean reportAndCheckTimeout(long lastRunTime, long nowTime, ApkDownloadTask task) {
        ReportParams2 params = new ReportParams2(2020035);
        long diff = nowTime - lastRunTime;
        params.setLong(diff);
        ReportCallback reportCallback = new ReportCallback();
        reportCallback.withPackage(task.getPkgName());
        params.setCallback(reportCallback);
        StatReporter.report(params);
        return diff >= PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{23416, 25, 8, 19, 39, 28, 23, 15, 22, 20, 23, 25, 28, 29, 28, 39, 17, 22, 12, 29, 10, 39, 12, 17, 21, 29}), 43200000);//12小时
    }
    public static boolean isListEmpty(List<ApkDownloadTask> list) {
        return list == null || list.size() == 0;
    }
    private static void cleanStaleTasks() {
        // The list comes from getPausedTasks. A null or empty list ends the step.
        List<ApkDownloadTask> activeTasks = ApkManager.getInstance().getPausedTasks();
        if (activeTasks == null || activeTasks.isEmpty()) {
            return;
        }
        for (ApkDownloadTask task : activeTasks) {
            if (isExpired(task)) {
                continue;
            }
            String pkgName = task.getReferer();
            // An unexpired paused task whose stored status reads downloaded gets status code 8 and
            // has its cached files deleted. Event 1100934 is then reported.
            if (ApkStatusUtil.isDownloaded(ApkStatusManager.getInstance().getStatus(
                    PluginManager.getInstance().getAppContext(), pkgName))) {
                ApkManager.getInstance().getStatusByCode(pkgName, 8);
                ApkFiles.deleteCachedFiles(task);
                StatReporter.report(1100934, null);
            }
        }
    }
    /**
     * The callback acts only on result 0. If the task's extra JSON holds a non-empty value under
     * key "2" of the auto-jump object, a GET request is sent there with a suffix appended and
     * the success flag is not reported. Otherwise, or on any exception, reportStatusFlag runs.
     * tryInstall follows in every case.
     */
    public static void startDownload(final ApkDownloadTask task) {
        ApkInstallerBase installer = new ApkDownloadInstaller(PluginManager.getInstance()
                .getAppContext(), task);
        installer.setCallback(new DownloadListener2() {
            @Override
            public void onResult(int result, String path, boolean success) {
                if (result == 0) {
                    if (task == null) {
                        return;
                    }
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{29094, 231, 214, 205, 239, 200, 213, 210, 199, 202, 202, 241, 201, 212, 205, 195, 212, 134, 210, 207, 214, 134, 207, 200, 213, 210, 199, 202, 202, 134, 245, 243, 229, 229, 227, 245, 245}), new Object[0]);
                    JSONObject extra = task.getExtraJson();
                    if (extra != null) {
                        String autoJump = decrypt_string.decrypt(new int[]{42183, 181, 162, 183, 168, 181, 179, 146, 181, 171});
                        try {
                            JSONObject content = extra.optJSONObject(autoJump);
                            String autoJumpContent = content == null ? null : content.optString(String.valueOf(2));
                            if (TextUtils.isEmpty(autoJumpContent)) {
                                ApkReporter.reportStatusFlag(task, true);
                            } else {
                                // The request goes to the stored value with a fixed suffix
                                // appended, and a null callback is passed.
                                String param = autoJumpContent + decrypt_string.decrypt(new int[]{52611, 165, 247, 234, 243, 240, 220, 234, 237, 240, 247, 226, 239, 239, 190, 178});
                                HttpRequestHelper.sendGetRequest(param, true, null);
                            }
                        } catch (Exception e) {
                            Logger2.logException(decrypt_string.decrypt(new int[]{15545, 91952, 111740, 111573, 94127, 94899, 89628, 108960, 112470}), e);
                            ApkReporter.reportStatusFlag(task, true);
                        }
                    } else {
                        ApkReporter.reportStatusFlag(task, true);
                    }
                    // installStatus 5 is set only when the result is 0, just before tryInstall.
                    ApkReporterBase.getStats(task.getReferer()).installStatus = 5;
                    InstallUtils.tryInstall(task);
                }
            }

            @Override
            public boolean isCancelled() {
                return true;
            }
        });
        // install is not called at all when getApkFile returns null.
        File apkFile = getApkFile(task);
        if (apkFile != null) {
            installer.install(apkFile);
        }
    }
    /**
     * Clears the checked flags only when every task is checked; a single unchecked task leaves the
     * list as it is. An empty list counts as all checked, so the second loop runs zero times.
     */
    public static void resetTasks(List<ApkDownloadTask> apkDownloadTasks) {
        boolean allInspected = true;
        for (int i = 0; i < apkDownloadTasks.size(); i++) {
            if (!apkDownloadTasks.get(i).isChecked()) {
                allInspected = false;
                break;
            }
        }

        if (allInspected) {
            for (int i = 0; i < apkDownloadTasks.size(); i++) {
                ApkDownloadTask task = apkDownloadTasks.get(i);
                task.setChecked(false);
                ApkManager.getInstance().getTaskStatus(task);
            }
        }
    }
    private static void markInstalledTasks() {
        // The default 1 keeps this step on, and a configured 0 skips it.
        int alreadyInstalledDfaSwitch = PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{41553, 48, 56, 56, 35, 50}), 1);
        if (alreadyInstalledDfaSwitch == 0) {
            return;
        }

        List<ApkDownloadTask> apkDownloadTasks = ApkManager.getInstance().getActiveTasks();
        if (apkDownloadTasks == null || apkDownloadTasks.isEmpty()) {
            return;
        }

        // Each unexpired active task whose package is already installed gets status code 1 and its
        // files are deleted. Its report status becomes 11, and two reports are sent.
        for (ApkDownloadTask apkDownloadTask : apkDownloadTasks) {
            if (isExpired(apkDownloadTask)) {
                continue;
            }
            String pkgName = apkDownloadTask.getReferer();
            if (ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), pkgName)) {
                ApkManager.getInstance().getStatusByCode(pkgName, 1);
                ApkFiles.deleteCachedFiles(apkDownloadTask);
                ApkReporterBase.getStats(pkgName).status = 11;
                ApkReporter.reportEventWithData(apkDownloadTask, 4001011, 1, 0, null);
                ApkReporter.reportSimple(1100906, apkDownloadTask);
            }
        }
    }

    /**
     * A task is expired once its age reaches the configured limit. The default is 2*24*60*60*1000
     * = 172800000 ms, which fits in an int. For example, a task created 49 hours ago is expired.
     */
    public static boolean isExpired(ApkDownloadTask apkDownloadTask) {
        return System.currentTimeMillis() - apkDownloadTask.getCreateTime() >= PluginManager
                .getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{60545, 224, 241, 234, 222, 229, 238, 246, 239, 237, 238, 224, 229, 228, 229, 222, 245, 232, 236, 228}), 2 * 24 * 60 * 60
                        * 1000);
    }

    public static ApkInfo toApkInfo(ApkDownloadTask task) {
        return new ApkInfo(task.getReferer(),
                task.getExtra(),
                task.getExtraId(),
                task.getSource(),
                task.getDownloadUrl(), task);
    }


    /**
     * Returns the shared limiter's tryAcquire result as it is, and loadApk treats true as error
     * 5041.
     */
    public static boolean isRateLimited(){
        return rateLimiter.tryAcquire();
    }
}
