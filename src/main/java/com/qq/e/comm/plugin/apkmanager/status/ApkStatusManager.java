package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.apkmanager.DownloadProgressReceiver;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.plugin.apkmanager.listener.ProgressListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The status, progress and total size of each APK task in this process, keyed by the task's
 * referer (its package name). Every change goes to the listeners; in multi-process mode it is also
 * broadcast, so the listeners of the app's process hear the download service's tasks.
 */
public class ApkStatusManager extends ProgressListener {
    private static final ApkStatusManager INSTANCE = new ApkStatusManager();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, Integer> progresses = new ConcurrentHashMap<>();
    private final Map<String, Long> totals = new ConcurrentHashMap<>();

    public static ApkStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * The recorded status; with none, 1 when the package is installed, else 0.
     */
    public int getStatus(Context context, String key) {
        Integer status = TextUtils.isEmpty(key) ? null : statuses.get(key);
        if (status != null) {
            return status;
        }
        return getInstallStatus(context, key);
    }

    public int getProgress(Context context, String key) {
        Integer progress = TextUtils.isEmpty(key) ? null : progresses.get(key);
        return progress == null ? 0 : progress;
    }

    /**
     * 1 when the package is installed, else 0.
     */
    public int getInstallStatus(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setStatus(String key, int status) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        statuses.put(key, status);
        notifyChange(key);
    }

    public void updateProgress(String key, int progress, long total) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        progresses.put(key, progress);
        totals.put(key, total);
        notifyChange(key);
    }

    public void clearStatus(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        statuses.remove(key);
        progresses.remove(key);
        totals.remove(key);
    }

    private void notifyChange(String key) {
        Integer status = statuses.get(key);
        Integer progress = progresses.get(key);
        Long total = totals.get(key);
        int s = status == null ? 0 : status;
        int p = progress == null ? 0 : progress;
        long t = total == null ? 0L : total;
        onProgress(key, p, s, t);
        if (MultiProcessFlag.isMultiProcess()) {
            DownloadProgressReceiver.sendProgress(key, p, s, t);
        }
    }
}
