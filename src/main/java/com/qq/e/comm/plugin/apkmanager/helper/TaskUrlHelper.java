package com.qq.e.comm.plugin.apkmanager.helper;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * The url a task's app is opened by: read from the task's extra info; update keeps a new one
 * in the task's extra (an empty one changes nothing).
 */
public class TaskUrlHelper {

    private TaskUrlHelper() {
    }

    public static void update(ApkDownloadTask task, String url) {
        task.putExtra(url);
    }

    public static String getUrl(ApkDownloadTask task) {
        return task.getPkgUrlExtra();
    }
}
