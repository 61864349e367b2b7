/*
 * Keeps cache entries, keyed by a string and grouped by an integer type, in a SQLite table, with
 * an in-memory map in front of it for types 0 and 1. Reads check memory first and copy database
 * hits into it. insert, delete and clearType change memory at once and queue their database work
 * on a background executor, while deleteKeys writes to the database on the calling thread. Types
 * with no map are served from the database alone. Callers share one instance obtained through
 * getInstance.
 */
package com.bykv.vk.openvk.component.video.cache3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.component.thread.NamedThreadFactory;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class CacheStore {

    private final CacheDbHelper dbHelper;
    private static volatile CacheStore instance;
    /**
     * Compiled by the first insert task and reused by later ones, with its bindings cleared each
     * time. It is volatile so that a newly compiled statement is visible to tasks running on other
     * threads.
     */
    private volatile SQLiteStatement insertStatement;
    /**
     * Indexed by type. Only keys 0 and 1 are filled in the constructor, so memoryCache.get returns
     * null for every other type, and each caller checks for that.
     */
    private final SparseArray<Map<String, CacheEntry>> memoryCache = new SparseArray<>(2);
    /**
     * Runs the database writes queued by insert, delete and clearType. It is created with pool
     * sizes 0 and 1, a 60-second keep-alive and an unbounded LinkedBlockingDeque.
     */
    private final Executor executor = new com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(5, decrypt_string.decrypt(new int[]{46734, 248, 231, 234, 235, 225, 209, 254, 252, 225, 246, 247, 209, 234, 236})));

    private CacheStore(Context context) {
        // Uses the application context so the long-lived singleton does not hold on to an Activity
        // or other short-lived context.
        this.dbHelper = new CacheDbHelper(context.getApplicationContext());
        this.memoryCache.put(0, new ConcurrentHashMap<String, CacheEntry>());
        this.memoryCache.put(1, new ConcurrentHashMap<String, CacheEntry>());
    }

    /**
     * Double-checked locking on the class with a volatile field. Only the first caller's context
     * builds the store, and contexts passed later are ignored.
     */
    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查找缓存
     *
     * @param key  查找key
     * @param type 缓存类型
     */
    public CacheEntry query(String key, int type) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // For a type without a map, memoryMap is null, so the lookup always falls through to the
        // database and the result is never kept in memory.
        final Map<String, CacheEntry> memoryMap = memoryCache.get(type);
        CacheEntry cacheEntry = memoryMap == null ? null : memoryMap.get(key);
        if (cacheEntry != null) return cacheEntry;
        SQLiteDatabase database;
        // If the database cannot be opened, the method returns null, exactly as if the key were
        // absent.
        try {
            database = dbHelper.getReadableDatabase();
        } catch (Throwable e) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Matches on both key and type, passed as selection arguments in that order, and only
            // the first row of the cursor is ever read.
            cursor = database.query(decrypt_string.decrypt(new int[]{9953, 151, 136, 133, 132, 142, 190, 137, 149, 149, 145, 190, 137, 132, 128, 133, 132, 147, 190, 149}), null, decrypt_string.decrypt(new int[]{9917, 214, 216, 196, 128, 130, 157, 252, 243, 249, 157, 219, 209, 220, 218, 128, 130}), new String[]{key, String.valueOf(type)}, null, null, null, decrypt_string.decrypt(new int[]{31479, 198}));
            if (cursor != null && cursor.getCount() > 0) {
                // Builds the entry from three string columns and one int column of the row. The
                // type comes from the method argument rather than from the row.
                cacheEntry = cursor.moveToNext() ? new CacheEntry(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18500, 47, 33, 61}))), cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{29544, 5, 1, 5, 13}))), cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50733, 78, 66, 67, 89, 72, 67, 89, 97, 72, 67, 74, 89, 69}))), type, cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16110, 139, 150, 154, 156, 143})))) : null;
            }
            if (cursor != null) {
                cursor.close();
            }
            // Caching the hit means later queries for the same key and type skip the database
            // until delete, deleteKeys or clearType removes the entry.
            if (cacheEntry != null && memoryMap != null) {
                memoryMap.put(key, cacheEntry);
            }
            return cacheEntry;
        } catch (Throwable e) {
            // Any database error during the read is reported as a miss by returning null.
            return null;
        }
    }

    /**
     * 插入缓存
     */
    public void insert(final CacheEntry cacheEntry) {
        if (cacheEntry == null) {
            return;
        }
        // Memory is updated before the write is queued, so a query made right after insert returns
        // the entry even while its database row is still pending.
        final Map<String, CacheEntry> memoryMap = memoryCache.get(cacheEntry.type);
        if (memoryMap != null) {
            memoryMap.put(cacheEntry.key, cacheEntry);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Compiling once and clearing bindings on reuse avoids rebuilding the
                    // statement for every insert. The bindings are positional, 1 to 5, in the
                    // order key, value, totalLength, type, extra.
                    if (insertStatement == null) {
                        insertStatement = dbHelper.getWritableDatabase().compileStatement(decrypt_string.decrypt(new int[]{9969, 184, 191, 162, 180, 163, 165, 209, 184, 191, 165, 190, 209, 135, 152, 149, 148, 158, 174, 153, 133, 133, 129, 174, 153, 148, 144, 149, 148, 131, 174, 133, 209, 217, 154, 148, 136, 221, 156, 152, 156, 148, 221, 146, 158, 159, 133, 148, 159, 133, 189, 148, 159, 150, 133, 153, 221, 151, 157, 144, 150, 221, 148, 137, 133, 131, 144, 216, 209, 167, 176, 189, 164, 180, 162, 217, 206, 221, 206, 221, 206, 221, 206, 221, 206, 216}));
                    } else {
                        insertStatement.clearBindings();
                    }
                    insertStatement.bindString(1, cacheEntry.key);
                    insertStatement.bindString(2, cacheEntry.value);
                    insertStatement.bindLong(3, cacheEntry.totalLength);
                    insertStatement.bindLong(4, cacheEntry.type);
                    insertStatement.bindString(5, cacheEntry.extra);
                    // Errors are ignored, so for types 0 and 1 an entry whose write fails lives
                    // only in the memory map and is gone once the process ends.
                    insertStatement.executeInsert();
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 删除缓存
     *
     * @param key  删除key
     * @param type 缓存类型
     */
    public void delete(final String key, final int type) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The memory entry is removed immediately, while the row is deleted later on the executor,
        // matched on the same key and type that query uses.
        final Map<String, CacheEntry> memoryMap = memoryCache.get(type);
        if (memoryMap != null) {
            memoryMap.remove(key);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dbHelper.getWritableDatabase().delete(decrypt_string.decrypt(new int[]{30247, 81, 78, 67, 66, 72, 120, 79, 83, 83, 87, 120, 79, 66, 70, 67, 66, 85, 120, 83}), decrypt_string.decrypt(new int[]{19213, 102, 104, 116, 48, 50, 45, 76, 67, 73, 45, 107, 97, 108, 106, 48, 50}), new String[]{key, String.valueOf(type)});
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 批量删除缓存
     *
     * @param keyList key list
     * @param type    缓存类型
     */
    public void deleteKeys(Collection<String> keyList, final int type) {
        if (keyList == null || keyList.isEmpty()) {
            return;
        }
        // keys plus the trailing type argument
        final int argCount = keyList.size() + 1;
        final String[] whereValues = new String[argCount];
        // index starts at -1 because each store pre-increments it. For keys [a, b, c] and type 1,
        // argCount is 4 and whereValues ends as [a, b, c, "1"] with index at 3.
        int index = -1;
        final Map<String, CacheEntry> memoryMap = memoryCache.get(type);
        for (String key : keyList) {
            if (memoryMap != null) {
                memoryMap.remove(key);
            }
            whereValues[++index] = key;
        }
        whereValues[++index] = String.valueOf(type);
        try {
            // Unlike the other writes, this delete runs on the calling thread. If it throws, the
            // error is ignored after the memory entries are already gone, so a later query could
            // load those rows back from the database.
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete(decrypt_string.decrypt(new int[]{36526, 216, 199, 202, 203, 193, 241, 198, 218, 218, 222, 241, 198, 203, 207, 202, 203, 220, 241, 218}), decrypt_string.decrypt(new int[]{24278, 189, 179, 175, 246, 159, 152, 254}) + makePlaceholders(argCount) + decrypt_string.decrypt(new int[]{22039, 62, 55, 86, 89, 83, 55}) + decrypt_string.decrypt(new int[]{39677, 155, 145, 156, 154}) + decrypt_string.decrypt(new int[]{17808, 173, 175}), whereValues);
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the placeholder text from one opening fragment followed by len - 1 repeated
     * fragments, so makePlaceholders(4) appends four pieces into a builder sized len * 2. For len
     * of zero or less it returns a separate fixed string.
     */
    private String makePlaceholders(int len) {
        if (len <= 0) {
            return decrypt_string.decrypt(new int[]{11683});
        }
        StringBuilder sb = new StringBuilder(len * 2);
        sb.append(decrypt_string.decrypt(new int[]{32009, 54}));
        for (int i = 1; i < len; i++) {
            sb.append(decrypt_string.decrypt(new int[]{11858, 126, 109}));
        }
        return sb.toString();
    }

    /**
     * 清除某种类型下的缓存
     *
     * @param type 缓存类型
     */
    public void clearType(final int type) {
        // Empties the type's whole map at once, then deletes every row of that type in the
        // background. For a type without a map, only the database side runs.
        final Map<String, CacheEntry> memoryMap = memoryCache.get(type);
        if (memoryMap != null) {
            memoryMap.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dbHelper.getWritableDatabase().delete(decrypt_string.decrypt(new int[]{54744, 174, 177, 188, 189, 183, 135, 176, 172, 172, 168, 135, 176, 189, 185, 188, 189, 170, 135, 172}), decrypt_string.decrypt(new int[]{65045, 115, 121, 116, 114, 40, 42}), new String[]{String.valueOf(type)});
                } catch (Throwable e) {
                }
            }
        });
    }

}
