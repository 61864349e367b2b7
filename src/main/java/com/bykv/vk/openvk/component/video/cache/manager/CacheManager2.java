/*
 * Lazily builds one manager that sets up a 100 MiB FileLruCache under the app cache directory,
 * configures DownloadConfig2, starts LocalProxyServer and starts a CacheWorker thread. enqueue
 * puts a VideoConfig on the worker's command queue. The worker turns each command into a preload
 * task, calls PreloadManager, and returns the task object to a small pool. getCachedUrl builds the
 * proxy URL for the same key the worker preloads under: the cache key if one is set, otherwise the
 * value of getMimeType.
 */
package com.bykv.vk.openvk.component.video.cache.manager;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.config.VideoSettings;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache2.LocalProxyServer;
import com.bykv.vk.openvk.component.video.cache2.PreloadManager;
import com.bykv.vk.openvk.component.video.cache.file.FileLruCache;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bytedance.sdk.component.thread.pool.PoolThread;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheManager2 {

    public static final boolean enabled = VideoSettings.isEnabled();
    private CacheWorker worker;
    private HashMap<String, Boolean> cacheFlags = new HashMap<>();

    private CacheManager2() {
        init();
    }

    /**
     * Holder idiom: the instance, and with it the first init(), is created on the first
     * getInstance call, and class initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static final CacheManager2 INSTANCE = new CacheManager2();
    }

    public static CacheManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean init() {
        // worker is assigned only after every earlier setup step has returned, so once it is set,
        // later calls return here at once.
        if (worker != null) {
            return true;
        }

        // A failure anywhere here (no context for the cache folder, or a class of the download
        // side that cannot start, which is an Error) answers false, so the singleton is still
        // built and every enqueue() reports it and tries again. The worker is kept only once the
        // download side is up, so a failed start never leaves one behind.
        try {
            FileLruCache cacheDir = createCacheDir();
            if (cacheDir == null) {
                return false;
            }

            DownloadConfig2.setEnabled(true);
            DownloadConfig2.setOffline(true);
            DownloadConfig2.setRetryCount(1);
            LocalProxyServer.getInstance().start();
            DownloadConfig2.init(cacheDir, AppContext.getContext());
            PreloadManager.getInstance().onLoadProgress(30000L, 30000L, 30000L);
            worker = new CacheWorker();
            worker.setName(decrypt_string.decrypt(new int[]{37637, 102, 118, 111, 90, 115, 108, 97, 96, 106, 90, 102, 100, 102, 109, 96, 90, 117, 119, 96, 105, 106, 100, 97, 96, 119}));
            worker.start();
        } catch (Exception | LinkageError exception) {
            return false;
        }

        // Reached only on the call that builds the worker; later calls return at the top. 10485759
        // is one byte under 10 * 1024 * 1024.
        PreloadManager.getInstance().setMaxPreloadSize(10485759);
        return true;
    }

    public boolean enqueue(VideoConfig videoConfig) {
        // Setup is retried on every call until it succeeds. submit only queues the config, so true
        // comes back before any preload has run.
        if (init()) {
            worker.submit(videoConfig);
            return true;
        }
        return false;
    }

    /**
     * A null config yields null. With a cache key set, the URL is built from that key and flagged
     * as such; otherwise the value of getMimeType is the key. processCommands picks the preload
     * key by the same rule, so the URL refers to what the worker preloads.
     */
    public String getCachedUrl(VideoConfig videoConfig) {
        if (videoConfig == null) {
            return null;
        }
        boolean hasAlternateKey = !TextUtils.isEmpty(videoConfig.getCacheKey());
        String key = (hasAlternateKey) ? videoConfig.getCacheKey() : videoConfig.getMimeType();

        return LocalProxyServer.getInstance().buildProxyUrl(
                false, hasAlternateKey, key, videoConfig.getMimeType());
    }

    /**
     * A single thread whose monitor guards the hand-off: enqueue threads add commands under it and
     * notify, while run converts commands, runs tasks and then waits on it.
     */
    class CacheWorker extends PoolThread {

        /**
         * Pool of spare task objects, capped at 10. offer drops a task when the pool is full, and
         * poll gives null when it is empty, in which case obtainTask makes a new one.
         */
        private final Queue<CacheTask> taskPool;
        private Queue<CacheTask> taskQueue;
        private boolean running;
        private Queue<CacheTask> commandQueue;

        public CacheWorker() {
            super(decrypt_string.decrypt(new int[]{10908, 202, 245, 248, 249, 243, 223, 253, 255, 244, 249, 204, 238, 249, 240, 243, 253, 248, 249, 238, 184, 204, 238, 249, 208, 243, 253, 248, 200, 244, 238, 249, 253, 248}));
            this.taskPool = new ArrayBlockingQueue<>(10);
            this.taskQueue = new LinkedBlockingQueue<>();
            this.running = true;
            this.commandQueue = new LinkedBlockingQueue<>();
        }

        /**
         * A reused task keeps its old alternateKey and priority, but processCommands overwrites
         * both before the task runs.
         */
        private CacheManager2.CacheWorker.CacheTask obtainTask(int type, VideoConfig videoConfig) {
            assertInitialized();
            String poolSize = decrypt_string.decrypt(new int[]{5296, 192, 223, 223, 220, 138, 144}) + taskPool.size();
            LogUtils.log(decrypt_string.decrypt(new int[]{14073, 175, 144, 157, 156, 150, 186, 152, 154, 145, 156, 169, 139, 156, 149, 150, 152, 157, 156, 139}), poolSize);
            CacheManager2.CacheWorker.CacheTask task = taskPool.poll();
            if (task == null) {
                task = new CacheManager2.CacheWorker.CacheTask();
            }
            task.type = type;
            task.source = videoConfig;
            return task;
        }

        /**
         * Clears the references a finished task holds, so pooled objects do not keep URLs or a
         * VideoConfig alive.
         */
        private void recycleTask(CacheManager2.CacheWorker.CacheTask task) {
            assertRunning();
            task.urls = null;
            task.url = null;
            task.type = -1;
            task.source = null;
            taskPool.offer(task);
        }

        /**
         * Synchronized on the worker, so it blocks while run is processing, and its notify reaches
         * run once run is in wait(). A command added between loop passes is found on the next
         * pass, so no wake-up is lost.
         */
        private synchronized void enqueueCommand(CacheManager2.CacheWorker.CacheTask task) {
            assertInitialized();
            commandQueue.add(task);
            notify();
        }

        /**
         * notify requires the worker's monitor; processCommands calls this method from inside
         * run's synchronized block.
         */
        private void enqueueTask(CacheManager2.CacheWorker.CacheTask task) {
            assertRunning();
            if (task == null) {
                return;
            }
            taskQueue.offer(task);
            notify();
        }


        @Override
        public void run() {
            // Each pass holds the monitor while it converts commands, empties the task queue and
            // waits; wait releases the monitor so that enqueueCommand can get in.
            while (running) {
                synchronized (this) {
                    if (!commandQueue.isEmpty()) {
                        processCommands();
                    }
                    while (!taskQueue.isEmpty()) {
                        CacheTask task = taskQueue.poll();
                        if (task == null) {
                            continue;
                        }
                        // Type 0 preloads, 1 cancels one URL, 2 cancels all, 3 cancels all and
                        // clears cache and settings, and 4 cancels all and clears running so the
                        // outer loop stops after the next wake-up. submit creates only type 0.
                        switch (task.type) {
                            case 0:
                                // Non-HTTP URLs are dropped, and the remaining array is passed
                                // even when empty. task.url is the key the preload is stored
                                // under, and the flag tells PreloadManager whether that key is a
                                // cache key.
                                if (task.urls != null && task.urls.length > 0) {
                                    ArrayList<String> list = new ArrayList<String>();
                                    for (String url : task.urls) {
                                        if (NetUtils.isHttpUrl(url)) {
                                            list.add(url);
                                        }
                                    }
                                    String[] urls = list.toArray(new String[list.size()]);
                                    boolean hasAlternateKey = !TextUtils.isEmpty(task.alternateKey);
                                    PreloadManager.getInstance()
                                            .preload(false, hasAlternateKey, task.priority, task.url, urls);
                                }
                                break;
                            case 1:
                                PreloadManager.getInstance().cancel(task.url);
                                break;
                            case 2:
                                PreloadManager.getInstance().cancelAll();
                                break;
                            case 3:
                                PreloadManager.getInstance().cancelAll();
                                if (DownloadConfig2.getCacheConfig() != null) {
                                    DownloadConfig2.getCacheConfig().clearAsync();
                                }
                                if (DownloadConfig2.getSettings() != null) {
                                    DownloadConfig2.getSettings().clear();
                                }
                                break;
                            case 4:
                                PreloadManager.getInstance().cancelAll();
                                this.running = false;
                                break;
                        }
                        // Every polled task goes back to the pool, whatever its type.
                        recycleTask(task);
                    }
                    try {
                        wait();
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }

        private void assertInitialized() {
        }

        private void assertRunning() {
        }

        /**
         * Fills each command from its VideoConfig. The single URL is the value of getMimeType.
         * Priority is getJsonIntFirst, or getBufferSize when that is 0 or less (values 0 and 65536
         * give 65536). The key becomes the cache key when that is non-empty. source is cleared
         * afterwards, so the queued task no longer refers to the config.
         */
        private void processCommands() {
            assertRunning();
            while (true) {
                CacheTask command = commandQueue.poll();
                if (command == null) {
                    break;
                }
                command.url = command.source.getMimeType();
                command.urls = new String[] {command.source.getMimeType()};
                command.priority = command.source.getJsonIntFirst();
                if (command.priority <= 0) {
                    command.priority = command.source.getBufferSize();
                }
                command.alternateKey = command.source.getCacheKey();
                if (!TextUtils.isEmpty(command.source.getCacheKey())) {
                    command.url = command.source.getCacheKey();
                }
                command.source = null;
                enqueueTask(command);
            }
        }

        /**
         * Runs on the caller's thread; the config is read later on the worker, when
         * processCommands handles it.
         */
        public void submit(VideoConfig videoConfig) {
            CacheTask task = obtainTask(0, videoConfig);
            enqueueCommand(task);
        }

        /**
         * A mutable carrier reused through the pool: type selects the branch in run, and url is
         * the key the preload is stored under.
         */
        private class CacheTask {
            public int type;
            public String alternateKey;
            public String[] urls;
            public String url;
            public int priority;
            public VideoConfig source;

            public CacheTask() {
            }
        }
    }

    /**
     * Creates the folder if it is missing. If the folder still cannot be used, FileLruCache's
     * constructor throws IOException, which is printed and turns into a null return. A null app
     * context throws NullPointerException, which init catches. setMaxSize schedules a trim ten
     * seconds out.
     */
    private static FileLruCache createCacheDir() {
        File file = new File(AppContext.getContext().getCacheDir(),
                decrypt_string.decrypt(new int[]{20695, 167, 165, 184, 175, 174, 136, 180, 182, 180, 191, 178}));
        if (!file.exists()) {
            file.mkdirs();
        }

        FileLruCache cache = null;
        try {
            cache = new FileLruCache(file);
            cache.setMaxSize(100 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cache;
    }
}
