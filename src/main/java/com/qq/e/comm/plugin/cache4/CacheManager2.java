/*
 * Runs cached downloads through one lazily created shared instance. download() wraps the caller's
 * listener in a CacheCallback and keys the request by the hash of its key. It then either reuses
 * the task already registered under that key, or registers a new DownloadTask2 and submits it to a
 * single-thread executor or the shared pool. The task reports back in two ways: a file callback
 * records its target file in files, and onTaskFinished drops it from tasks. CacheCallback writes
 * infoMap and adds the url to finishedKeys on failure, and the public getters read these
 * concurrent collections.
 */
package com.qq.e.comm.plugin.cache4;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadConfig2;
import com.qq.e.comm.plugin.download.DownloadListener2;
import com.qq.e.comm.plugin.download.ExtendedDownloadListener;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CacheManager2 implements DownloadTask2.TaskCallback {
    /**
     * Url to target file, filled by the task's FileCallback before its downloader is built, so an
     * entry can exist before any bytes arrive; the file may be null.
     */
    private final Map<String, File> files = new ConcurrentHashMap<>();
    /**
     * Urls whose CacheCallback received onFailed; download() removes the url again when a new task
     * for it is submitted.
     */
    private final List<String> finishedKeys = new CopyOnWriteArrayList<>();
    /**
     * Info string and value per request key, not per url, overwritten by each
     * CacheCallback.onFileInfo call.
     */
    private final Map<String, Pair<String, Long>> infoMap = new ConcurrentHashMap<>();
    /**
     * Registered tasks keyed by the hash string from keyOf; the key is freed by onTaskFinished,
     * after which the same request can start a new task.
     */
    private final Map<String, DownloadTask2> tasks = new ConcurrentHashMap<>();
    /**
     * Both configs share the 15-thread pool and 10 000 timeouts; they differ only in that the
     * second is built with setEnabled(false), and usePrimaryClient picks one per request.
     */
    private final DownloadConfig2 client;
    private final DownloadConfig2 secondaryClient;
    private static volatile CacheManager2 instance;
    /**
     * Runs serial requests one at a time in submission order, separate from the shared pool.
     */
    private final ExecutorService singleExecutor;

    private CacheManager2() {
        final ExecutorService service = Executors.newFixedThreadPool(15, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{
                        20710, 161, 162, 178, 185, 162, 169, 177, 168, 170, 169, 167, 162, 185, 178, 174, 180, 163, 167, 162
                }));
            }
        });
        this.client = new DownloadConfig2.Builder().setExecutor(service).setReadTimeout(10_000).setConnectTimeout(10_000).build();
        this.secondaryClient = new DownloadConfig2.Builder().setExecutor(service).setReadTimeout(10_000).setConnectTimeout(10_000).setEnabled(false).build();
        singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{
                        47765, 210, 209, 193, 202, 209, 218, 194, 219, 217, 218, 212, 209, 202, 193, 221, 199, 208, 212, 209
                }));
            }
        });
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance
     * once it is non-null.
     */
    public static CacheManager2 getInstance() {
        if (instance == null) {
            synchronized (CacheManager2.class) {
                if (instance == null) {
                    instance = new CacheManager2();
                }
            }
        }
        return instance;
    }

    private void validate(CacheRequest request) throws IllegalArgumentException {
    }

    /**
     * True queues the task behind earlier serial tasks on the single executor; false runs it on
     * the shared pool alongside other work.
     */
    private void submit2(DownloadTask2 task, boolean b) {
        if (b) {
            singleExecutor.submit(task);
        } else {
            ThreadPools.sharedThreadPool.submit(task);
        }
    }

    /**
     * A null url throws NullPointerException with a message; otherwise the key is the decimal
     * hashCode, so different strings with equal hash codes share one task slot.
     */
    private String keyOf(String url) {
        Objects.requireNonNull(url, decrypt_string.decrypt(new int[]{
                16809, 253, 200, 206, 137, 202, 200, 199, 142, 221, 137, 203, 204, 137, 199, 220, 197, 197, 136
        }));
        return String.valueOf(url.hashCode());
    }

    public void download(CacheRequest request, DownloadListener2 listener) {
        validate(request);
        // Null or empty url fails at once with code 4 and creates no task; with a null listener
        // nothing is reported.
        if (TextUtils.isEmpty(request.getUrl())) {
            if (listener != null) {
                listener.onFailed(new AdError2(4, decrypt_string.decrypt(new int[]{
                        7271, 50, 21, 11, 46, 20, 34, 10, 23, 19, 30
                })));
            }
            return;
        }
        // Partial ratios are reported as a truncated percentage, e.g. 0.35 gives 35 and 0.999
        // gives 99.
        if (request.getRatio() < 1.0) {
            StatReporter.report(1400011, request.getReportInfo(), Integer.valueOf((int) (request.getRatio() * 100.0)));
        }
        // Built before the duplicate check so a running task can take this caller's listener.
        CacheCallback callback = new CacheCallback(listener, finishedKeys, infoMap, request);
        String key = keyOf(request.getKey());
        DownloadTask2 existing = tasks.get(key);
        if (existing != null) {
            String message;
            // A finished but still registered task only logs; this caller's listener receives no
            // events.
            if (existing.isRunning()) {
                // A running task takes over the higher ratio and reports to the new listener
                if (request.getRatio() > existing.getRequest().getRatio()) {
                    existing.setProgress(request.getRatio());
                }
                existing.setListener(callback);
                message = decrypt_string.decrypt(new int[]{
                        14101, 65, 116, 102, 126, 53, 125, 116, 102, 53, 119, 112, 112, 123, 53, 102, 97, 116, 103, 97, 112, 113, 52
                });
            } else {
                message = decrypt_string.decrypt(new int[]{
                        3682, 38, 13, 21, 12, 14, 13, 3, 6, 7, 16, 66, 11, 12, 17, 22, 3, 12, 1, 7, 66, 21, 11, 22, 10, 66, 17, 3, 15, 7, 66, 22, 3, 5, 66, 10, 3, 17, 66, 12, 13, 22, 66, 0, 7, 7, 12, 66, 6, 7, 17, 22, 16, 13, 27, 7, 6, 67
                });
            }
            Logger2.logInfo(message);
            return;
        }

        DownloadConfig2 config = request.usePrimaryClient() ? client : secondaryClient;
        DownloadTask2 task = new DownloadTask2(key, request, callback, config);
        // Lets the task remove its key from tasks when run() ends, allowing later requests for the
        // same key.
        task.setCompleteListener(this);
        task.setFileCallback(new DownloadTask2.FileCallback() {
            @Override
            public void onFileReady(File file) {
                putFile(request.getUrl(), file);
            }
        });
        // Guards against a concurrent download() for the same key registering first; the loser
        // returns without submitting, and its listener is never attached.
        if (tasks.putIfAbsent(key, task) != null) {
            return;
        }
        // Clears an earlier failure mark so isFinished reports false until this new run fails.
        if (finishedKeys.contains(request.getUrl())) {
            finishedKeys.remove(request.getUrl());
        }
        submit2(task, request.isSerial());
    }

    @Override
    public void onTaskFinished(String key) {
        tasks.remove(key);
    }

    void putFile(String url, File file) {
        files.put(url, file);
    }

    public Pair<String, Long> getInfo(String url) {
        return infoMap.get(url);
    }

    public File getFile(String url) {
        return files.get(url);
    }

    /**
     * True only after a failure was recorded for the url and before a new task for it was
     * submitted.
     */
    public boolean isFinished(String url) {
        return (finishedKeys.contains(url));
    }

    /**
     * True only while a task under the url's hash key has set running and not yet cleared it.
     */
    public boolean isCached(String url) {
        String key = keyOf(url);
        DownloadTask2 task = tasks.get(key);
        return task != null && task.isRunning();
    }

    /**
     * Forwards every event to the wrapped listener when it is non-null and also updates the
     * manager's shared infoMap and finishedKeys; key and url are captured from the request at
     * construction.
     */
    static class CacheCallback implements DownloadListener2, ExtendedDownloadListener {
        private final String key;
        private final String url;
        private final DownloadListener2 listener;
        private final List<String> finishedKeys;
        private final Map<String, Pair<String, Long>> infoMap;

        CacheCallback(DownloadListener2 listener, List<String> finishedKeys, Map<String, Pair<String, Long>> infoMap, CacheRequest request) {
            this.listener = listener;
            this.finishedKeys = finishedKeys;
            this.infoMap = infoMap;
            this.key = request.getKey();
            this.url = request.getUrl();
        }

        @Override
        public void onCompleted(File file, long l) {
            if (listener != null) {
                listener.onCompleted(file, l);
            }
        }

        @Override
        public void onFileInfo(String info, long value) {
            infoMap.put(key, new Pair<>(info, value));
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onPaused(boolean flag) {
            if (listener != null) {
                listener.onPaused(flag);
            }
        }

        @Override
        public void onConnected(long length, boolean flag) {
            if (listener != null) {
                listener.onConnected(length, flag);
            }
        }

        @Override
        public void onProgress(long current, long total, int percent) {
            if (listener != null) {
                listener.onProgress(current, total, percent);
            }
        }

        @Override
        public void onFailed(AdError2 error) {
            if (listener != null) {
                listener.onFailed(error);
            }
            // Added after forwarding, so the listener's onFailed runs before isFinished turns
            // true.
            finishedKeys.add(url);
        }

        @Override
        public void onCanceled() {
            if (listener != null) {
                listener.onCanceled();
            }
        }
    }

}
