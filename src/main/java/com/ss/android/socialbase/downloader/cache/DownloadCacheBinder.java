package com.ss.android.socialbase.downloader.cache;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.db.InitCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download records of this process served to the other processes (SqlDownloadCacheService):
 * each transaction goes to the store's method that RemoteDownloadCache sends it for.
 */
public class DownloadCacheBinder extends IDownloadManager.Stub {
    private final DownloadCacheStore store;
    private volatile IProgressCallback loadCallback;

    public DownloadCacheBinder(DownloadCacheStore store) {
        this.store = store;
    }

    /** Loads every record and hands them to the callback (RemoteDownloadCache.init). */
    @Override
    public void registerProgressCallback(final IProgressCallback callback) {
        loadCallback = callback;
        if (callback == null) {
            return;
        }
        final SparseArray<DownloadInfo> infos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        store.init(infos, chunks, new InitCallback() {
            @Override
            public void onInitialized() {
                if (loadCallback != callback) {
                    return;
                }
                try {
                    callback.onDataLoaded(toMap(infos), toMap(chunks));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The client is done loading: a load still under way is not handed over. */
    @Override
    public void cancelAll() {
        loadCallback = null;
    }

    private static <T> Map<Integer, T> toMap(SparseArray<T> array) {
        Map<Integer, T> map = new HashMap<>();
        for (int i = 0; i < array.size(); i++) {
            map.put(array.keyAt(i), array.valueAt(i));
        }
        return map;
    }

    @Override
    public List<DownloadChunk> getSegments(int id) {
        return store.getDownloadChunks(id);
    }

    @Override
    public void removeTask(int id) {
        store.deleteDownloadChunks(id);
    }

    @Override
    public void addSegment(DownloadChunk chunk) {
        store.persistDownloadChunk(chunk);
    }

    @Override
    public void updateProgress(int id, int chunkIndex, int segmentIndex, int value) {
        store.updateSubChunkRetryCount(id, chunkIndex, segmentIndex, value);
    }

    @Override
    public void updateChunkProgress(int id, int chunkIndex, long offset) {
        store.updateChunkCursor(id, chunkIndex, offset);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String name) {
        return store.getFailedDownloadInfos(name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByPath(String path) {
        return store.getUnfinishedDownloadInfos(path);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return store.getDownloadInfosByUrl(url);
    }

    @Override
    public void replaceSegments(int id, List<DownloadChunk> chunks) {
        store.putDownloadChunks(id, chunks);
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return store.getDownloadInfo(id);
    }

    @Override
    public DownloadInfo getDownloadInfoByGroup(int id) {
        return store.onDownloadRetry(id);
    }

    @Override
    public void updateSegmentProgress(int id, int chunkIndex, int segmentIndex, long offset) {
        store.updateSubChunkOffset(id, chunkIndex, segmentIndex, offset);
    }

    @Override
    public boolean removeDownload(int id) {
        return store.deleteDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return store.getAllDownloadInfos();
    }

    @Override
    public void updateSegments(int id, List<DownloadChunk> chunks) {
        store.syncDownloadChunks(id, chunks);
    }

    @Override
    public void updateDownloadInfo(DownloadInfo info) {
        store.putDownloadInfo(info);
    }

    @Override
    public DownloadInfo getDownloadInfoForRange(int id, long offset) {
        return store.onDownloadPause(id, offset);
    }

    @Override
    public DownloadInfo getDownloadInfoForSegment(int id, long offset) {
        return store.onDownloadProgress(id, offset);
    }

    @Override
    public DownloadInfo getDownloadInfoByPair(int id, int value) {
        return store.updateStatus(id, value);
    }

    @Override
    public DownloadInfo getLatestInfo(int id, long value) {
        return store.onDownloadError(id, value);
    }

    @Override
    public DownloadInfo getDownloadInfoWithTime(int id, long time) {
        return store.onDownloadProgress(id, time);
    }

    @Override
    public DownloadInfo getLastDownloadInfo(int id) {
        return store.onDownloadCancel(id);
    }

    @Override
    public void updateChunk(DownloadChunk chunk) {
        store.addDownloadChunk(chunk);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        return store.getDownloadInfosByGroup(tag);
    }

    @Override
    public boolean insertDownloadInfo(DownloadInfo info) {
        return store.updateDownloadInfo(info);
    }

    @Override
    public boolean isTaskRunning(int id) {
        return store.deleteDownloadInfo(id);
    }

    @Override
    public boolean isPaused(int id) {
        return store.deleteDownloadTaskData(id);
    }

    @Override
    public void pauseAll() {
        store.clearData();
    }

    @Override
    public DownloadInfo getCachedInfo(int id) {
        return store.onDownloadPrepare(id);
    }

    @Override
    public DownloadInfo findDownloadInfoByKey(int id, long value, String first, String second) {
        return store.onDownloadConnected(id, value, first, second);
    }

    @Override
    public DownloadInfo findDownloadInfo(int id, long value) {
        return store.onDownloadCompleted(id, value);
    }

    @Override
    public DownloadInfo getCompletedInfo(int id) {
        return store.onDownloadIntercept(id);
    }

    @Override
    public boolean isIdle() {
        return store.ensureInitialized();
    }

    @Override
    public boolean hasRunningTasks() {
        return store.isInitialized();
    }
}
