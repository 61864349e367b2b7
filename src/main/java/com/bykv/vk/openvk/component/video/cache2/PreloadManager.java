/*
 * Schedules background preloads of video data into one of two caches: the sd-card DirectoryCache
 * or the network FileLruCache. preloadWithHeaders turns each accepted request into a
 * DownloadTask2, records it in pendingTasks under its file key and card type, and runs it on a
 * small thread pool whose queue hands out the newest task first. setScene with a non-null scene
 * cancels or defers pending work according to DownloadConfig2.threadCount, and a null scene
 * replays any deferred requests. The task listener drops finished tasks from pendingTasks. The
 * caches and the store must be set through the setters before preloading, or requests are dropped.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache.loader.UrlRotator;
import com.bytedance.sdk.component.codec.hex.HexDigest;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bykv.vk.openvk.component.video.cache.file.CacheBase;
import com.bykv.vk.openvk.component.video.cache.file.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.file.FileLruCache;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.cache.proxy.store.CacheTypes;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PreloadManager {
    /**
     * Created lazily in getInstance; volatile so the double-checked locking there publishes a
     * fully constructed manager.
     */
    private static volatile PreloadManager instance; //定义全局变量
    /**
     * Its offer override decides whether the pool queues a task or starts a new thread.
     */
    private final TaskQueue<Runnable> taskQueue = new TaskQueue<>(); //任务队列
    /**
     * Field initializers run in declaration order, so taskQueue already exists when the executor
     * is built around it.
     */
    private final ExecutorService executor = createExecutor(taskQueue);

    private volatile DirectoryCache localCache;
    private volatile FileLruCache netCache;
    /**
     * Non-null while a scene is active; preloadWithHeaders reads it to drop or defer new requests.
     */
    private volatile String scene;
    /**
     * Default cap of 163840 bytes, used whenever a caller passes an expected size of zero or less.
     */
    private volatile int maxPreloadSize = 40 * 4 * 1024;
    private volatile CacheStore cacheStore;
    private volatile RequestPaths primaryCache;
    private volatile RequestPaths fallbackCache;

    /**
     * Card type of the current scene, compared in mode 1 so only a request for the scene's own key
     * on the same card is dropped.
     */
    private volatile boolean useSdCard;
    /**
     * Index 0 and index 1 each map a file key to its pending task. Both maps are created in the
     * constructor, so lookups by those indexes find a map.
     */
    private final SparseArray<Map<String, DownloadTask2>> pendingTasks = new SparseArray<>(2);
    /**
     * Requests deferred while a scene is active under mode 3. PreloadRequest equality ignores
     * headers and urls, so repeats of the same key collapse into one entry.
     */
    private final HashSet<PreloadRequest> retryRequests = new HashSet<>();

    private PreloadManager() {
        // bindExecutor throws on a second call, and the singleton constructor makes the only call.
        taskQueue.bindExecutor((ThreadPoolExecutor) executor);

        pendingTasks.put(0, new HashMap<String, DownloadTask2>());
        pendingTasks.put(1, new HashMap<String, DownloadTask2>());
    }

    public void setNetCache(FileLruCache cache) {
        this.netCache = cache;
    }

    public void setLocalCache(DirectoryCache cache) {
        this.localCache = cache;
    }

    public void setCacheStore(CacheStore cacheStore) {
        this.cacheStore = cacheStore;
    }

    public void setMaxPreloadSize(int size) {
        // A non-positive size keeps the previous cap but is still logged.
        if (size > 0) {
            maxPreloadSize = size;
        }
        if (DownloadConfig2.logEnabled) {
            String msg = decrypt_string.decrypt(new int[]{60966, 107, 71, 94, 118, 84, 67, 74, 73, 71, 66, 117, 79, 92, 67, 28, 6}) + size;
            Log.i(decrypt_string.decrypt(new int[]{32795, 79, 90, 92, 68, 75, 73, 84, 67, 66, 68, 75, 105, 126, 119, 116, 122, 127, 126, 105}), msg);
        }
    }

    public synchronized void onLoadProgress(long cachedSize, long totalSize, long expected) {
    }

    public RequestPaths getPrimaryCache() {
        return primaryCache;
    }

    public RequestPaths getFallbackCache() {
        return fallbackCache;
    }

    /**
     * The first check avoids locking once the instance exists; the second check, under the class
     * lock, stops two threads from both creating one.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null scene ends the scene and replays deferred requests. A non-null scene cancels pending
     * work according to DownloadConfig2.threadCount.
     */
    void setScene(boolean sdCard, String scene) {
        this.scene = scene;
        this.useSdCard = sdCard;
        if (DownloadConfig2.logEnabled) {
            String msg = decrypt_string.decrypt(new int[]{54287, 124, 106, 123, 76, 122, 125, 125, 106, 97, 123, 95, 99, 110, 118, 68, 106, 118, 35, 47}) + scene;
            Log.i(decrypt_string.decrypt(new int[]{65292, 88, 77, 75, 83, 92, 94, 67, 84, 85, 83, 92, 126, 105, 96, 99, 109, 104, 105, 126}), msg);
        }

        if (scene == null) {
            Set<PreloadRequest> restoredTasks = null;
            // The set is copied and cleared under its lock, and the replay runs outside it, so
            // preloadWithHeaders never runs while retryRequests is held.
            synchronized (retryRequests) {
                if (!retryRequests.isEmpty()) {
                    restoredTasks = new HashSet<>(retryRequests);
                    retryRequests.clear();
                }
            }
            if (restoredTasks != null) {
                for (PreloadRequest req : restoredTasks) {
                    // The scene is already null here, so a replayed request takes the normal path.
                    // It can still be skipped if the file is now cached enough, is being proxied
                    // or is already pending.
                    preloadWithHeaders(req.sdCard, req.rawKey, req.size, req.key, req.headers, req.urls);
                    if (DownloadConfig2.logEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{33845, 97, 116, 114, 106, 101, 103, 122, 109, 108, 106, 101, 71, 80, 89, 90, 84, 81, 80, 71}), decrypt_string.decrypt(new int[]{32862, 45, 59, 42, 29, 43, 44, 44, 59, 48, 42, 14, 50, 63, 39, 21, 59, 39, 114, 126, 44, 59, 45, 43, 51, 59, 126, 46, 44, 59, 50, 49, 63, 58, 100, 126}) + req.key);
                    }
                }
            }
            return;
        }
        // Read once, so the switch and the later mode-3 check see the same value.
        final int threadCount = DownloadConfig2.threadCount;
        switch (threadCount) {
            // Mode 0 lets pending preloads keep running when a scene starts.
            case 0: {
                break;
            }
            case 1: {
                DownloadTask2 old;
                synchronized (this.pendingTasks) {
                    // Mode 1 cancels at most one task: the one whose file key equals the scene
                    // string, in the map for the scene's card type. For example, scene "abc" with
                    // sdCard true removes and cancels only the "abc" entry of that card's map.
                    Map<String, DownloadTask2> tasks = this.pendingTasks.get(CacheTypes.typeOf(sdCard));
                    old = tasks == null ? null : tasks.remove(scene);
                }
                if (old != null) {
                    old.cancel();
                }
                break;
            }
            case 2:
            case 3: {
                Set<DownloadTask2> pending = null;
                synchronized (this.pendingTasks) {
                    // Modes 2 and 3 empty every map and collect the tasks, and the cancels happen
                    // after the lock is released.
                    for (int i = 0, size = this.pendingTasks.size(); i < size; i++) {
                        final Map<String, DownloadTask2> tasks = this.pendingTasks.get(this.pendingTasks.keyAt(i));
                        if (tasks == null) continue;
                        final Collection<DownloadTask2> values = tasks.values();
                        if (values != null && !values.isEmpty()) {
                            if (pending == null) pending = new HashSet<>();
                            pending.addAll(values);
                        }
                        tasks.clear();
                    }
                }
                if (pending == null || pending.isEmpty()) return;

                for (DownloadTask2 task : pending) {
                    task.cancel();
                    if (DownloadConfig2.logEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{60711, 115, 102, 96, 120, 119, 117, 104, 127, 126, 120, 119, 85, 66, 75, 72, 70, 67, 66, 85}), decrypt_string.decrypt(new int[]{10041, 74, 92, 77, 122, 76, 75, 75, 92, 87, 77, 105, 85, 88, 64, 114, 92, 64, 21, 25, 90, 88, 87, 90, 92, 85, 25, 73, 75, 92, 85, 86, 88, 93, 3, 25}) + task.currentUrl);
                    }
                }
                // Mode 2 ends here. Mode 3 also keeps each cancelled task's request so it runs
                // again when the scene is cleared.
                if (threadCount != 3) break;

                synchronized (this.retryRequests) {
                    for (DownloadTask2 task : pending) {
                        // The tag is the PreloadRequest set by the builder in preloadWithHeaders;
                        // a task without a tag is not retried.
                        PreloadRequest tag = (PreloadRequest) task.tag;
                        if (tag == null) continue;
                        this.retryRequests.add(tag);
                    }
                }
                break;
            }
        }
    }

    public void preload(boolean sdCard, boolean rawKey, int expectedCacheSize,
                        String key, String... urls) {
        preloadWithHeaders(sdCard, rawKey, expectedCacheSize, key, null, urls);
    }

    public void preloadWithHeaders(boolean sdCard, boolean rawKey, int expectedCacheSize,
                                   String key, Map<String, String> headers, String... urls) {
        if (DownloadConfig2.logEnabled) {
            Log.d(decrypt_string.decrypt(new int[]{4183, 3, 22, 16, 8, 7, 5, 24, 15, 14, 8, 7, 37, 50, 59, 56, 54, 51, 50, 37}), decrypt_string.decrypt(new int[]{8350, 238, 236, 251, 242, 241, 255, 250, 190, 237, 234, 255, 236, 234, 190, 122783, 122783, 122783, 122783}));
        }

        // sdCard selects the local DirectoryCache, otherwise the network FileLruCache. A missing
        // cache or store is logged and the request is dropped.
        CacheBase cache = sdCard ? localCache : netCache;
        CacheStore cacheStore = this.cacheStore;
        if (cache == null || cacheStore == null) {
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt_string.decrypt(new int[]{61334, 194, 215, 209, 201, 198, 196, 217, 206, 207, 201, 198, 228, 243, 250, 249, 247, 242, 243, 228}), decrypt_string.decrypt(new int[]{56825, 154, 152, 154, 145, 156, 217, 150, 139, 217, 143, 144, 157, 156, 150, 169, 139, 150, 129, 128, 189, 187, 217, 151, 140, 149, 149, 217, 144, 151, 217, 169, 139, 156, 149, 150, 152, 157, 156, 139, 216, 216, 216}));
            }
            return;
        }

        // An empty key or an empty url list is ignored without logging.
        if (TextUtils.isEmpty(key) || urls == null || urls.length <= 0) return;
        if (expectedCacheSize <= 0) {
            expectedCacheSize = maxPreloadSize;
        }
        // With rawKey the key itself names the cache file; otherwise its hash is used. removeTask
        // must derive the key the same way to find the task.
        String fileKey = rawKey ? key : HexDigest.hashString(key);
        File cacheFile = cache.getFileForKey(fileKey);
        // Skips work the cache already holds: with an expected size of 163840 and a file of 200000
        // bytes, nothing is queued. A missing or shorter file goes on to a download.
        if (cacheFile != null && cacheFile.length() >= expectedCacheSize) {
            if (DownloadConfig2.logEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{63564, 24, 13, 11, 19, 28, 30, 3, 20, 21, 19, 28, 62, 41, 32, 35, 45, 40, 41, 62}), decrypt_string.decrypt(new int[]{63462, 136, 137, 198, 136, 131, 131, 130, 198, 150, 148, 131, 138, 137, 135, 130, 202, 198, 128, 143, 138, 131, 198, 149, 143, 156, 131, 220, 198}) + cacheFile.length() + decrypt_string.decrypt(new int[]{46063, 195, 207, 129, 138, 138, 139, 207, 159, 157, 138, 131, 128, 142, 139, 207, 156, 134, 149, 138, 213, 207}) + expectedCacheSize);
            }
            return;
        }

        // Skipped while the local proxy holds a connection for the same card type and file key.
        if (LocalProxyServer.getInstance().hasConnection(CacheTypes.typeOf(sdCard), fileKey)) {
            if (DownloadConfig2.logEnabled) {
                Log.w(decrypt_string.decrypt(new int[]{51259, 111, 122, 124, 100, 107, 105, 116, 99, 98, 100, 107, 73, 94, 87, 84, 90, 95, 94, 73}), decrypt_string.decrypt(new int[]{50463, 119, 126, 108, 63, 109, 106, 113, 113, 118, 113, 120, 63, 111, 109, 112, 103, 102, 63, 107, 126, 108, 116, 51, 63, 108, 116, 118, 111, 63, 111, 109, 122, 115, 112, 126, 123, 63, 121, 112, 109, 63, 116, 122, 102, 37, 63}) + key);
            }
            return;
        }

        DownloadTask2 pending;
        synchronized (this.pendingTasks) {
            Map<String, DownloadTask2> tasks = this.pendingTasks.get(sdCard ? 1 : 0);
            // A file key that is already pending is not queued a second time.
            if (tasks.containsKey(fileKey)) return;

            // Built before the scene check because mode 3 stores it for later replay.
            PreloadRequest request = new PreloadRequest(sdCard, rawKey, expectedCacheSize, key, headers, urls);
            String scene = this.scene;
            // Scene policy: mode 0 ignores the scene, mode 1 drops only a request for the scene's
            // own key on the same card, mode 2 drops every request, and mode 3 defers every
            // request into retryRequests.
            if (scene != null) {
                switch (DownloadConfig2.threadCount) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        if (useSdCard == sdCard && scene.equals(fileKey)) {
                            if (DownloadConfig2.logEnabled) {
                                Log.w(decrypt_string.decrypt(new int[]{16299, 255, 234, 236, 244, 251, 249, 228, 243, 242, 244, 251, 217, 206, 199, 196, 202, 207, 206, 217}), decrypt_string.decrypt(new int[]{43428, 199, 197, 202, 199, 193, 200, 132, 212, 214, 193, 200, 203, 197, 192, 158, 132}) + key + decrypt_string.decrypt(new int[]{54460, 144, 156, 213, 200, 156, 213, 207, 156, 204, 208, 221, 197, 213, 210, 219}));
                            }
                            return;
                        }
                        break;
                    }
                    case 2: {
                        if (DownloadConfig2.logEnabled) {
                            Log.w(decrypt_string.decrypt(new int[]{3008, 148, 129, 135, 159, 144, 146, 143, 152, 153, 159, 144, 178, 165, 172, 175, 161, 164, 165, 178}), decrypt_string.decrypt(new int[]{28906, 137, 139, 132, 137, 143, 134, 202, 154, 152, 143, 134, 133, 139, 142, 208, 202}) + key);
                        }
                        return;
                    }
                    case 3: {
                        synchronized (this.retryRequests) {
                            this.retryRequests.add(request);
                        }
                        if (DownloadConfig2.logEnabled) {
                            Log.w(decrypt_string.decrypt(new int[]{31951, 155, 142, 136, 144, 159, 157, 128, 151, 150, 144, 159, 189, 170, 163, 160, 174, 171, 170, 189}), decrypt_string.decrypt(new int[]{5789, 254, 252, 243, 254, 248, 241, 189, 237, 239, 248, 241, 242, 252, 249, 167, 189}) + key + decrypt_string.decrypt(new int[]{7197, 49, 61, 124, 121, 121, 61, 105, 114, 61, 109, 120, 115, 121, 116, 115, 122, 61, 108, 104, 120, 104, 120}));
                        }
                        return;
                    }
                }
            }

            // The header map is turned into header lines and filtered through
            // removeIgnoredHeaders. Each entry is then copied into a new list for the task, and
            // null entries are skipped.
            List<ProxyRequest.HeaderLine> headersList = NetUtils.removeIgnoredHeaders(NetUtils.mapToHeaders(headers));
            List<ProxyRequest.HeaderLine> immutableHeaders = null;
            if (headersList != null) {
                immutableHeaders = new ArrayList<>(headersList.size());
                for (int i = 0, size = headersList.size(); i < size; i++) {
                    final ProxyRequest.HeaderLine entry = headersList.get(i);
                    if (entry == null) continue;
                    immutableHeaders.add(new ProxyRequest.HeaderLine(entry.name, entry.value));
                }
            }
            // The task is registered while the lock is held, so a concurrent call with the same
            // file key sees it as pending.
            tasks.put(fileKey,
                    pending = new DownloadTask2.Builder()
                            .setConfig(cache)
                            .setCacheStore(cacheStore)
                            .setUrl(key)
                            .setFileName(fileKey)
                            .setRequest(new UrlRotator(NetUtils.filterHttpUrls(urls)))
                            .setHeaders(immutableHeaders)
                            .setMaxSize(expectedCacheSize)
                            .setListener(taskListener)
                            .setTag(request)
                            .build());
        }
        // Runs outside the lock. Every branch inside the block that does not assign pending
        // returns, so pending is set here.
        executor.execute(pending);
    }


    /**
     * Passes sdCard false and rawKey false, so the key is hashed and looked up only in the map at
     * index typeOf(false).
     */
    public void cancel(String key) {
        removeTask(false, false, key);
    }

    public void removeTask(final boolean sdCard, final boolean rawKey, final String key) {
        if (TextUtils.isEmpty(key)) return;

        // The lookup and cancel are handed to NetUtils.runOnMainThread rather than done on the
        // caller's thread.
        NetUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{49807, 236, 238, 225, 236, 234, 227, 175, 237, 175, 237, 175, 220})) {
            @Override
            public void run() {
                DownloadTask2 task = null;
                synchronized (pendingTasks) {
                    Map<String, DownloadTask2> tasks = pendingTasks.get(CacheTypes.typeOf(sdCard));
                    if (tasks != null) {
                        // Finds nothing unless rawKey matches the way the key was turned into a
                        // file key when it was preloaded.
                        task = tasks.remove(rawKey ? key : HexDigest.hashString(key));
                    }
                }
                if (task != null) {
                    task.cancel();
                }
            }
        });
    }

    public void cancelAll() {
        NetUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{5930, 73, 75, 68, 73, 79, 70, 107, 70, 70})) {
            @Override
            public void run() {
                // Tasks from both maps are gathered, and the executor's queue is cleared under the
                // pendingTasks lock; the cancels run afterwards. retryRequests is left untouched,
                // so deferred requests still replay when the scene ends.
                List<DownloadTask2> tasks = new ArrayList<>();
                synchronized (pendingTasks) {
                    for (int i = 0, size = pendingTasks.size(); i < size; i++) {
                        Map<String, DownloadTask2> tasksMap = pendingTasks.get(pendingTasks.keyAt(i));
                        if (tasksMap == null) continue;
                        tasks.addAll(tasksMap.values());
                        tasksMap.clear();
                    }
                    // Drops queued Runnables that have not started; they were also in the maps, so
                    // they are cancelled below as well.
                    taskQueue.clear();
                }
                for (DownloadTask2 task : tasks) {
                    task.cancel();
                    if (DownloadConfig2.logEnabled) {
                        Log.w(decrypt_string.decrypt(new int[]{45596, 72, 93, 91, 67, 76, 78, 83, 68, 69, 67, 76, 110, 121, 112, 115, 125, 120, 121, 110}), decrypt_string.decrypt(new int[]{7057, 193, 227, 244, 253, 254, 240, 245, 197, 240, 226, 250, 171, 177}) + task + decrypt_string.decrypt(new int[]{50896, 252, 240, 179, 177, 190, 179, 181, 188, 181, 180, 241, 241, 241}));
                    }
                }
            }
        });
    }

    /**
     * Called by each DownloadTask2 when it finishes, so a later preload of the same entry is no
     * longer treated as a duplicate.
     */
    private final DownloadTask2.Listener taskListener = new DownloadTask2.Listener() {
        @Override
        public void onFinished(DownloadTask2 completedTask) {
            // The task's source type picks the map index, and the entry is removed under its
            // videoUrl.
            final int sceneType = completedTask.getSourceType();
            synchronized (pendingTasks) {
                final Map<String, DownloadTask2> tasks = pendingTasks.get(sceneType);
                if (tasks != null) {
                    tasks.remove(completedTask.videoUrl);
                }
            }
            if (DownloadConfig2.logEnabled) {
                Log.d(decrypt_string.decrypt(new int[]{13131, 31, 10, 12, 20, 27, 25, 4, 19, 18, 20, 27, 57, 46, 39, 36, 42, 47, 46, 57}), decrypt_string.decrypt(new int[]{43078, 39, 32, 50, 35, 52, 3, 62, 35, 37, 51, 50, 35, 106, 102, 45, 35, 63, 124, 102}) + completedTask.videoUrl);
            }
        }
    };

    /**
     * Queue shaped for a pool with zero core threads, where every execute goes through offer.
     * Tasks are added at the head, and workers take from the head, so the newest preload starts
     * first.
     */
    private final static class TaskQueue<T> extends LinkedBlockingDeque<T> {
        /**
         * Set once by bindExecutor; offer reads it, so binding has to happen before the first
         * execute, which the constructor ensures.
         */
        private ThreadPoolExecutor executor;

        private TaskQueue() {
        }

        @SuppressWarnings("all")
        public void bindExecutor(ThreadPoolExecutor executor) {
            // A null executor throws NullPointerException, and a second bind throws
            // IllegalStateException.
            synchronized (this) {
                if (this.executor == null) {
                    if (executor != null)
                        this.executor = executor;
                    else
                        throw new NullPointerException(decrypt_string.decrypt(new int[]{32174, 203, 214, 203, 205, 219, 218, 193, 220, 142, 207, 220, 201, 219, 195, 203, 192, 218, 142, 205, 207, 192, 137, 218, 142, 204, 203, 142, 192, 219, 194, 194, 143}));
                } else {
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{54486, 143, 185, 163, 246, 181, 183, 184, 246, 185, 184, 186, 175, 246, 181, 183, 186, 186, 246, 165, 179, 162, 147, 174, 179, 181, 163, 162, 185, 164, 254, 255, 246, 185, 184, 181, 179, 247}));
                }
            }
        }

        @Override
        public boolean offer(T o) {
            synchronized (this) {
                // With pool 0, active 0 and max 4, the condition holds and a first thread is
                // started. With pool 2, active 1, the task is queued for the idle worker. With
                // pool 4, active 4 and max 4, it is queued at the head.
                final int poolSize = executor.getPoolSize(), working = executor.getActiveCount(), maxSize = executor.getMaximumPoolSize();
                // Returning false makes the pool start a new thread instead of queueing
                if (working >= poolSize && poolSize < maxSize) {
                    if (DownloadConfig2.logEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{8891, 239, 250, 252, 228, 235, 233, 244, 227, 226, 228, 239, 239}), decrypt_string.decrypt(new int[]{27411, 112, 97, 118, 114, 103, 118, 51, 125, 118, 100, 51, 99, 97, 118, 127, 124, 114, 119, 118, 97, 51, 103, 123, 97, 118, 114, 119}));
                    }
                    return false;
                }
            }
            // offerFirst makes the newest task the next one a worker takes.
            return offerFirst(o);
        }
    }

    /**
     * Threads are capped at the CPU count clamped to 1..4, so 8 cores give 4 and a count of 0
     * gives 1. With core size 0 and a 60-second keep-alive, idle workers exit after a minute.
     */
    private static ExecutorService createExecutor(TaskQueue<Runnable> queue) {
        final int cpuCount = NetUtils.getCpuCount();
        final int max = cpuCount < 1 ? 1 : cpuCount > 4 ? 4 : cpuCount;
        return new SdkThreadPoolExecutor(0, max,
                60L, TimeUnit.SECONDS,
                queue,
                new CacheThreadFactory(),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        try {
                            // A rejected task is pushed to the head of the queue instead of being
                            // dropped, and any failure there is only printed.
                            queue.offerFirst(r);

                            if (DownloadConfig2.logEnabled) {
                                Log.i(decrypt_string.decrypt(new int[]{59073, 149, 128, 134, 158, 145, 147, 142, 153, 152, 158, 149, 149}), decrypt_string.decrypt(new int[]{62466, 118, 99, 113, 105, 34, 112, 103, 104, 103, 97, 118, 103, 102, 34, 107, 108, 34, 114, 112, 103, 110, 109, 99, 102, 103, 112, 46, 34, 114, 119, 118, 34, 100, 107, 112, 113, 118, 35, 35, 35}));
                            }
                        } catch (Throwable ignore) {
                            ignore.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds the arguments of one preload call so a deferred request can be passed to
     * preloadWithHeaders again unchanged.
     */
    private static final class PreloadRequest {
        final boolean sdCard, rawKey;
        final int size;
        final String key; // unencoded key
        final Map<String, String> headers;
        final String[] urls;

        PreloadRequest(boolean sdCard, boolean rawKey, int size, String key, Map<String, String> headers, String[] urls) {
            this.sdCard = sdCard;
            this.rawKey = rawKey;
            this.size = size;
            this.key = key;
            this.headers = headers;
            this.urls = urls;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PreloadRequest that = (PreloadRequest) o;
            // Only card type, rawKey, size and key are compared. Requests that differ only in
            // headers or urls are equal, and just one of them is kept in retryRequests.
            return sdCard == that.sdCard && rawKey == that.rawKey && size == that.size && key.equals(that.key);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal requests land in the same
            // bucket.
            int result = sdCard ? 1 : 0;
            result = 31 * result + (rawKey ? 1 : 0);
            result = 31 * result + size;
            result = 31 * result + key.hashCode();
            return result;
        }
    }
}
