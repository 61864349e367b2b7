package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.db.InitCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-memory half of DownloadManagerImpl: download records by id, their chunk lists and
 * segment maps. The "group" and "name" filters of the list queries are the MIME type.
 */
public class MemoryDownloadCache implements DownloadCacheStore {
    private final SparseArray<DownloadInfo> downloadInfoMap = new SparseArray<>();
    private final SparseArray<List<DownloadChunk>> chunkListMap = new SparseArray<>();
    private final SparseArray<Map<Long, SegmentRange>> segmentMap = new SparseArray<>();

    public SparseArray<DownloadInfo> getDownloadInfoMap() {
        return downloadInfoMap;
    }

    public SparseArray<List<DownloadChunk>> getChunkListMap() {
        return chunkListMap;
    }

    @Override
    public void init(SparseArray<DownloadInfo> downloadInfos, SparseArray<List<DownloadChunk>> chunks, InitCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }

    @Override
    public boolean ensureInitialized() {
        return true;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public synchronized DownloadInfo getDownloadInfo(int id) {
        return downloadInfoMap.get(id);
    }

    private interface Filter {
        boolean accept(DownloadInfo info);
    }

    private synchronized List<DownloadInfo> select(Filter filter) {
        List<DownloadInfo> result = new ArrayList<>();
        for (int i = 0; i < downloadInfoMap.size(); i++) {
            DownloadInfo info = downloadInfoMap.valueAt(i);
            if (info != null && filter.accept(info)) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByGroup(final String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return mimeType.equals(info.getMimeType()) && info.getRealStatus() == -3;
            }
        });
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return url.equals(info.getUrl());
            }
        });
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfos(final String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return mimeType.equals(info.getMimeType()) && info.getRealStatus() == -1;
            }
        });
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfos(final String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return mimeType.equals(info.getMimeType()) && info.getRealStatus() != -3;
            }
        });
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos() {
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return true;
            }
        });
    }

    @Override
    public synchronized List<DownloadChunk> getDownloadChunks(int id) {
        return chunkListMap.get(id);
    }

    @Override
    public synchronized void deleteDownloadChunks(int id) {
        chunkListMap.remove(id);
    }

    @Override
    public synchronized void addDownloadChunk(DownloadChunk chunk) {
        int id = chunk.getChunkIndex();
        List<DownloadChunk> chunks = chunkListMap.get(id);
        if (chunks == null) {
            chunks = new CopyOnWriteArrayList<>();
            chunkListMap.put(id, chunks);
        }
        chunks.add(chunk);
    }

    @Override
    public void persistDownloadChunk(DownloadChunk chunk) {
    }

    @Override
    public synchronized void updateChunkCursor(int id, int chunkIndex, long chunkCursor) {
        DownloadChunk chunk = findChunk(id, chunkIndex);
        if (chunk != null) {
            chunk.setDownloadedBytes(chunkCursor);
        }
    }

    @Override
    public synchronized void updateSubChunkOffset(int id, int index, int hostIndex, long currentOffset) {
        DownloadChunk host = findChunk(id, hostIndex);
        List<DownloadChunk> subChunks = host != null ? host.getSubChunks() : null;
        if (subChunks != null) {
            for (DownloadChunk sub : subChunks) {
                if (sub.getChunkId() == index) {
                    sub.setDownloadedBytes(currentOffset);
                }
            }
        }
    }

    @Override
    public void updateSubChunkRetryCount(int id, int index, int hostIndex, int retryCount) {
    }

    private DownloadChunk findChunk(int id, int chunkId) {
        List<DownloadChunk> chunks = chunkListMap.get(id);
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                if (chunk.getChunkId() == chunkId) {
                    return chunk;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized DownloadInfo updateStatus(int id, int status) {
        DownloadInfo info = downloadInfoMap.get(id);
        if (info != null) {
            info.setStatus(status);
        }
        return info;
    }

    @Override
    public synchronized boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        boolean known = downloadInfoMap.get(downloadInfo.getId()) != null;
        downloadInfoMap.put(downloadInfo.getId(), downloadInfo);
        return known;
    }

    @Override
    public synchronized boolean deleteDownloadInfo(int id) {
        downloadInfoMap.remove(id);
        return true;
    }

    @Override
    public synchronized boolean deleteDownloadTaskData(int id) {
        deleteDownloadInfo(id);
        deleteDownloadChunks(id);
        removeSegments(id);
        return true;
    }

    @Override
    public synchronized void clearData() {
        downloadInfoMap.clear();
        chunkListMap.clear();
        segmentMap.clear();
    }

    @Override
    public DownloadInfo onDownloadPrepare(int id) {
        return updateStatus(id, 1);
    }

    @Override
    public synchronized DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = downloadInfoMap.get(id);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.seteTag(eTag);
            if (TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(name)) {
                info.setName(name);
            }
            info.setStatus(3);
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo onDownloadCompleted(int id, long totalBytes) {
        DownloadInfo info = downloadInfoMap.get(id);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.setCurBytes(totalBytes);
            info.setStatus(-3);
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo onDownloadProgress(int id, long curBytes) {
        DownloadInfo info = downloadInfoMap.get(id);
        if (info != null) {
            info.setCurBytes(curBytes);
            info.setStatus(4);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadRetry(int id) {
        return updateStatus(id, 5);
    }

    @Override
    public DownloadInfo onDownloadPause(int id, long curBytes) {
        return updateBytesAndStatus(id, curBytes, -2);
    }

    @Override
    public DownloadInfo onDownloadError(int id, long curBytes) {
        return updateBytesAndStatus(id, curBytes, -1);
    }

    private synchronized DownloadInfo updateBytesAndStatus(int id, long curBytes, int status) {
        DownloadInfo info = downloadInfoMap.get(id);
        if (info != null) {
            info.setCurBytes(curBytes);
            info.setStatus(status);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadIntercept(int id) {
        return updateStatus(id, -7);
    }

    @Override
    public DownloadInfo onDownloadCancel(int id) {
        return updateStatus(id, -4);
    }

    @Override
    public void putDownloadInfo(DownloadInfo downloadInfo) {
        updateDownloadInfo(downloadInfo);
    }

    @Override
    public synchronized void putDownloadChunks(int id, List<DownloadChunk> chunks) {
        if (chunks == null) {
            return;
        }
        deleteDownloadChunks(id);
        for (DownloadChunk chunk : chunks) {
            if (chunk != null) {
                addDownloadChunk(chunk);
            }
        }
    }

    @Override
    public void syncDownloadChunks(int id, List<DownloadChunk> chunks) {
    }

    @Override
    public synchronized List<SegmentRange> getSegments(int id) {
        Map<Long, SegmentRange> map = segmentMap.get(id);
        return map == null || map.isEmpty() ? null : new ArrayList<>(map.values());
    }

    @Override
    public synchronized Map<Long, SegmentRange> getSegmentMap(int id) {
        return segmentMap.get(id);
    }

    @Override
    public synchronized boolean updateSegments(int id, Map<Long, SegmentRange> segments) {
        segmentMap.put(id, segments == null ? null : new HashMap<>(segments));
        return true;
    }

    @Override
    public synchronized void removeSegments(int id) {
        segmentMap.remove(id);
    }
}
