/*
 * Serializes install prompts for downloaded packages. requestInstall either installs at once
 * through AppInstallHelper.installFromSavedFile or queues the download id in pendingIds. Three
 * paths then drain that queue one id at a time on the main thread: retryTask, the foreground
 * listener and onDownloadReady. isQueued is set when an install returns 1 and is cleared only when
 * a drain finds the queue empty, while lastScheduleTime throttles requests to one per second. The
 * lazily built singleton also keeps the activity passed to setActivity until takeActivity hands it
 * out once.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class UnknownSourceRetryManager {
    /**
     * The queue is locked on itself where it is polled, trimmed or offered to, but the isEmpty
     * checks elsewhere read it without the lock.
     */
    private final Queue<Integer> pendingIds = new ArrayDeque<>();

    private boolean isQueued = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            processNextPending();
        }
    };

    private long lastScheduleTime;

    private static class SingletonHolder {
        private static final UnknownSourceRetryManager INSTANCE = new UnknownSourceRetryManager();
    }

    private SoftReference<JumpUnknownSourceActivity> activityRef;

    private long lastAttemptTime;

    private UnknownSourceRetryManager() {
        AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // Foreground drains are spaced by a setting that defaults to 120000 ms. If the
                // last attempt is more recent, one retryTask is posted for the remaining time; for
                // example, 50000 ms after an attempt with the default, it runs in 70000 ms.
                if (pendingIds.isEmpty()) return;

                long interval = DownloadSettings.getDefault().getLongOrDefault(decrypt_string.decrypt(new int[]{45586, 123, 124, 97, 102, 115, 126, 126, 77, 125, 124, 77, 96, 119, 97, 103, 127, 119, 77, 123, 124, 97, 102, 115, 126, 126, 77, 123, 124, 102, 119, 96, 100, 115, 126}), 120000);

                long now = System.currentTimeMillis();
                if (now - lastAttemptTime < interval) {
                    if (!mainHandler.hasCallbacks(retryTask)) {
                        long delay = interval - (now - lastAttemptTime);
                        mainHandler.postDelayed(retryTask, delay);
                    }
                    return;
                }

                lastAttemptTime = now;
                processNextPending();
            }

            @Override
            public void onBackground() {
            }
        });
    }

    private void processNextPending() {
        // On Android 10 and later nothing is drained while the app is in the background, so the id
        // stays queued for the foreground listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppForegroundMonitor.getInstance().isForeground()) return;

        Integer nextId;
        boolean shouldScheduleNext;
        synchronized (pendingIds) {
            nextId = pendingIds.poll();
        }
        // Any pending retryTask is removed before acting, so the repost below replaces it instead
        // of adding a second run.
        mainHandler.removeCallbacks(retryTask);
        if (nextId != null) {
            final Context context = DownloadManager2.getAppContext();
            // installNow runs on the main thread, so a call from another thread posts it there
            // instead of running it directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final Integer tempNextId = nextId;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        installNow(context, tempNextId, false);
                    }
                });
            } else {
                installNow(context, nextId, false);
            }
            shouldScheduleNext = true;
        } else {
            isQueued = false;
            shouldScheduleNext = false;
        }

        if (shouldScheduleNext) {
            // After an install, the next id is tried 20000 ms later, and this continues until a
            // run finds the queue empty.
            mainHandler.postDelayed(retryTask, 20000);
        }
    }

    void onDownloadReady(DownloadInfo downloadInfo, String path) {
        // Ignores calls that have no download or an empty path. Otherwise it tries one queued id,
        // which is not necessarily this download.
        if (downloadInfo == null || TextUtils.isEmpty(path)) return;

        processNextPending();
    }

    public static UnknownSourceRetryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns installNow's result when it installs directly, and 1 when the request is deferred,
     * dropped or queued.
     */
    public int requestInstall(final Context context, final int id, final boolean enforce) {
        if (enforce) {
            return installNow(context, id, enforce);
        }

        // Calls made within 1000 ms of the last installNow are retried after 1000 ms with the same
        // arguments.
        if (isThrottled()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInstall(context, id, enforce);
                }
            }, 1000);

            return 1;
        }

        if (AppForegroundMonitor.getInstance().isForeground()) {
            Logger2.info(decrypt_string.decrypt(new int[]{16583, 171, 162, 166, 177, 162, 180}), decrypt_string.decrypt(new int[]{52525, 66, 67, 13, 107, 66, 95, 72, 74, 95, 66, 88, 67, 73}));
            return installNow(context, id, enforce);
        }

        // When isInstallEnabled is true, the request returns 1 and nothing is queued.
        if (UnknownSourceHelper.isInstallEnabled()) {
            return 1;
        }

        boolean noQue = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        // Before Android 10, an idle manager with an empty queue installs at once. From Android 10
        // on, every background request is queued.
        if (pendingIds.isEmpty() && !isQueued && noQue) {
            return installNow(context, id, enforce);
        }
        DownloadSettings settings = DownloadSettings.getDefault();
        int maxSize = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{55928, 17, 22, 11, 12, 25, 20, 20, 39, 9, 13, 29, 13, 29, 39, 11, 17, 2, 29}), 3);
        synchronized (pendingIds) {
            // Trimming drops the oldest ids before the offer below, so with the default of 3 a
            // fourth id is still accepted.
            while (pendingIds.size() > maxSize) {
                pendingIds.poll();
            }
        }
        // retryTask is rescheduled here only below Android 10, using a per-download interval that
        // defaults to 20000 ms. From Android 10 on, draining waits for the foreground listener or
        // onDownloadReady.
        if (noQue) {
            mainHandler.removeCallbacks(retryTask);
            long interval = DownloadSettings.getInstanceById(id).getLongOrDefault(decrypt_string.decrypt(new int[]{4320, 137, 142, 147, 148, 129, 140, 140, 191, 145, 149, 133, 149, 133, 191, 148, 137, 141, 133, 143, 149, 148}), 20000);
            mainHandler.postDelayed(retryTask, interval);
        }
        synchronized (pendingIds) {
            if (!pendingIds.contains(id)) {
                pendingIds.offer(id);
            }
        }

        return 1;
    }


    private boolean isThrottled() {
        return System.currentTimeMillis() - lastScheduleTime < 1000;
    }

    /**
     * A result of 1 marks the manager as queued, and every call refreshes the throttle time
     * whatever the result.
     */
    private int installNow(Context context, int id, boolean enforce) {
        int ret = AppInstallHelper.installFromSavedFile(context, id, enforce);
        if (ret == 1) {
            isQueued = true;
        }
        lastScheduleTime = System.currentTimeMillis();

        return ret;
    }

    public void setActivity(JumpUnknownSourceActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Returns the stored activity once and then forgets it. The result is null if no activity was
     * set or the soft reference was cleared.
     */
    public JumpUnknownSourceActivity takeActivity() {
        JumpUnknownSourceActivity ret = activityRef == null ? null : activityRef.get();
        activityRef = null;

        return ret;
    }
}
