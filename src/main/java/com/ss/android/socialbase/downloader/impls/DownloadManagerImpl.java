/*
 * Keeps download task records and their chunk lists in an in-memory cache and passes state changes
 * on to a persistent store. When downloads run in several processes, those changes are routed
 * through a cross-process task notifier instead. The constructor picks the store, and
 * restoreDownloads then loads it. The init callback merges the loaded data into the cache, marks
 * the object initialized and posts a delayed main-looper message. Handling that message runs
 * checkReserveWifi on a CPU executor, which may hand matching tasks to the notifier for automatic
 * start. Reads come from the cache, except segment lookups, which fall back to the store.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.constants.DbLoadStatus;
import com.ss.android.socialbase.downloader.db.InitCallback;
import com.ss.android.socialbase.downloader.db.SqlDownloadCache;
import com.ss.android.socialbase.downloader.download.DownloadHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadNotifier;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManagerImpl implements DownloadCacheStore {
    /**
     * Set true only by markInitialized, after the store's init callback has filled the cache. It
     * is volatile so ensureInitialized and checkReserveWifi can read it without locking; threads
     * that must wait for it use this object's monitor.
     */
    private volatile boolean initialized;
    /**
     * Once set, later checkReserveWifi calls return early. It is set before the main-process test,
     * so non-main processes also stop after their first call.
     */
    private volatile boolean wifiReserveStarted;

    /**
     * Reacts only to message code 1, which scheduleCheck posts. The work is moved off the main
     * looper onto the CPU executor, and any exception from checkReserveWifi is printed rather than
     * propagated.
     */
    private DownloadHandler.Callback handlerCallback;
    private DownloadHandler handler;

    /** 内存缓存。 */
    private final MemoryDownloadCache cache;
    /** 数据持久化接口。 */
    private DownloadCacheStore database;


    public DownloadManagerImpl() {
        handlerCallback = new DownloadHandler.Callback() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                checkReserveWifi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        handler = null;
        this.cache = new MemoryDownloadCache();

        // A boolean setting, false by default, decides whether the store is built through the
        // component factory. That path is taken only outside the main process and only when a
        // factory is registered.
        boolean createViaFactory = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{47653, 67, 76, 93, 122, 86, 76, 66, 71, 80, 86, 122, 65, 74, 82, 75, 73, 74, 68, 65, 64, 87, 122, 65, 71}), false);
        if (createViaFactory && !NetworkUtils.isMainProcess() && DownloadManager2.hasComponentFactory()) {
            // The factory returns a store at once. When its onComplete callback fires, the field
            // is replaced by a plain SqlDownloadCache, and every later call goes to that new
            // store.
            database = DownloadManager2.getComponentFactory().createExecutor(new DownloadManager2.ComponentFactory.Callback2() {
                @Override
                public void onComplete() {
                    database = new SqlDownloadCache();
                    Log.e(decrypt_string.decrypt(new int[]{63249, 85, 116, 119, 112, 100, 125, 101, 85, 126, 102, 127, 125, 126, 112, 117, 82, 112, 114, 121, 116}), decrypt_string.decrypt(new int[]{63657, 219, 204, 203, 192, 199, 205, 137, 204, 219, 219, 198, 219, 133, 220, 218, 204, 137, 203, 200, 202, 194, 220, 217, 137, 218, 216, 197, 237, 198, 222, 199, 197, 198, 200, 205, 234, 200, 202, 193, 204}));
                }
            });
        } else {
            // Default path: the SQL-backed store is used directly.
            database = new SqlDownloadCache();
        }

        initialized = false;
        // The handler must exist before restoreDownloads runs, because the init callback calls
        // scheduleCheck, which posts to it. An init that calls back at once would otherwise find a
        // null handler.
        handler = new DownloadHandler(Looper.getMainLooper(), handlerCallback);
        restoreDownloads();
    }

    @Override
    public void init(SparseArray<DownloadInfo> downloadInfos, SparseArray<List<DownloadChunk>> chunks, InitCallback callback) {
        database.init(downloadInfos, chunks, callback);
    }

    public MemoryDownloadCache getCache() {
        return cache;
    }

    public DownloadCacheStore getDatabase() {
        return database;
    }

    @Override
    public DownloadInfo onDownloadPrepare(int id) {
        DownloadInfo info = cache.onDownloadPrepare(id);
        syncInfo(info);
        return info;
    }

    /**
     * Sets the load status to LOADING and copies the cache into fresh maps while holding the cache
     * lock. The store can then fill those maps without the lock being held. Id 0 and null entries
     * are skipped, and chunk lists are copied into CopyOnWriteArrayList, which allows iteration
     * while other threads modify the list.
     */
    public void restoreDownloads() {
        DownloadManager2.setDbLoadStatus(DbLoadStatus.LOADING);
        SparseArray<DownloadInfo> taskMap = new SparseArray<>();
        SparseArray<List<DownloadChunk>> chunkMap = new SparseArray<>();
        synchronized (cache) {
            SparseArray<DownloadInfo> infoMap = cache.getDownloadInfoMap();
            for (int i = 0, count = infoMap.size(); i < count; i++) {
                int id = infoMap.keyAt(i);
                if (id == 0) continue;
                DownloadInfo info = infoMap.get(id);
                if (info == null) continue;
                taskMap.put(id, info);
            }
            SparseArray<List<DownloadChunk>> chunkListMap = cache.getChunkListMap();
            for (int i = 0, count = chunkListMap.size(); i < count; i++) {
                int id = chunkListMap.keyAt(i);
                if (id == 0) continue;
                List<DownloadChunk> list = chunkListMap.get(id);
                if (list == null) continue;
                chunkMap.put(id, new CopyOnWriteArrayList<>(list));
            }
        }
        // Whatever the store leaves in taskMap and chunkMap is written into the cache, replacing
        // any entry with the same id. Ids present only in the cache are kept. Id 0 is skipped
        // again during the merge.
        database.init(taskMap, chunkMap, new InitCallback() {
            @Override
            public void onInitialized() {
                synchronized (cache) {
                    SparseArray<DownloadInfo> infoMap = cache.getDownloadInfoMap();
                    if (taskMap != null) {
                        for (int i = 0, count = taskMap.size(); i < count; i++) {
                            int id = taskMap.keyAt(i);
                            if (id == 0) continue;
                            infoMap.put(id, taskMap.get(id));
                        }
                    }
                    SparseArray<List<DownloadChunk>> chunkListMap = cache.getChunkListMap();
                    if (chunkMap != null) {
                        for (int i = 0, count = chunkMap.size(); i < count; i++) {
                            int id = chunkMap.keyAt(i);
                            if (id == 0) continue;
                            chunkListMap.put(id, chunkMap.get(id));
                        }
                    }
                }
                // The cache is filled before initialized turns true and waiters wake, so a woken
                // ensureInitialized caller sees the loaded data. The status becomes LOADED last,
                // after the wifi check has been scheduled.
                markInitialized();
                scheduleCheck();
                DownloadManager2.setDbLoadStatus(DbLoadStatus.LOADED);
            }
        });
    }

    /**
     * Sets the flag and wakes every thread waiting in ensureInitialized. Both happen under this
     * object's monitor, which wait and notifyAll require.
     */
    private void markInitialized() {
        synchronized (this) {
            this.initialized = true;
            notifyAll();
        }
    }

    @Override
    public boolean ensureInitialized() {
        if (initialized) return true;
        synchronized (this) {
            if (!initialized) {
                // 等待数据加载完成，最多等待5秒
                try {
                    Logger2.warn(decrypt_string.decrypt(new int[]{31977, 173, 140, 143, 136, 156, 133, 157, 173, 134, 158, 135, 133, 134, 136, 141, 170, 136, 138, 129, 140}), decrypt_string.decrypt(new int[]{40932, 129, 138, 151, 145, 150, 129, 160, 139, 147, 138, 136, 139, 133, 128, 167, 133, 135, 140, 129, 183, 157, 138, 135, 183, 145, 135, 135, 129, 151, 151, 222, 196, 147, 133, 141, 144, 141, 138, 131, 196, 151, 144, 133, 150, 144, 197, 197, 197, 197}));
                    // Released by notifyAll in markInitialized, or when the 5000 ms elapse.
                    wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger2.warn(decrypt_string.decrypt(new int[]{32766, 186, 155, 152, 159, 139, 146, 138, 186, 145, 137, 144, 146, 145, 159, 154, 189, 159, 157, 150, 155}), decrypt_string.decrypt(new int[]{54763, 142, 133, 152, 158, 153, 142, 175, 132, 156, 133, 135, 132, 138, 143, 168, 138, 136, 131, 142, 184, 146, 133, 136, 184, 158, 136, 136, 142, 152, 152, 209, 203, 156, 138, 130, 159, 130, 133, 140, 203, 142, 133, 143, 202, 202, 202, 202}));
            }
        }
        return initialized;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Posts message 1 after a delay. The delay is 4000 ms when the boolean setting is on;
     * otherwise it is 5000 ms below API 23 (M) and 1000 ms from API 23 on. For example, with the
     * setting off on API 21 the delay is 5000 ms, and on API 30 it is 1000 ms.
     */
    public void scheduleCheck() {
        boolean longDelay = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{3729, 229, 240, 226, 250, 206, 227, 244, 226, 228, 252, 244, 206, 245, 244, 253, 240, 232}), false);
        long delay = longDelay ? 4000 : (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 5000 : 1000);
        android.os.Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Does nothing until initialized. It walks a snapshot of the cached tasks and reports to the
     * monitor each task whose status at store init lies in 1..11. If the notifier gives a
     * non-empty mime-type scope, it also collects tasks in that scope that pass the auto-start
     * test, clears their reserve-wifi flag and passes them all to the notifier in one autoStart
     * call.
     */
    public void checkReserveWifi() {
        if (!initialized) return;
        if (wifiReserveStarted) {
            Logger2.debug(decrypt_string.decrypt(new int[]{53265, 85, 116, 119, 112, 100, 125, 101, 85, 126, 102, 127, 125, 126, 112, 117, 82, 112, 114, 121, 116}), decrypt_string.decrypt(new int[]{41981, 143, 152, 142, 136, 144, 152, 168, 147, 190, 146, 144, 141, 145, 152, 137, 152, 169, 156, 142, 150, 199, 221, 149, 156, 142, 221, 143, 152, 142, 136, 144, 152, 153, 209, 221, 143, 152, 137, 136, 143, 147, 220, 220, 220}));
            return;
        }
        // Set before the main-process test, so the scan below runs only in the main process and
        // only on the first call that gets this far.
        wifiReserveStarted = true;
        if (!NetworkUtils.isMainProcess()) {
            return;
        }
        DownloadNotifier iWifiAutoStartNotifier = DownloadManager2.getDownloadNotifier();
        // list stays null unless a notifier exists and its scope is non-empty. A null list turns
        // off both the mime-type filter and autoStart, while monitor reporting still runs for
        // every task.
        List<String> scope = null;
        List<DownloadInfo> list = null;
        if (iWifiAutoStartNotifier != null) {
            scope = iWifiAutoStartNotifier.getMimeTypeScope();
            if (scope != null && !scope.isEmpty()) {
                list = new ArrayList<>();
            }
        }

        SparseArray<DownloadInfo> taskMap = new SparseArray<>();
        // The snapshot lets the loop below call into settings, the monitor and task objects
        // without holding a lock. Id 0 and null entries are dropped here.
        synchronized (this) {
            SparseArray<DownloadInfo> infoMap = cache.getDownloadInfoMap();
            for (int i = 0, count = infoMap.size(); i < count; i++) {
                int id = infoMap.keyAt(i);
                if (id == 0) continue;
                DownloadInfo info = infoMap.get(id);
                if (info == null) continue;
                taskMap.put(id, info);
            }
        }
        // With no cached tasks there is nothing to report or start.
        if (taskMap.size() == 0) {
            return;
        }

        for (int i = 0, count = taskMap.size(); i < count; i++) {
            int taskId = taskMap.keyAt(i);
            if (taskId == 0) continue;

            DownloadInfo downloadInfo = taskMap.get(taskId);
            if (downloadInfo == null) continue;

            int realStatus = downloadInfo.getRealStatus();
            int downloadStatusAtDbInit = downloadInfo.getStatusAtDbInit();
            // Only statuses 1 to 11 inclusive are reported, with code -5. For example, a task
            // loaded with status 4 is reported and one loaded with 0 is not.
            if (downloadStatusAtDbInit >= 1 && downloadStatusAtDbInit <= 11) {
                DownloadMonitor.reportToSdkMonitor(DownloadManager2.getAppLogHelper(), downloadInfo, null, -5);
            }
            if (scope != null && list != null) {
                String mimeType = downloadInfo.getMimeType();
                // Tasks with no mime type, or with one outside the scope, are never auto-started.
                if (mimeType == null || !scope.contains(mimeType)) continue;
                int settingCount = DownloadSettings.getInstanceById(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{46013, 216, 211, 220, 223, 209, 216, 226, 211, 210, 201, 212, 219, 212, 222, 220, 201, 212, 210, 211, 226, 200, 212}));
                // Any one of the three conditions queues the task. For example, a count of 0 with
                // real status -2 and no pause flag skips the task, while the same task with a
                // count of 2 is queued.
                if (settingCount >= 2 || realStatus != -2 || downloadInfo.isPauseReserveOnWifi()) {
                    downloadInfo.setDownloadFromReserveWifi(false);
                    list.add(downloadInfo);
                }
            }
        }
        if (iWifiAutoStartNotifier != null && list != null && !list.isEmpty()) {
            iWifiAutoStartNotifier.autoStart(list, 1);
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return cache.getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByGroup(String group) {
        return cache.getDownloadInfosByGroup(group);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return cache.getDownloadInfosByUrl(url);
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfos(String name) {
        return cache.getFailedDownloadInfos(name);
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfos(String name) {
        return cache.getUnfinishedDownloadInfos(name);
    }

    /** 返回当前保存的所有下载任务。 */
    @Override
    public List<DownloadInfo> getAllDownloadInfos() {
        return cache.getAllDownloadInfos();
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        return cache.getDownloadChunks(id);
    }

    @Override
    public void deleteDownloadChunks(int id) {
        cache.deleteDownloadChunks(id);

        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.deleteDownloadChunks(id);
            } else {
                database.deleteDownloadChunks(id);
            }
        } else {
            database.deleteDownloadChunks(id);
        }
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        // The cache lock is held for the cache update only; the persistence call runs outside it.
        synchronized (cache) {
            cache.addDownloadChunk(chunk);
        }

        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.addDownloadChunk(chunk);
            } else {
                database.addDownloadChunk(chunk);
            }
        } else {
            database.addDownloadChunk(chunk);
        }
    }

    @Override
    public void persistDownloadChunk(DownloadChunk chunk) {
        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.addDownloadChunk(chunk);
            } else {
                database.addDownloadChunk(chunk);
            }
        } else {
            database.addDownloadChunk(chunk);
        }
    }

    @Override
    public void updateChunkCursor(int id, int chunkIndex, long chunkCursor) {
        cache.updateChunkCursor(id, chunkIndex, chunkCursor);

        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.updateChunkCursor(id, chunkIndex, chunkCursor);
            } else {
                database.updateChunkCursor(id, chunkIndex, chunkCursor);
            }
        } else {
            database.updateChunkCursor(id, chunkIndex, chunkCursor);
        }
    }

    @Override
    public void updateSubChunkOffset(int id, int index, int chunkStatus, long currentOffset) {
        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.updateSubChunkOffset(id, index, chunkStatus, currentOffset);
            } else {
                database.updateSubChunkOffset(id, index, chunkStatus, currentOffset);
            }
        } else {
            database.updateSubChunkOffset(id, index, chunkStatus, currentOffset);
        }
    }

    @Override
    public void updateSubChunkRetryCount(int downloadId, int index, int chunkStatus, int retryCount) {
        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.updateSubChunkRetryCount(downloadId, index, chunkStatus, retryCount);
            } else {
                database.updateSubChunkRetryCount(downloadId, index, chunkStatus, retryCount);
            }
        } else {
            database.updateSubChunkRetryCount(downloadId, index, chunkStatus, retryCount);
        }
    }

    @Override
    public DownloadInfo updateStatus(int downloadId, int status) {
        DownloadInfo info = cache.updateStatus(downloadId, status);
        syncInfo(info);
        return info;
    }

    @Override
    public boolean updateDownloadInfo(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) return false;
        final boolean ret = cache.updateDownloadInfo(downloadInfo);
        syncInfo(downloadInfo);
        return ret;
    }

    @Override
    public boolean deleteDownloadInfo(int id) {
        try {
            if (DownloadManager2.isDownloadInMultiProcess()) {
                TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
                if (taskNotifier != null) {
                    taskNotifier.deleteDownloadInfo(id);
                } else {
                    database.deleteDownloadInfo(id);
                }
            } else {
                database.deleteDownloadInfo(id);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cache.deleteDownloadInfo(id);
    }

    @Override
    public boolean deleteDownloadTaskData(int id) {
        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.deleteDownloadTaskData(id);
            } else {
                database.deleteDownloadTaskData(id);
            }
        } else {
            database.deleteDownloadTaskData(id);
        }

        return cache.deleteDownloadTaskData(id);
    }

    @Override
    public void clearData() {
        try {
            cache.clearData();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (DownloadManager2.isDownloadInMultiProcess()) {
            TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
            if (taskNotifier != null) {
                taskNotifier.clearData();
            } else {
                database.clearData();
            }
        } else {
            database.clearData();
        }
    }

    @Override
    public DownloadInfo onDownloadConnected(int downloadId, long curBytes, String newEtag, String eTag) {
        DownloadInfo info = cache.onDownloadConnected(downloadId, curBytes, newEtag, eTag);
        syncInfo(info);
        return info;
    }

    @Override
    public DownloadInfo onDownloadCompleted(int downloadId, long totalBytes) {
        DownloadInfo info = cache.onDownloadCompleted(downloadId, totalBytes);
        updateInfo(info, false);
        return info;
    }

    private void syncInfo(DownloadInfo downloadInfo) {
        updateInfo(downloadInfo, true);
    }

    /**
     * Persistence routing for a single record. Null is ignored, and single-process mode writes to
     * the store whatever update is. Multi-process mode sends only when update is true, through the
     * notifier or, if none exists, the local store.
     */
    private void updateInfo(DownloadInfo downloadInfo, boolean update) {
        if (downloadInfo == null) return;
        if (!DownloadManager2.isDownloadInMultiProcess()) {
            database.updateDownloadInfo(downloadInfo);
            return;
        }
        if (!update) return;
        TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);
        if (taskNotifier != null) {
            taskNotifier.updateDownloadInfo(downloadInfo);
        } else {
            database.updateDownloadInfo(downloadInfo);
        }
    }

    @Override
    public DownloadInfo onDownloadProgress(int downloadId, long curBytes) {
        DownloadInfo info = cache.onDownloadProgress(downloadId, curBytes);
        syncDownloadChunks(downloadId, null);
        return info;
    }

    @Override
    public DownloadInfo onDownloadRetry(int id) {
        DownloadInfo info = cache.onDownloadRetry(id);
        syncInfo(info);
        return info;
    }

    @Override
    public DownloadInfo onDownloadPause(int downloadId, long curBytes) {
        DownloadInfo info = cache.onDownloadPause(downloadId, curBytes);
        syncDownloadChunks(downloadId, null);
        return info;
    }

    @Override
    public DownloadInfo onDownloadError(int downloadId, long curBytes) {
        DownloadInfo info = cache.onDownloadError(downloadId, curBytes);
        syncDownloadChunks(downloadId, null);
        return info;
    }

    @Override
    public DownloadInfo onDownloadIntercept(int downloadId) {
        DownloadInfo info = cache.onDownloadIntercept(downloadId);
        syncInfo(info);
        return info;
    }

    @Override
    public DownloadInfo onDownloadCancel(int downloadId) {
        DownloadInfo info = cache.onDownloadCancel(downloadId);
        syncInfo(info);
        return info;
    }

    @Override
    public void putDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        cache.updateDownloadInfo(downloadInfo);
    }

    @Override
    public void putDownloadChunks(int id, List<DownloadChunk> chunks) {
        if (chunks == null || chunks.size() == 0) return;
        cache.putDownloadChunks(id, chunks);
        if (NetworkUtils.isDownloaderProcess()) {
            database.syncDownloadChunks(id, chunks);
        }
    }

    @Override
    public void syncDownloadChunks(int id, List<DownloadChunk> chunks) {
        // First persists the cached record through updateDownloadInfo, which returns false for a
        // missing one. A null chunks argument means the cache's current list for the id. Any
        // exception is printed and swallowed, so callers such as onDownloadProgress never see a
        // persistence failure.
        try {
            updateDownloadInfo(cache.getDownloadInfo(id));

            if (chunks == null) {
                chunks = cache.getDownloadChunks(id);
            }
            if (DownloadManager2.isDownloadInMultiProcess()) {
                TaskNotifier taskNotifier = DownloadProcessRouter.getTaskNotifier(true);

                if (taskNotifier != null) {
                    taskNotifier.syncDownloadChunks(id, chunks);
                } else {
                    database.syncDownloadChunks(id, chunks);
                }
            } else {
                database.syncDownloadChunks(id, chunks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<SegmentRange> getSegments(int id) {
        List<SegmentRange> segmentRangeList = cache.getSegments(id);
        if (segmentRangeList == null || segmentRangeList.size() == 0) {
            segmentRangeList = database.getSegments(id);
        }
        return segmentRangeList;
    }

    @Override
    public Map<Long, SegmentRange> getSegmentMap(int id) {
        Map<Long, SegmentRange> map = this.cache.getSegmentMap(id);
        if (map == null || map.isEmpty()) {
            map = this.database.getSegmentMap(id);
            this.cache.updateSegments(id, map);
        }
        return map;
    }

    @Override
    public boolean updateSegments(int id, Map<Long, SegmentRange> segmentRanges) {
        this.cache.updateSegments(id, segmentRanges);
        this.database.updateSegments(id, segmentRanges);
        return false;
    }

    @Override
    public void removeSegments(int id) {
        this.cache.removeSegments(id);
        this.database.removeSegments(id);
    }

}
