/*
 * Lazily creates four shared executors and routes Runnables to them. Each getter uses
 * double-checked locking on the class object, with volatile fields, so each pool is built once and
 * then reused. execute and executeLight post to the background and general pools. Their OrRun
 * variants run the task inline instead when asked to and the caller is off the main thread.
 * executePriority and scheduleDelayed use their own pools. clearDownloadCaches runs on the
 * background pool: it clears a fixed list of SharedPreferences files, then asks Downloader to
 * clear data for each cached DownloadInfo.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.bytedance.sdk.component.thread.pool.SdkScheduledThreadPoolExecutor;
import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.download.NamedThreadFactory;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.DownloadManagerImpl;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * Volatile is needed for the double-checked getters, so another thread never sees a half-built
     * executor.
     */
    private volatile ExecutorService backgroundExecutor;

    private volatile ExecutorService executorPool;

    private volatile ExecutorService priorityExecutor;

    private volatile ScheduledExecutorService scheduledExecutor;

    private static class InstanceHolder {
        private static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ThreadPoolManager() {
    }

    /**
     * Always posts to the background pool and never runs the task on the calling thread.
     */
    public void execute(Runnable runnable) {
        executeOrRun(runnable, false);
    }

    public void executeLight(Runnable runnable) {
        executeLightOrRun(runnable, false);
    }

    /**
     * Null is ignored. The task runs inline only when isRun is true and the caller is not on the
     * main thread; on the main thread it is always posted to the background pool.
     */
    public void executeOrRun(Runnable runnable, boolean isRun) {
        if (runnable == null) {
            return;
        }
        if (isRun && !PackageUtils2.isMainThread()) {
            runnable.run();
        } else {
            getBackgroundExecutor().execute(runnable);
        }
    }

    /**
     * Uses the pool built with a core size of 5, while the other ThreadPoolExecutors here use 0.
     */
    public void executePriority(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getPriorityExecutor().execute(runnable);
    }

    /**
     * Same routing as executeOrRun, but the posted case goes to the pool from getExecutor.
     */
    public void executeLightOrRun(Runnable runnable, boolean isRun) {
        if (runnable == null) {
            return;
        }
        if (isRun && !PackageUtils2.isMainThread()) {
            runnable.run();
        } else {
            getExecutor().execute(runnable);
        }
    }

    /**
     * Delay is in milliseconds. Any Throwable from schedule, such as a rejection or a null
     * runnable, is printed and swallowed, and the task does not run.
     */
    public void scheduleDelayed(Runnable runnable, long delay) {
        try {
            getScheduledExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Core size 0, unbounded maximum and a SynchronousQueue: each task goes straight to an idle
     * thread or a newly created one, and threads exit after 30 s idle.
     */
    public ExecutorService getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (backgroundExecutor == null) {
                    String suffix;
                    try {
                        suffix = decrypt_string.decrypt(new int[]{63243, 38, 72, 91, 94, 95, 99, 121, 110, 106, 111,
                                91, 100, 100, 103});
                    } catch (Throwable e) {
                        // A failure to build the name suffix is rethrown as
                        // IllegalMonitorStateException. The field stays null, so the next call
                        // tries again.
                        throw new IllegalMonitorStateException();
                    }
                    backgroundExecutor = new SdkThreadPoolExecutor(
                            0,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadFacade.class.getName() + suffix)
                    );
                }
            }
        }
        return backgroundExecutor;
    }

    /**
     * Built with the same settings as the background pool, but as a separate pool with its own
     * thread-name suffix.
     */
    public ExecutorService getExecutor() {
        if (executorPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (executorPool == null) {
                    String suffix;
                    try {
                        suffix = decrypt_string.decrypt(new int[]{20817, 124, 24, 30, 5, 57, 35, 52, 48, 53, 1, 62, 62,
                                61});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    executorPool = new SdkThreadPoolExecutor(
                            0,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadFacade.class.getName() + suffix)
                    );
                }
            }
        }
        return executorPool;
    }

    /**
     * Constructed with a core size argument of 0. Threads are named from the DownloadFacade class
     * name plus the suffix, like the other pools.
     */
    public ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (scheduledExecutor == null) {
                    String suffix;
                    try {
                        suffix = decrypt_string.decrypt(new int[]{17825, 140, 242, 194, 201, 196, 197, 212, 205, 196,
                                197, 245, 201, 211, 196, 192, 197, 241, 206, 206, 205});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    scheduledExecutor = new SdkScheduledThreadPoolExecutor(
                            0,
                            new NamedThreadFactory(DownloadFacade.class.getName() + suffix)
                    );
                }
            }
        }
        return scheduledExecutor;
    }

    /**
     * Unlike the other ThreadPoolExecutors here, this one passes a core size of 5.
     */
    public ExecutorService getPriorityExecutor() {
        if (priorityExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (priorityExecutor == null) {
                    String suffix;
                    try {
                        suffix = decrypt_string.decrypt(new int[]{55774, 243, 151, 176, 173, 170, 191, 178, 178, 152,
                                183, 176, 183, 173, 182, 157, 182, 187, 189, 181, 157, 142, 139, 138, 182, 172, 187,
                                191, 186, 142, 177, 177, 178});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    priorityExecutor = new SdkThreadPoolExecutor(
                            5,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadFacade.class.getName() + suffix)
                    );
                }
            }
        }
        return priorityExecutor;
    }

    /**
     * Returns at once; the clearing runs later on the background pool.
     */
    public void clearDownloadCaches() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Holds the same class lock the lazy getters use, so building a pool on another
                // thread waits while clearing runs.
                synchronized (ThreadPoolManager.class) {
                    String[] sps;
                    try {
                        sps = new String[]{
                                decrypt_string.decrypt(new int[]{16514, 241, 242, 221, 227, 230, 221, 230, 237, 245,
                                        236, 238, 237, 227, 230, 221, 231, 244, 231, 236, 246}),
                                decrypt_string.decrypt(new int[]{31463, 148, 151, 184, 131, 136, 144, 137, 139, 136,
                                        134, 131, 184, 129, 142, 137, 142, 148, 143, 184, 132, 134, 132, 143, 130}),
                                decrypt_string.decrypt(new int[]{11484, 175, 172, 131, 184, 185, 176, 189, 165, 131,
                                        179, 172, 185, 174, 189, 168, 181, 179, 178, 131, 181, 178, 186, 179}),
                                decrypt_string.decrypt(new int[]{35110, 85, 86, 121, 82, 82, 66, 73, 81, 72, 74, 73,
                                        71, 66, 67, 84, 121, 75, 66, 19}),
                                decrypt_string.decrypt(new int[]{18092, 223, 220, 243, 194, 205, 193, 201, 243, 197,
                                        194, 223, 216, 205, 192, 192, 201, 200, 243, 205, 220, 220}),
                                decrypt_string.decrypt(new int[]{42517, 120, 124, 102, 118, 74, 118, 122, 123, 115,
                                        124, 114}),
                                decrypt_string.decrypt(new int[]{57026, 177, 178, 157, 163, 166, 157, 171, 172, 177,
                                        182, 163, 174, 174, 157, 160, 163, 161, 169, 157, 166, 171, 163, 174, 173,
                                        165}),
                                decrypt_string.decrypt(new int[]{14721, 242, 241, 222, 245, 245, 229, 238, 246, 239,
                                        237, 238, 224, 229, 228, 243, 222, 226, 237, 228, 224, 239}),
                                decrypt_string.decrypt(new int[]{46544, 163, 160, 143, 191, 162, 180, 181, 162, 143,
                                        180, 191, 167, 190, 188, 191, 177, 180}),
                                decrypt_string.decrypt(new int[]{51175, 148, 151, 184, 134, 184, 133, 184, 132}),
                                decrypt_string.decrypt(new int[]{65398, 5, 6, 41, 23, 30, 41, 21, 25, 24, 16, 31,
                                        17}),
                                decrypt_string.decrypt(new int[]{17397, 134, 133, 170, 145, 154, 130, 155, 153, 154,
                                        148, 145, 170, 156, 155, 147, 154}),
                                decrypt_string.decrypt(new int[]{48189, 78, 77, 98, 92, 77, 77, 89, 82, 74, 83, 81,
                                        82, 92, 89, 88, 79}),
                        };
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    // Wipe the listed preference files and every cached download record
                    try {
                        // getSharedPreferences opens each named file in MODE_PRIVATE.
                        // clear().apply() empties it in memory at once and writes the change to
                        // disk asynchronously.
                        for (String sp : sps) {
                            SharedPreferences preferences = DownloadGlobals.getContext()
                                    .getSharedPreferences(sp, Context.MODE_PRIVATE);
                            if (preferences != null) {
                                preferences.edit().clear().apply();
                            }
                        }
                        // Download records are cleared only when the cache is a
                        // DownloadManagerImpl; otherwise only the preference files are wiped.
                        DownloadCacheStore downloadInterface = DownloadManager2.getDownloadCache();
                        if (downloadInterface instanceof DownloadManagerImpl) {
                            SparseArray<DownloadInfo> downloadInfoSparseArray =
                                    ((DownloadManagerImpl) downloadInterface).getCache().getDownloadInfoMap();
                            // Walking from the last index down keeps the indices still to visit
                            // valid if clearing removes entries from the map.
                            for (int i = downloadInfoSparseArray.size() - 1; i >= 0; i--) {
                                int key = downloadInfoSparseArray.keyAt(i);
                                DownloadInfo downloadInfo = downloadInfoSparseArray.get(key);
                                if (downloadInfo == null) continue;
                                Downloader.getInstance(DownloadGlobals.getContext())
                                        .clearDownloadData(downloadInfo.getId());
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }
}
