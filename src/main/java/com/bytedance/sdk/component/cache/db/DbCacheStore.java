/*
 * Keeps one table of cached events behind a content provider and buffers new items before writing
 * them. add queues accepted items in pendingItems and arms a single delayed flushTask on the
 * shared handler. That task swaps the buffer out under the instance lock and inserts the copy
 * outside it. On the read side, countRows feeds hasPending and isFull, pollBatch and loadOverflow
 * fetch rows through the subclass's query methods, and toResult turns a send outcome into deletion
 * of the sent rows.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.event.dispatch.BaseStore;
import com.bytedance.sdk.component.event.dispatch.CacheResult;
import com.bytedance.sdk.component.database.ProviderUtils;
import com.bytedance.sdk.component.event.impl.thread.HandlerHolder;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All cache tables
 */
public abstract class DbCacheStore extends BaseStore {
    /**
     * Size bounds for the table: getMin is the threshold isFull compares against and getMax caps
     * loadOverflow. When it is null, hasPending and isFull return false and loadOverflow returns
     * null.
     */
    private IntRange quotaChecker;
    private RequestContext cacheConfig;
    private final Context appContext;


    /**
     * Items accepted by add but not yet written; add and flushTask touch it only while holding the
     * instance lock.
     */
    protected final List<CacheItem> pendingItems = new ArrayList<>();
    /**
     * True while a flushTask post is outstanding, so a burst of add calls arms only one delayed
     * write.
     */
    private boolean flushScheduled = false;

    public DbCacheStore(Context context, RequestContext spec, IntRange quotaChecker) {
        appContext = context;
        this.cacheConfig = spec;
        this.quotaChecker = quotaChecker;
    }

    public abstract String getTableName();

    public abstract boolean accepts(CacheItem item);

    /** Reads up to a batch of this store's events. */
    public abstract List<CacheItem> loadEntries(String reason, int type);

    public abstract List<CacheItem> queryEntries(int limit, String reason, int type);

    /** Deletes these events; the outcome for the log. */
    public abstract String delete(List<CacheItem> items);

    @Override
    public boolean hasPending(String tableName) {
        if (quotaChecker == null) {
            return false;
        }
        // Any row at all counts as pending; a failed count reads as 0 and so as nothing pending.
        int count = countRows();
        CacheLog.i(decrypt_string.decrypt(new int[]{
                46223, 236, 231, 234, 236, 228, 175, 233, 227, 250, 252, 231, 175, 235, 237, 175
        }) + getTableName() + decrypt_string.decrypt(new int[]{
                40573, 93, 30, 18, 8, 19, 9, 71
        }) + count, cacheConfig);
        return count >= 1;
    }

    @Override
    public boolean isFull(int type, String url, CacheItem item) {
        if (quotaChecker == null) {
            return false;
        }
        int count = countRows();
        // The lower bound of the range is the fullness threshold: with getMin 100, 99 rows is not
        // full and 100 rows is.
        int max = quotaChecker.getMin();
        CacheLog.i(decrypt_string.decrypt(new int[]{
                9753, 122, 113, 124, 122, 114, 57, 125, 123, 57
        }) + getTableName() + decrypt_string.decrypt(new int[]{
                63023, 15, 76, 64, 90, 65, 91, 21
        }) + count + decrypt_string.decrypt(new int[]{
                36547, 227, 142, 162, 187, 128, 162, 160, 171, 166, 128, 172, 182, 173, 183, 249
        }) + max + decrypt_string.decrypt(new int[]{
                40830, 94, 19, 27, 13, 13, 31, 25, 27, 68
        }) + ReportUtils.getTypeLabel(type), cacheConfig);
        return count >= max;
    }

    @Override
    public List<CacheItem> pollBatch(int cacheType, CacheItem item, List<String> taskIds, String logTag) {
        // Loads a batch for this type, then drops items whose id is in taskIds; null is returned
        // when nothing is left, for example a batch of 3 whose ids are all in taskIds.
        List<CacheItem> items = loadEntries(decrypt_string.decrypt(new int[]{
                19460, 91, 109, 96
        }), cacheType);
        if (removeMatching(items, taskIds)) {
            CacheLog.d(decrypt_string.decrypt(new int[]{
                    36338, 150, 144, 210
            }) + logTag + decrypt_string.decrypt(new int[]{
                    42268, 60
            }) + getTableName() + decrypt_string.decrypt(new int[]{
                    62579, 83, 20, 22, 7, 83, 0, 26, 9, 22, 73
            }) + items.size(), cacheConfig);
            return items;
        }
        return null;
    }

    /**
     * Filters items in place and reports whether any remain. Items with empty ids are never
     * removed, and an empty or null id list leaves the batch whole. An exception mid-pass is
     * logged and keeps whatever was already removed.
     */
    private boolean removeMatching(List<CacheItem> items, List<String> ids) {
        try {
            if (items != null && !items.isEmpty() && ids != null && !ids.isEmpty()) {
                Iterator<CacheItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    CacheItem item = iterator.next();
                    if (item != null) {
                        String id = item.getId();
                        if (!TextUtils.isEmpty(id) && ids.contains(id)) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            CacheLog.e(decrypt_string.decrypt(new int[]{
                    10257, 85, 83, 88, 127, 98, 116, 99, 101, 92, 116, 124, 67, 116, 97, 126
            }), decrypt_string.decrypt(new int[]{
                    8853, 241, 240, 249, 240, 225, 240, 216, 240, 248, 217, 252, 230, 225, 175, 181
            }) + e.getMessage(), cacheConfig);
        }
        return items != null && !items.isEmpty();
    }

    public List<CacheItem> loadOverflow(int type, int count, CacheItem item) {
        if (quotaChecker == null || item == null || !ReportUtils.isRetryable(type) || !accepts(item)) {
            return null;
        }
        // Asks only for the room left under the upper bound: with getMax 50 and count 20 it
        // queries 30 entries, while a count at or above max yields null.
        int max = quotaChecker.getMax();
        if (max > count) {
            return (queryEntries(max - count, decrypt_string.decrypt(new int[]{
                    55572, 75, 125, 112
            }), type));
        }
        return null;
    }

    public CacheResult toResult(int code, List<CacheItem> items) {
        CacheResult result = new CacheResult();
        // Only the first item is checked, so the whole list is treated as this store's when that
        // item is accepted.
        if (items != null && items.size() != 0 && items.get(0) != null && accepts(items.get(0))) {
            // Codes 200, -1 and -3 delete the sent rows and keep delete's outcome as the message.
            // Any other code leaves the rows in place and records the code, yet success is still
            // true because the batch belonged to this store.
            if (code == 200 || code == -1 || code == -3) {
                result.setMessage(delete(items));
            } else {
                result.setMessage(decrypt_string.decrypt(new int[]{
                        55970, 193, 205, 198, 199, 152
                }) + code);
            }
            result.setSuccess(true);
            return result;
        }
        result.setSuccess(false);
        return result;
    }

    /**
     * Items without JSON or without an id are dropped silently; accepted ones wait in the buffer
     * until the delayed flush.
     */
    public synchronized void add(CacheItem item) {
        if (!accepts(item) || item.getJson() == null || TextUtils.isEmpty(item.getId())) {
            return;
        }
        pendingItems.add(item);
        scheduleFlush();
    }

    /**
     * Runs under the instance lock from add; items added within the HandlerHolder delay window
     * share one insert.
     */
    private void scheduleFlush() {
        if (!flushScheduled) {
            HandlerHolder.getHandler().postDelayed(flushTask, HandlerHolder.getTimeout());
            flushScheduled = true;
        }
    }

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            List<CacheItem> itemsCopy;
            // Copy and clear while holding the lock so add can keep buffering during the insert,
            // and reset the flag so the next add posts a fresh task.
            synchronized (DbCacheStore.this) {
                if (pendingItems.isEmpty()) {
                    flushScheduled = false;
                    return;
                }
                itemsCopy = new ArrayList<>(pendingItems);
                pendingItems.clear();
                flushScheduled = false;
            }
            // The provider write happens outside the lock, so add is not blocked; items added
            // meanwhile go to the next flush.
            insertAll(itemsCopy);
        }
    };

    public Context getContext() {
        return appContext;
    }

    public void insertAll(List<CacheItem> items) {
        ProviderUtils.insert(getContext(), getTableName(), items, cacheConfig);
    }

    /**
     * 统计某个表中有多少行数据
     */
    public int countRows() {
        // Reads the count from column 0 of the first row of a one-column projection. A null cursor
        // or any query exception leaves the count at 0, and a returned cursor is closed in every
        // case.
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = ProviderUtils.query(getContext(), getTableName(),
                    new String[]{decrypt_string.decrypt(new int[]{
                            38421, 118, 122, 96, 123, 97, 61, 36, 60
                    })}, null, null, null, null, null, cacheConfig);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            // a failed query counts as empty
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                // ignore
            }
        }
        return count;
    }

    /**
     * Delete specified records
     */
    protected void removeByKeys(List<String> keys) {
        // Only the unflushed buffer is touched, so items already handed to insertAll stay in the
        // table. Errors are logged under the config name rather than thrown.
        if (keys == null || keys.isEmpty()) {
            return;
        }
        try {
            Iterator<CacheItem> iterator = pendingItems.iterator();
            while (iterator.hasNext()) {
                CacheItem item = iterator.next();
                if (item != null) {
                    String id = item.getId();
                    if (!TextUtils.isEmpty(id) && keys.contains(id)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable e) {
            String info = getTableName() + decrypt_string.decrypt(new int[]{
                    5002, 238, 239, 230, 239, 254, 239, 199,
                    239, 231, 198, 227, 249, 254, 176, 170
            }) + e.getMessage();
            CacheLog.info(decrypt_string.decrypt(new int[]{
                    53331, 23, 17, 26, 61, 32, 54,
                    33, 39, 30, 54, 62, 1, 54, 35, 60
            }), info, cacheConfig.getName());
        }
    }
}
