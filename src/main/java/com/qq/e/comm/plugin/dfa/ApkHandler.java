/*
 * Does the work behind the DFA controller. loadApk chooses one downloaded APK whose package is not
 * installed and hands it to the listener as an ApkInfo. install starts installation for an ApkInfo
 * the listener got earlier. Failures reach listener.onError with codes 5041 to 5045, and successes
 * reach onApkLoad. Both are posted through ThreadUtil.post rather than called on the current
 * thread. install reads a stored time from preferences and refuses once a configured timeout has
 * passed since then.
 */
package com.qq.e.comm.plugin.dfa;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.PreferenceHelper;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.Iterator;
import java.util.List;

class ApkHandler {
    private Logger2.LogExtra logger = null;
    private Context context;

    public ApkHandler() {
        context = PluginManager.getInstance().getAppContext();
    }

    /**
     * A null listener is skipped before anything is posted. notifyApkLoad, by contrast, checks for
     * null inside the posted Runnable.
     */
    private void notifyError(final IGDTApkListener listener, final int errorCode, final String msg) {
        if (listener != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(errorCode, msg));
                }
            });
        }
    }

    private void notifyApkLoad(final IGDTApkListener listener, final ApkInfo apkInfo) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onApkLoad(apkInfo);
                }
            }
        });
    }

    /**
     * Only ApkInfo instances carry a task. Any other GDTApk implementation ends at the second
     * log-and-return, with no listener callback.
     */
    public void install(Context context, GDTApk apk, IGDTApkListener listener) {
        if (context == null || apk == null || listener == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{24312, 70104, 69533, 68922, 80776, 69826, 216, 150, 141, 148, 148}));
            return;
        }
        ApkDownloadTask task = null;
        if (apk instanceof ApkInfo) {
            task = ((ApkInfo) apk).getTask();
        }
        if (task == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{64536, 111416, 109949, 101020, 56, 95, 92, 76, 89, 104, 115, 56, 111138, 56, 118, 109, 116, 116}));
            return;
        }
        StatReporter.report(100422, new ReportCallback().withPackage(task.getPkgName()), 1);
        // Error 5043 is returned when the downloaded file no longer exists.
        if (!ApkFiles.apkFileExists(task)) {
            notifyError(listener, 5043, decrypt_string.decrypt(new int[]{41597, 77438, 120661, 129524, 76472, 128021, 116619, 89457, 60, 13, 22, 93, 116730, 126091, 126064, 129317, 128341}));
            return;
        }
        long nowTime = System.currentTimeMillis();
        // With no stored value the default is nowTime, so the difference is close to zero and the
        // timeout check passes.
        long lastRunTime = PreferenceHelper.getLong(decrypt_string.decrypt(new int[]{50807, 19, 24, 0, 25, 27, 24, 22, 19, 18, 19, 40, 25, 24, 3, 40, 30, 25, 4, 3, 22, 27, 27, 18, 19, 40, 22, 7, 28}), nowTime);
        // A fresh currentTimeMillis is passed instead of nowTime. A true result means at least the
        // configured timeout has passed and gives error 5042.
        if (ApkUtil.reportAndCheckTimeout(lastRunTime, System.currentTimeMillis(), task)) {
            notifyError(listener, 5042, decrypt_string.decrypt(new int[]{35141, 125664, 121510, 66886, 130157, 126131, 72881, 72881, 73681, 67202, 72762, 100}));
            return;
        }
        // Status 5 is written to this referer's stats before installation starts.
        ApkReporterBase.getStats(task.getReferer()).status = 5;
        ApkUtil.startDownload(task);

    }

    /**
     * Three gates come first. The configured switch must be nonzero, else error 5045.
     * isRateLimited must return false, else 5041. There must be at least one active task, else
     * 5044.
     */
    public void loadApk(IGDTApkListener listener) {
        int apkDfaSwitch = PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{57824, 129, 144, 139, 191, 132, 143, 151, 142, 140, 143, 129, 132, 133, 132, 191, 148, 129, 147, 139}), 0);
        if (apkDfaSwitch == 0) {
            notifyError(listener, 5045, decrypt_string.decrypt(new int[]{19271, 76002, 71844, 72152, 117690, 76909, 70727, 73576}));
            return;
        }
        if (ApkUtil.isRateLimited()) {
            notifyError(listener, 5041, decrypt_string.decrypt(new int[]{32290, 127521, 68362, 73095, 77249, 68047, 72660, 125910, 77735, 127461, 77996, 124595, 65635, 98606, 128469, 66607, 76332, 77743, 128503, 3}));
            return;
        }
        List<ApkDownloadTask> apkDownloadTasks = ApkManager.getInstance().getActiveTasks();
        if (ApkUtil.isListEmpty(apkDownloadTasks)) {
            notifyError(listener, 5044, decrypt_string.decrypt(new int[]{4681, 89156, 84241, 83297, 95552, 96001, 91341, 105, 8, 57, 34, 105, 96206, 89279}));
            return;
        }

        int size = apkDownloadTasks.size();

        ApkDownloadTask task;
        String lastRunKey = decrypt_string.decrypt(new int[]{59599, 171, 160, 184, 161, 163, 160, 174, 171, 170, 171, 144, 161, 160, 187, 144, 166, 161, 188, 187, 174, 163, 163, 170, 171, 144, 174, 191, 164});
        // A lone active task gets its own path. Once it passes the expiry and installed checks, it
        // is marked checked and the run time is stored before its file is validated. An invalid
        // file therefore still records the run but ends in 5044.
        if (size == 1) {
            task = apkDownloadTasks.get(0);

            if (ApkUtil.isExpired(task) || ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getReferer())) {
                notifyError(listener, 5044, decrypt_string.decrypt(new int[]{4681, 89156, 84241, 83297, 95552, 96001, 91341, 105, 8, 57, 34, 105, 96206, 89279}));
                return;
            } else {
                task.setChecked(true);
                ApkManager.getInstance().getTaskStatus(task);
                StringBuilder logInfo = new StringBuilder();

                // Appends the task's age in milliseconds, computed as now minus its create time
                // and converted to float.
                logInfo.append(task.toString()).append(decrypt_string.decrypt(new int[]{50390, 246, 250, 246, 250, 246, 162, 191, 187, 179, 235}))
                        .append((System.currentTimeMillis() - task.getCreateTime()) * 1.0f).append(decrypt_string.decrypt(new int[]{29196, 97, 127}));
                Logger2.logInfoWithExtra(logInfo.toString(), logger);

                PreferenceHelper.putLong(lastRunKey, System.currentTimeMillis());
                StatReporter.report(100412, new ReportCallback().withPackage(task.getPkgName()), 1);

                if (!(ApkFiles.apkFileExists(task) && ApkFiles.isPackageValid(ApkUtil.getApkFile(task), task.getReferer(), context))) {
                    notifyError(listener, 5044, decrypt_string.decrypt(new int[]{4681, 89156, 84241, 83297, 95552, 96001, 91341, 105, 8, 57, 34, 105, 96206, 89279}));
                    return;
                }
                notifyApkLoad(listener, ApkUtil.toApkInfo(task));

            }
        } else {
            // Drop tasks that are expired, already installed, or whose apk file is missing or invalid
            Iterator<ApkDownloadTask> iterator = apkDownloadTasks.iterator();
            while (iterator.hasNext()) {
                ApkDownloadTask apkDownloadTask = iterator.next();
                if (ApkUtil.isExpired(apkDownloadTask) || ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), apkDownloadTask.getReferer())) {
                    iterator.remove();
                    continue;
                }

                if (!ApkFiles.apkFileExists(apkDownloadTask) || !ApkFiles.isPackageValid(ApkUtil.getApkFile(apkDownloadTask), apkDownloadTask.getReferer(), context)) {
                    iterator.remove();
                }
            }

            // Every task failed one of the checks above, so there is nothing left to offer.
            if (ApkUtil.isListEmpty(apkDownloadTasks)) {
                notifyError(listener, 5044, decrypt_string.decrypt(new int[]{4681, 89156, 84241, 83297, 95552, 96001, 91341, 105, 8, 57, 34, 105, 96206, 89279}));
                return;
            }

            // If every remaining task is already checked, all flags are cleared so the selection
            // below can find an unchecked one.
            ApkUtil.resetTasks(apkDownloadTasks);


            // The candidate is replaced when it is checked, or when task2 is unchecked and older.
            // This favours the oldest unchecked task. For example, unchecked tasks created at 300
            // and 100 end on 100. A checked 50 followed by an unchecked 200 and then an unchecked
            // 100 moves to 200 and then to 100.
            task = apkDownloadTasks.get(0);
            for (int i = 1; i < apkDownloadTasks.size(); i++) {
                ApkDownloadTask task2 = apkDownloadTasks.get(i);
                if (!(!task2.isChecked() && task.getCreateTime() > task2.getCreateTime())) {
                    if (!task.isChecked()) {
                        continue;
                    }
                }
                task = task2;
            }

            // The chosen task is marked checked so that later loads prefer another one until
            // resetTasks clears the flags.
            task.setChecked(true);
            ApkManager.getInstance().getTaskStatus(task);

            // Records when this load picked a task, using the same key as the single-task branch.
            PreferenceHelper.putLong(lastRunKey, System.currentTimeMillis());

            StatReporter.report(100412,
                    new ReportCallback().withPackage(task.getPkgName()), 1);
            notifyApkLoad(listener, ApkUtil.toApkInfo(task));
        }
    }
}
