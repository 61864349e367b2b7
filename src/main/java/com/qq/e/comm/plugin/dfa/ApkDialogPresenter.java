/*
 * Picks one APK download task and shows a confirm dialog offering either to install its downloaded
 * file or to open the app that is already installed. Two configured ints shape the choice: a
 * bitmask limit, where bit 1 allows install prompts and bit 2 allows launch prompts, and a policy
 * that decides which kind is tried first. show sorts the tasks newest first and takes the first
 * unexpired, unchecked task that qualifies. The chosen task is marked checked so the next call
 * moves on. Once no eligible task is left unchecked, removeUnavailable clears every flag and the
 * cycle starts over.
 */
package com.qq.e.comm.plugin.dfa;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.chain.InstallUtils;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApkDialogPresenter {

    /**
     * The JVM builds INSTANCE once, the first time getInstance touches this holder class.
     */
    private static class InstanceHolder {
        private static final ApkDialogPresenter INSTANCE = new ApkDialogPresenter();
    }

    private ApkDialogPresenter() {

    }

    private int getDialogLimit() {
        // The default 3 sets both bits, so install and launch prompts are both allowed unless
        // configured otherwise. Any value of 0 or less makes show return 0 at once.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{26489, 26, 23, 16, 26}), 3);
    }


    private int getPolicy() {
        // Only the value 1 tries install before launch; the default 2 and every other value try
        // launch first.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{22834, 91, 93, 93, 83, 93}), 2);
    }

    /**
     * Returns 0 when no dialog is shown: null listener, zero limit, no tasks or no match.
     * Otherwise it returns the dialog type, 1 for install and 2 for launch.
     */
    public int show(final GDTAppDialogClickListener listener) {
        StatReporter.report(1130028, new ReportCallback());
        if (listener == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{24534, 165, 190, 185, 161, 153, 166, 179, 184, 153, 164, 159, 184, 165, 162, 183, 186, 186, 151, 166, 166, 146, 191, 183, 186, 185, 177, 69878, 69299, 76114, 186, 191, 165, 162, 179, 184, 179, 164, 68628, 80550, 70124, 184, 163, 186, 186}));
            return 0;
        }
        int dialogLimit = getDialogLimit();
        if (dialogLimit <= 0) {
            return 0;
        }

        List<ApkDownloadTask> allTasks = ApkManager.getInstance().getAllTasks();
        if (ApkUtil.isListEmpty(allTasks)) {
            return 0;
        }
        // This runs before the scan, so that when every eligible task is already checked, the
        // flags are cleared and the loop below can pick one again.
        removeUnavailable(allTasks, dialogLimit);
        // Newest tasks first
        Collections.sort(allTasks, new Comparator<ApkDownloadTask>() {
            @Override
            public int compare(ApkDownloadTask task1, ApkDownloadTask task2) {
                long time1 = task1.getCreateTime();
                long time2 = task2.getCreateTime();
                // A larger create time sorts first. For example, times 200 and 100 give -1, which
                // places the task created at 200 ahead.
                return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
            }
        });
        ApkDownloadTask targetTask = null;
        int type = 0;
        for (ApkDownloadTask task : allTasks) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{52437, 167, 176, 161, 180, 188, 187, 245, 189, 188, 187, 161, 245, 161, 180, 166, 190, 239}) + task.toString(), new Object[0]);
            if (ApkUtil.isExpired(task) || task.isChecked()) {
                continue;
            }
            // The policy is read again for each task rather than once before the loop.
            if (getPolicy() == 1) {
                if (isInstallable(task, dialogLimit)) {
                    targetTask = task;
                    type = 1;
                    break;
                } else if (isLaunchable(task, dialogLimit)) {
                    targetTask = task;
                    type = 2;
                    break;
                }
            } else {
                if (isLaunchable(task, dialogLimit)) {
                    targetTask = task;
                    type = 2;
                    break;
                } else if (isInstallable(task, dialogLimit)) {
                    targetTask = task;
                    type = 1;
                    break;
                }

            }
        }
        if (targetTask == null) {
            return 0;
        }
        // Marking the task checked keeps later show calls from picking it again until
        // removeUnavailable clears all flags.
        targetTask.setChecked(true);
        ApkManager.getInstance().getTaskStatus(targetTask);

        showDialog(targetTask, type, listener);
        return type;
    }

    private void showDialog(final ApkDownloadTask task, final int type, final GDTAppDialogClickListener listener) {
        String appName = task.getSource();
        String defaultName = decrypt_string.decrypt(new int[]{54472, 100956, 106976});
        String title;
        String leftStr;
        // The type picks the title template and the left button text. The source name fills the
        // title, and defaultName is used when it is empty. Any type other than 1 or 2 gets a fixed
        // title with no name.
        if (type == 1) {
            title = String.format(decrypt_string.decrypt(new int[]{17449, 74881, 72155, 68130, 117588, 11, 12, 90, 11, 79769, 70401, 118184, 73632, 117996, 69694, 113462}),
                    new Object[]{TextUtils.isEmpty(appName) ? defaultName : appName});
            leftStr = decrypt_string.decrypt(new int[]{31319, 74206, 127634});
        } else if (type == 2) {
            title = String.format(decrypt_string.decrypt(new int[]{63873, 104745, 107635, 107016, 94532, 163, 164, 242, 163, 100913, 110249, 94208, 105426, 108161, 109974, 67230}),
                    new Object[]{TextUtils.isEmpty(appName) ? defaultName : appName});
            leftStr = decrypt_string.decrypt(new int[]{33224, 123803, 122568});
        } else {
            title = decrypt_string.decrypt(new int[]{25827});
            leftStr = decrypt_string.decrypt(new int[]{37105, 125087, 117611});
        }
        StatReporter.report(1130029, new ReportCallback().withPackage(task.getPkgName()), type);
        ConfirmDialog.Listener righListener = new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                // Confirm on a launch dialog calls InstallUtils.installDownloaded. Confirm on an
                // install dialog calls ApkUtil.startDownload, which installs the existing file.
                // Each branch first sets its own stats field to 4.
                if (type == 2) {
                    ApkReporterBase.getStats(task.getReferer()).installStatus = 4;
                    InstallUtils.installDownloaded(task);
                } else {
                    ApkReporterBase.getStats(task.getReferer()).status = 4;
                    ApkUtil.startDownload(task);
                }

                // The listener gets 1 for confirm and 2 for cancel, in each case before the stat
                // event is sent.
                listener.onButtonClick(1);

                StatReporter.report(1130030, new ReportCallback().withPackage(task.getPkgName()), type);
            }

            @Override
            public void onCancel() {
                listener.onButtonClick(2);
                StatReporter.report(1130031, new ReportCallback().withPackage(task.getPkgName()), type);
            }
        };
        ConfirmDialog.show(title, leftStr, decrypt_string.decrypt(new int[]{23497, 67615, 79425}), righListener);
    }

    private void removeUnavailable(List<ApkDownloadTask> tasks, int limit) {
        boolean allChecked = true;
        for (ApkDownloadTask task : tasks) {
            // Only tasks that could be shown count here. One task that is eligible, unchecked and
            // unexpired keeps allChecked false. With no eligible tasks at all, allChecked stays
            // true and every task is unmarked.
            if (isLaunchable(task, limit) || isInstallable(task, limit)) {
                if (!task.isChecked() && !ApkUtil.isExpired(task)) {
                    allChecked = false;
                }
            }
        }

        if (allChecked) {
            for (ApkDownloadTask task : tasks) {
                task.setChecked(false);
                ApkManager.getInstance().getTaskStatus(task);
            }
        }
    }

    private static boolean isLaunchable(ApkDownloadTask task, int limit) {
        int progress = task.getProgress();
        // Needs bit 2 of limit, progress 1 or 8, the referer package installed, and that package
        // not outdated. For example, limit 2 or 3 passes the bit test and limit 1 fails it.
        return (limit & 2) != 0 &&
                (progress == 1 || progress == 8)
                && ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getReferer())
                && !InstallUtils.isApkOutdated(task.getReferer());
    }

    private static boolean isInstallable(ApkDownloadTask task, int limit) {
        int progress = task.getProgress();
        // Needs bit 1 of limit, progress 8, an APK file on disk, the package not yet installed,
        // and a file that passes isPackageValid for the referer.
        return (limit & 1) != 0
                && progress == 8
                && ApkFiles.apkFileExists(task) && !ApkFiles.isPackageInstalled(PluginManager.getInstance()
                .getAppContext(), task.getReferer()) &&
                ApkFiles.isPackageValid(ApkUtil.getApkFile(task),
                        task.getReferer(),
                        PluginManager.getInstance().getAppContext());
    }

    public static ApkDialogPresenter getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
