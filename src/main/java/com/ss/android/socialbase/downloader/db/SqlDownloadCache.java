package com.ss.android.socialbase.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The downloads kept in SQLite: one row per DownloadInfo, one per chunk (sub-chunks carry the
 * index of their host chunk, top-level chunks -1, and keep their order), and one per downloaded
 * range. All values go in as parameters.
 */
public class SqlDownloadCache implements DownloadCacheStore {
    static final String DATABASE_NAME = "downloader.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_INFO = "downloader";
    private static final String TABLE_CHUNK = "download_chunk";
    private static final String TABLE_SEGMENT = "download_segment";
    private static final String CHUNK_WHERE = "_id = ? AND chunk_index = ? AND host_chunk_index = ?";

    private SQLiteOpenHelper helper;

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = DownloadManager2.getAppContext();
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INFO + " (" + TextUtils.join(", ", DownloadInfo.COLUMN_DEFINITIONS) + ")");
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHUNK + " (_id INTEGER, chunk_index INTEGER,"
                            + " host_chunk_index INTEGER, start_offset INTEGER, cur_offset INTEGER, end_offset INTEGER,"
                            + " chunk_content_len INTEGER, retry_count INTEGER,"
                            + " PRIMARY KEY (_id, chunk_index, host_chunk_index))");
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SEGMENT + " (_id INTEGER, start_offset INTEGER,"
                            + " cur_offset INTEGER, end_offset INTEGER, PRIMARY KEY (_id, start_offset))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * Reads the stored downloads into the maps on the database thread, then calls back. An entry
     * already in a map is newer than its row: it stays, and is written over the row.
     */
    public void init(final SparseArray<DownloadInfo> infos, final SparseArray<List<DownloadChunk>> chunks,
                     final InitCallback callback) {
        Runnable load = new Runnable() {
            @Override
            public void run() {
                try {
                    load(infos, chunks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onInitialized();
                }
            }
        };
        Executor executor = DownloadManager2.getDBThreadExecutor();
        if (executor != null) {
            executor.execute(load);
        } else {
            load.run();
        }
    }

    private void load(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks) {
        SQLiteDatabase db = db();
        Cursor cursor = db.query(TABLE_INFO, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor);
                if (info.getId() != 0 && infos.get(info.getId()) == null) {
                    infos.put(info.getId(), info);
                }
            }
        } finally {
            cursor.close();
        }
        SparseArray<List<DownloadChunk>> stored = new SparseArray<>();
        cursor = db.query(TABLE_CHUNK, null, null, null, null, null, "_id, host_chunk_index, rowid");
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                List<DownloadChunk> list = stored.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                    stored.put(id, list);
                }
                addChunk(list, cursor);
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < stored.size(); i++) {
            if (chunks.get(stored.keyAt(i)) == null) {
                chunks.put(stored.keyAt(i), stored.valueAt(i));
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.valueAt(i);
            if (info != null && info.getId() != 0) {
                updateDownloadInfo(info);
            }
        }
    }

    /** A top-level chunk joins the list; a sub-chunk joins its host, read before it. */
    private static void addChunk(List<DownloadChunk> list, Cursor cursor) {
        int hostIndex = cursor.getInt(cursor.getColumnIndexOrThrow("host_chunk_index"));
        DownloadChunk host = null;
        if (hostIndex != -1) {
            for (DownloadChunk candidate : list) {
                if (candidate.getChunkId() == hostIndex) {
                    host = candidate;
                    break;
                }
            }
        }
        DownloadChunk chunk = new DownloadChunk.Builder(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))
                .withChunkId(cursor.getInt(cursor.getColumnIndexOrThrow("chunk_index")))
                .withStartBytes(cursor.getLong(cursor.getColumnIndexOrThrow("start_offset")))
                .withDownloadedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("cur_offset")))
                .withEndBytes(cursor.getLong(cursor.getColumnIndexOrThrow("end_offset")))
                .withLength(cursor.getLong(cursor.getColumnIndexOrThrow("chunk_content_len")))
                .withParent(host)
                .build();
        if (host == null) {
            list.add(chunk);
        } else {
            List<DownloadChunk> subChunks = host.getSubChunks();
            if (subChunks == null) {
                subChunks = new ArrayList<>();
                host.setSubChunks(subChunks);
            }
            subChunks.add(chunk);
        }
    }

    public boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null || info.getId() == 0) {
            return false;
        }
        return db().insertWithOnConflict(TABLE_INFO, null, info.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean deleteDownloadInfo(int id) {
        return db().delete(TABLE_INFO, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Everything stored for the download: its row, its chunks and its ranges. */
    public boolean deleteDownloadTaskData(int id) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            deleteDownloadInfo(id);
            deleteDownloadChunks(id);
            removeSegments(id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public void clearData() {
        SQLiteDatabase db = db();
        db.delete(TABLE_INFO, null, null);
        db.delete(TABLE_CHUNK, null, null);
        db.delete(TABLE_SEGMENT, null, null);
    }

    public void addDownloadChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        db().insertWithOnConflict(TABLE_CHUNK, null, chunkValues(chunk), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ContentValues chunkValues(DownloadChunk chunk) {
        ContentValues values = new ContentValues();
        values.put("_id", chunk.getChunkIndex());
        values.put("chunk_index", chunk.getChunkId());
        values.put("host_chunk_index", chunk.getStatus());
        values.put("start_offset", chunk.getStartBytes());
        values.put("cur_offset", chunk.getCurrentOffset());
        values.put("end_offset", chunk.getEndOffset());
        values.put("chunk_content_len", chunk.getMinIncrement());
        return values;
    }

    public void deleteDownloadChunks(int id) {
        db().delete(TABLE_CHUNK, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Replaces the stored chunks of the download with these and their sub-chunks. */
    public void syncDownloadChunks(int id, List<DownloadChunk> chunks) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            deleteDownloadChunks(id);
            if (chunks != null) {
                for (DownloadChunk chunk : chunks) {
                    addDownloadChunk(chunk);
                    if (chunk != null && chunk.hasSubChunks()) {
                        for (DownloadChunk subChunk : chunk.getSubChunks()) {
                            addDownloadChunk(subChunk);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateChunkCursor(int id, int chunkIndex, long chunkCursor) {
        updateChunk(id, chunkIndex, -1, "cur_offset", chunkCursor);
    }

    public void updateSubChunkOffset(int id, int index, int hostIndex, long currentOffset) {
        updateChunk(id, index, hostIndex, "cur_offset", currentOffset);
    }

    public void updateSubChunkRetryCount(int id, int index, int hostIndex, int retryCount) {
        updateChunk(id, index, hostIndex, "retry_count", retryCount);
    }

    private void updateChunk(int id, int index, int hostIndex, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db().update(TABLE_CHUNK, values, CHUNK_WHERE,
                new String[]{String.valueOf(id), String.valueOf(index), String.valueOf(hostIndex)});
    }

    /** The stored ranges of the download by start offset. */
    public List<SegmentRange> getSegments(int id) {
        return new ArrayList<>(getSegmentMap(id).values());
    }

    public Map<Long, SegmentRange> getSegmentMap(int id) {
        Map<Long, SegmentRange> map = new LinkedHashMap<>();
        Cursor cursor = db().query(TABLE_SEGMENT, null, "_id = ?", new String[]{String.valueOf(id)},
                null, null, "start_offset");
        try {
            while (cursor.moveToNext()) {
                long start = cursor.getLong(cursor.getColumnIndexOrThrow("start_offset"));
                SegmentRange range = new SegmentRange(start, cursor.getLong(cursor.getColumnIndexOrThrow("end_offset")));
                range.setCurrentOffset(cursor.getLong(cursor.getColumnIndexOrThrow("cur_offset")));
                map.put(start, range);
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    /** Replaces the stored ranges of the download with these. */
    public boolean updateSegments(int id, Map<Long, SegmentRange> segments) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            removeSegments(id);
            if (segments != null) {
                for (SegmentRange range : segments.values()) {
                    ContentValues values = new ContentValues();
                    values.put("_id", id);
                    values.put("start_offset", range.getStartOffset());
                    values.put("cur_offset", range.getCurrentOffset());
                    values.put("end_offset", range.getEndOffset());
                    db.insertWithOnConflict(TABLE_SEGMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public void removeSegments(int id) {
        db().delete(TABLE_SEGMENT, "_id = ?", new String[]{String.valueOf(id)});
    }

    // The store read and changed row by row, for when it is used as a store of its own.

    @Override
    public boolean ensureInitialized() {
        return true;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        List<DownloadInfo> infos = queryInfos("id = ?", new String[]{String.valueOf(id)});
        return infos.isEmpty() ? null : infos.get(0);
    }

    private List<DownloadInfo> queryInfos(String where, String[] args) {
        List<DownloadInfo> infos = new ArrayList<>();
        Cursor cursor = db().query(TABLE_INFO, null, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                infos.add(new DownloadInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    /** The downloads of the MIME type whose real status is (want true) or is not (want false) the given one. */
    private List<DownloadInfo> byMimeType(String mimeType, int status, boolean want) {
        List<DownloadInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(mimeType)) {
            return result;
        }
        for (DownloadInfo info : getAllDownloadInfos()) {
            if (mimeType.equals(info.getMimeType()) && (info.getRealStatus() == status) == want) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByGroup(String mimeType) {
        return byMimeType(mimeType, -3, true);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : getAllDownloadInfos()) {
            if (url != null && url.equals(info.getUrl())) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfos(String mimeType) {
        return byMimeType(mimeType, -1, true);
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfos(String mimeType) {
        return byMimeType(mimeType, -3, false);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos() {
        return queryInfos(null, null);
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        List<DownloadChunk> list = new ArrayList<>();
        Cursor cursor = db().query(TABLE_CHUNK, null, "_id = ?", new String[]{String.valueOf(id)}, null, null,
                "host_chunk_index, rowid");
        try {
            while (cursor.moveToNext()) {
                addChunk(list, cursor);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void persistDownloadChunk(DownloadChunk chunk) {
        addDownloadChunk(chunk);
    }

    private DownloadInfo change(int id, long bytes, boolean setBytes, int status) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            if (setBytes) {
                info.setCurBytes(bytes);
            }
            info.setStatus(status);
            updateDownloadInfo(info);
        }
        return info;
    }

    @Override
    public DownloadInfo updateStatus(int id, int status) {
        return change(id, 0, false, status);
    }

    @Override
    public DownloadInfo onDownloadPrepare(int id) {
        return change(id, 0, false, 1);
    }

    @Override
    public DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.seteTag(eTag);
            if (TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(name)) {
                info.setName(name);
            }
            info.setStatus(3);
            updateDownloadInfo(info);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadCompleted(int id, long totalBytes) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.setCurBytes(totalBytes);
            info.setStatus(-3);
            updateDownloadInfo(info);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadProgress(int id, long curBytes) {
        return change(id, curBytes, true, 4);
    }

    @Override
    public DownloadInfo onDownloadRetry(int id) {
        return change(id, 0, false, 5);
    }

    @Override
    public DownloadInfo onDownloadPause(int id, long curBytes) {
        return change(id, curBytes, true, -2);
    }

    @Override
    public DownloadInfo onDownloadError(int id, long curBytes) {
        return change(id, curBytes, true, -1);
    }

    @Override
    public DownloadInfo onDownloadIntercept(int id) {
        return change(id, 0, false, -7);
    }

    @Override
    public DownloadInfo onDownloadCancel(int id) {
        return change(id, 0, false, -4);
    }

    @Override
    public void putDownloadInfo(DownloadInfo downloadInfo) {
        updateDownloadInfo(downloadInfo);
    }

    @Override
    public void putDownloadChunks(int id, List<DownloadChunk> chunks) {
        syncDownloadChunks(id, chunks);
    }
}
