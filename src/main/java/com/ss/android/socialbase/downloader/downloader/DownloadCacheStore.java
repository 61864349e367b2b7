package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.db.InitCallback;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * The store of download records (DownloadInfo) and their chunks: the memory cache, the SQLite
 * store, the store reached in the download process, and DownloadManagerImpl that joins memory and
 * storage. The on* methods move a record to a new state and return it (null when unknown).
 */
public interface DownloadCacheStore {
    /** Loads the stored records into the given maps (merged with what they hold), then calls back. */
    void init(SparseArray<DownloadInfo> downloadInfos, SparseArray<List<DownloadChunk>> chunks, InitCallback callback);

    boolean ensureInitialized();

    boolean isInitialized();

    DownloadInfo getDownloadInfo(int id);

    List<DownloadInfo> getDownloadInfosByGroup(String group);

    List<DownloadInfo> getDownloadInfosByUrl(String url);

    List<DownloadInfo> getFailedDownloadInfos(String url);

    List<DownloadInfo> getUnfinishedDownloadInfos(String url);

    List<DownloadInfo> getAllDownloadInfos();

    List<DownloadChunk> getDownloadChunks(int id);

    void deleteDownloadChunks(int id);

    void addDownloadChunk(DownloadChunk chunk);

    void persistDownloadChunk(DownloadChunk chunk);

    void updateChunkCursor(int id, int chunkIndex, long chunkCursor);

    void updateSubChunkOffset(int id, int index, int hostIndex, long currentOffset);

    void updateSubChunkRetryCount(int id, int index, int hostIndex, int retryCount);

    DownloadInfo updateStatus(int id, int status);

    boolean updateDownloadInfo(DownloadInfo downloadInfo);

    boolean deleteDownloadInfo(int id);

    boolean deleteDownloadTaskData(int id);

    void clearData();

    DownloadInfo onDownloadPrepare(int id);

    DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name);

    DownloadInfo onDownloadCompleted(int id, long totalBytes);

    DownloadInfo onDownloadProgress(int id, long curBytes);

    DownloadInfo onDownloadRetry(int id);

    DownloadInfo onDownloadPause(int id, long curBytes);

    DownloadInfo onDownloadError(int id, long curBytes);

    DownloadInfo onDownloadIntercept(int id);

    DownloadInfo onDownloadCancel(int id);

    void putDownloadInfo(DownloadInfo downloadInfo);

    void putDownloadChunks(int id, List<DownloadChunk> chunks);

    void syncDownloadChunks(int id, List<DownloadChunk> chunks);

    List<SegmentRange> getSegments(int id);

    Map<Long, SegmentRange> getSegmentMap(int id);

    boolean updateSegments(int id, Map<Long, SegmentRange> segments);

    void removeSegments(int id);
}
