/*
 * Runs DownloadTaskRunner instances on executors chosen per task and keeps a map from task id to
 * runner, so callers can query, cancel or pause by id. enqueue records the runner and picks the
 * default, frequent or APK executor from DownloadManager2 based on the task's executor group. It
 * then submits or executes the runner depending on a per-task setting, and reports failures to
 * DownloadMonitor instead of throwing. Every map change happens under the DownloadScheduler class
 * lock, which all instances share. removeFinished lazily purges runners that are no longer
 * running. A separate static two-thread pool serves execute.
 */
package com.ss.android.socialbase.downloader.download;

import android.util.SparseArray;

import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadScheduler {
    /**
     * Two core and two maximum threads with an unbounded LinkedBlockingQueue, so extra commands
     * wait in the queue; threads are named by NamedThreadFactory with a numeric suffix.
     */
    private static ExecutorService downloadExecutor = new SdkThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(decrypt_string.decrypt(new int[]{10050, 6, 45, 53, 44, 46, 45, 35, 38, 29, 13, 18, 29, 22, 42, 48, 39, 35, 38})));

    public static void execute(Runnable command) {
        downloadExecutor.execute(command);

    }

    /**
     * Counts enqueues since the last purge: after 500 enqueues, the 501st runs removeFinished and
     * resets the count to 0.
     */
    private int taskCount = 0;
    /**
     * Keyed by task id, so enqueueing a second runner with the same id replaces the first.
     */
    private volatile SparseArray<DownloadTaskRunner> tasks = new SparseArray<DownloadTaskRunner>();

    public void enqueue(DownloadTaskRunner task) {
        // Called before the runner is registered and outside the class lock.
        task.markStart();
        synchronized (DownloadScheduler.class) {
            if (taskCount >= 500) {
                removeFinished();
                taskCount = 0;
            } else {
                taskCount++;
            }
            tasks.put(task.getTaskId(), task);
        }
        final DownloadTask innerTask = task.getTask();
        try {
            ExecutorService executor = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getMixDefaultDownloadExecutor();
            if (innerTask != null && innerTask.getDownloadInfo() != null) {
                // For one fixed MIME type, when a setting (default 1) equals 1, a fixed key is set
                // to 3 in the download info's stored JSON before the executor is chosen.
                if (decrypt_string.decrypt(new int[]{4213, 24, 28, 24, 16, 42, 1, 12, 5, 16, 42, 5, 25, 18}).equals(innerTask.getDownloadInfo().getMimeType())) {
                    if (DownloadSettings.getDefault().getIntOrDefault(decrypt_string.decrypt(new int[]{29399, 179, 190, 161, 190, 179, 178, 136, 167, 187, 162, 176, 190, 185}), 1) == 1) {
                        innerTask.getDownloadInfo().safePutToDBJsonData(decrypt_string.decrypt(new int[]{30782, 91, 70, 91, 93, 75, 74, 81, 76, 97, 89, 76, 81, 75, 78}), 3);
                    }
                }
                // Group 3 selects the frequent executor and group 4 the APK executor; any other
                // group keeps the default.
                switch (innerTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        executor = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getMixFrequentDownloadExecutor();
                        break;
                    case 4:
                        executor = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getMixApkDownloadExecutor();
                        break;
                }
            }
            // Without an executor, the task is reported as error 1003 and not run; its runner
            // stays in the map until removed or purged.
            if (executor == null) {
                DownloadMonitor.reportToMonitorDepend(innerTask.getMonitorDepend(), innerTask.getDownloadInfo(), new BaseException(1003, decrypt_string.decrypt(new int[]{36250, 255, 226, 255, 249, 239, 238, 255, 186, 252, 251, 243, 246, 255, 254, 186, 249, 234, 239, 186, 238, 242, 232, 255, 251, 254, 186, 255, 226, 255, 249, 239, 238, 245, 232, 186, 233, 255, 232, 236, 243, 249, 255, 186, 243, 233, 186, 244, 239, 246, 246})), innerTask.getDownloadInfo() != null ? innerTask.getDownloadInfo().getStatus() : 0);
                return;
            }
            // With this per-task setting on, submit keeps a Future that cancelInExecutor can later
            // cancel with interruption; otherwise execute stores none.
            if (DownloadSettings.getInstanceById(task.getTaskId()).getBoolean(decrypt_string.decrypt(new int[]{17154, 114, 99, 119, 113, 103, 93, 117, 107, 118, 106, 93, 107, 108, 118, 103, 112, 112, 119, 114, 118}), false)) {
                Future f = executor.submit(task);
                task.setFuture(f);
            } else {
                executor.execute(task);
            }
        } catch (Exception e) {
            if (innerTask != null) {
                DownloadMonitor.reportToMonitorDepend(innerTask.getMonitorDepend(), innerTask.getDownloadInfo(), new BaseException(1003, NetworkUtils.getErrorMessage(e, decrypt_string.decrypt(new int[]{21882, 62, 21, 13, 20, 22, 21, 27, 30, 46, 18, 8, 31, 27, 30, 42, 21, 21, 22, 63, 2, 31, 25, 15, 14, 31}))), innerTask.getDownloadInfo() != null ? innerTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();

        } catch (final OutOfMemoryError e) {
            if (innerTask != null) {
                DownloadMonitor.reportToMonitorDepend(innerTask.getMonitorDepend(), innerTask.getDownloadInfo(), new BaseException(1003, decrypt_string.decrypt(new int[]{23473, 212, 201, 212, 210, 196, 197, 212, 145, 254, 254, 252})), innerTask.getDownloadInfo() != null ? innerTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        }
    }

    /**
     * Keys are collected first and removed afterwards, because removing inside the index loop
     * would shift later entries and skip some. Callers hold the class lock.
     */
    private void removeFinished() {
        try {
            List<Integer> removed = new ArrayList<Integer>();
            for (int i = 0; i < tasks.size(); i++) {
                int key = tasks.keyAt(i);
                DownloadTaskRunner value = tasks.get(key);
                if (!value.isRunning()) {
                    removed.add(key);
                }
            }
            for (int i = 0; i < removed.size(); i++) {
                try {
                    Integer taskId = removed.get(i);
                    if (taskId != null) {
                        tasks.remove(taskId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void remove(DownloadTaskRunner task) {
        if (task == null) {
            return;
        }
        synchronized (DownloadScheduler.class) {
            try {
                // With feature bit 524288 on, the entry is found by identity of the runner, so a
                // newer runner stored under the same id is left in place. Otherwise whatever sits
                // under the id is removed.
                if (FeatureSwitch.isEnabled(524288)) {
                    int index = tasks.indexOfValue(task);
                    if (index >= 0) {
                        tasks.removeAt(index);
                    }
                } else {
                    tasks.remove(task.getTaskId());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRunning(int taskId) {
        synchronized (DownloadScheduler.class) {
            // Unknown ids and an empty map both give false.
            if (tasks == null || tasks.size() <= 0) {
                return false;
            }
            DownloadTaskRunner task = tasks.get(taskId);
            return task != null && task.isRunning();
        }
    }

    /**
     * Cancels the runner, drops it from its executor's queue and from the map, then returns it. It
     * returns null when no runner is stored under the id, including when the purge just before
     * removed it for not running.
     */
    public DownloadTaskRunner pollTask(int taskId) {
        synchronized (DownloadScheduler.class) {
            removeFinished();
            DownloadTaskRunner task = tasks.get(taskId);
            if (task != null) {
                task.cancel();
                cancelInExecutor(task);
                tasks.remove(taskId);
                return task;
            }
            return null;
        }
    }

    /**
     * Same steps as pollTask, but pauses the runner instead of cancelling it and returns nothing.
     */
    public void cancel(int taskId) {
        synchronized (DownloadScheduler.class) {
            removeFinished();
            DownloadTaskRunner task = tasks.get(taskId);
            if (task != null) {
                task.pause();
                cancelInExecutor(task);
                tasks.remove(taskId);
            }
        }
    }

    /**
     * Repeats enqueue's group-to-executor mapping to reach the same pool.
     * ThreadPoolExecutor.remove drops only a task still waiting in that pool's queue. A running
     * task is interrupted only through the stored Future, and only when the same setting that made
     * enqueue call submit is on.
     */
    private void cancelInExecutor(DownloadTaskRunner task) {
        if (task == null) {
            return;
        }
        try {
            ExecutorService executor = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getMixDefaultDownloadExecutor();
            DownloadTask innerTask = task.getTask();
            if (innerTask != null && innerTask.getDownloadInfo() != null) {
                switch (innerTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        executor = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getMixFrequentDownloadExecutor();
                        break;
                    case 4:
                        executor = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getMixApkDownloadExecutor();
                        break;
                }

            }
            if (executor == null) {
                return;
            }
            if (executor instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) executor).remove(task);
                if (DownloadSettings.getInstanceById(task.getTaskId()).getBoolean(decrypt_string.decrypt(new int[]{37073, 161, 176, 164, 162, 180, 142, 166, 184, 165, 185, 142, 184, 191, 165, 180, 163, 163, 164, 161, 165}), false)) {
                    Future future = task.getFuture();
                    if (future != null) {
                        future.cancel(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Purges non-running runners first, then returns a new list of the remaining ids.
     */
    public List<Integer> getTaskIds() {
        synchronized (DownloadScheduler.class) {
            removeFinished();
            List<Integer> existTaskIds = new ArrayList<Integer>();
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTaskRunner task = tasks.get(tasks.keyAt(i));
                if (task != null) {
                    existTaskIds.add(task.getTaskId());
                }
            }
            return existTaskIds;
        }
    }

    /**
     * Reads under the class lock; an unknown id is ignored.
     */
    public void updateProgress(int downloadId, long contentLength) {
        DownloadTaskRunner task;
        synchronized (DownloadScheduler.class) {
            task = tasks.get(downloadId);
        }
        // notifyProgress runs after the lock is released, so its work does not hold up other
        // scheduler calls.
        if (task != null) {
            task.notifyProgress(contentLength);
        }
    }
}
