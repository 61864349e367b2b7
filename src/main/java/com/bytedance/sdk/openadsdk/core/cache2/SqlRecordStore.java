/*
 * Keeps cache entries as rows behind a content provider, sending every read, insert, update and
 * delete through ProviderClient with the context from AppContext. The class holds no state of its
 * own, so all shared state lives in the provider table, which each method names with a string from
 * decrypt_string.decrypt. save trims and then inserts rows, get and contains match rows against
 * the current time and the key, and the other methods delete rows or change one column by key,
 * group name or key-and-msg pair. Entries go in as DiskCache.CacheEntry objects and come back out
 * of get as new ones.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProviderClient;
import com.common.decrypt_string;

/**
 * Carries no fields, so one instance can serve any number of keys and CacheOptions. Every call
 * reaches the provider directly.
 */
public class SqlRecordStore implements CacheQuery {
    /**
     * Trims the key's rows to the count limit before inserting one new row that holds the entry's
     * fields, the options name, the flag and the given timestamp.
     */
    @Override
    public void save(String key, DiskCache.CacheEntry entry, boolean flag, long currentTimeMillis, DiskCache.CacheOptions options) {
        // A limit of zero or less skips both the trim and the insert, so nothing is stored for
        // such options.
        if (options.getMaxCount() <= 0) {
            return;
        }

        // Drop the first record once the limit for this key is reached
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{22532, 105, 97, 112, 101, 91, 103, 101, 103, 108, 97}), null, decrypt_string.decrypt(new int[]{5070, 188, 167, 186, 238, 243, 241}), new String[]{key}, null, null, decrypt_string.decrypt(new int[]{49562, 249, 232, 255, 251, 238, 255, 197, 238, 243, 247, 255, 186, 219, 201, 217}));
        // The table name and the cacheKeyColumn name are fetched once here and reused by the
        // delete and the insert below.
        String tableName = decrypt_string.decrypt(new int[]{6156, 97, 105, 120, 109, 83, 111, 109, 111, 100, 105});
        String logTag = decrypt_string.decrypt(new int[]{56949, 39, 16, 2, 20, 7, 17, 51, 0, 25, 25, 57, 26, 20, 17, 56, 20, 27, 20, 18, 16, 7, 88, 49, 55});
        String cacheKeyColumn = decrypt_string.decrypt(new int[]{55025, 132, 132, 152, 149});
        // A null cursor skips the trim but still lets the insert run.
        if (cursor != null) {
            // At most one row is removed per call. For example, with a limit of 3 and 3 rows for
            // the key, one is deleted and the insert brings the count back to 3. With 5 rows and a
            // limit of 3, the count goes from 5 to 4 and back to 5.
            if (options.getMaxCount() > 0 && cursor.getCount() >= options.getMaxCount()) {
                // The first row under the query's sort order is the one chosen, and its
                // cacheKeyColumn value together with the key selects the row for the delete.
                cursor.moveToFirst();
                String cacheKey = cursor.getString(cursor.getColumnIndex(cacheKeyColumn));
                LogUtils.log(logTag, decrypt_string.decrypt(new int[]{24627, 87, 81, 19, 19, 65, 86, 67, 95, 82, 80, 86, 9, 19}) + cacheKey);
                ProviderClient.delete(AppContext.getContext(), tableName, decrypt_string.decrypt(new int[]{42964, 166, 189, 160, 233, 235, 244, 149, 154, 144, 244, 161, 161, 189, 176, 233, 235}), new String[]{key, cacheKey});
            }
            // The cursor is closed whether or not a row was deleted, and before the insert opens a
            // new provider call.
            cursor.close();
        }

        // entry.tag is written under cacheKeyColumn, the same column that the trim step reads when
        // it picks a row to delete.
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{61875, 193, 218, 199}), key);
        contentValues.put(cacheKeyColumn, entry.tag);
        contentValues.put(decrypt_string.decrypt(new int[]{13001, 170, 187, 172, 168, 189, 172, 150, 189, 160, 164, 172}), entry.createTime);
        contentValues.put(decrypt_string.decrypt(new int[]{48472, 53, 61, 44, 57, 7, 60, 57, 44, 57}), entry.content);
        contentValues.put(decrypt_string.decrypt(new int[]{34472, 219, 201, 222, 205, 247, 222, 205, 218, 219, 193, 199, 198}), entry.extra);
        contentValues.put(decrypt_string.decrypt(new int[]{43463, 162, 191, 183, 174, 181, 162, 152, 179, 174, 170, 162}), entry.expireTime);
        // The options name goes into its own column, which lets clear remove all rows saved under
        // the same options name.
        contentValues.put(decrypt_string.decrypt(new int[]{50181, 118, 105, 106, 113, 90, 113, 124, 117, 96}), options.getName());
        // The flag is stored here as 1 or 0, while setGroupEnabled puts the Boolean itself.
        contentValues.put(decrypt_string.decrypt(new int[]{27984, 57, 35, 15, 37, 35, 57, 62, 55}), flag ? 1 : 0);
        // The stored time comes from the caller rather than the clock, so the caller controls what
        // the row records.
        contentValues.put(decrypt_string.decrypt(new int[]{15793, 193, 195, 216, 222, 195, 216, 197, 200}), currentTimeMillis);
        LogUtils.log(logTag, decrypt_string.decrypt(new int[]{631, 19, 21, 87, 4, 22, 1, 18, 87, 77, 87}) + entry.tag);
        // The insert runs after the trim, so a full key has room again before the new row arrives.
        ProviderClient.insert(AppContext.getContext(), tableName, contentValues);
    }

    /**
     * Looks up at most one live entry for the key. The sort type picks the row order, and the
     * extra-filter option decides how many values are bound.
     */
    @Override
    public DiskCache.CacheEntry get(String key, DiskCache.CacheOptions options) {
        Cursor query = null;
        // One clock reading is taken up front and bound as the first selection argument in all six
        // queries, so every branch filters against the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        switch (options.sortType()) {
            case TIMESTAMP: {
                // With the extra filter, a third argument with the fixed value 6466 is bound after
                // the time and the key. Without it, only those two are bound.
                if (options.useExtraFilter()) {
                    query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{62739, 126, 118, 103, 114, 76, 112, 114, 112, 123, 118}), null, decrypt_string.decrypt(new int[]{10658, 199, 218, 210, 203, 208, 199, 253, 214, 203, 207, 199, 130, 156, 157, 130, 227, 236, 230, 130, 208, 203, 214, 130, 159, 157, 130, 227, 236, 230, 130, 209, 195, 212, 199, 253, 212, 199, 208, 209, 203, 205, 204, 130, 159, 157, 130, 227, 236, 230, 130, 203, 209, 253, 215, 209, 203, 204, 197, 130, 159, 130, 146}), new String[]{String.valueOf(currentTimeMillis), key, String.valueOf(6466)}, null, null, decrypt_string.decrypt(new int[]{55006, 189, 172, 187, 191, 170, 187, 129, 170, 183, 179, 187, 254, 154, 155, 141, 157}));
                } else {
                    query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{26445, 32, 40, 57, 44, 18, 46, 44, 46, 37, 40}), null, decrypt_string.decrypt(new int[]{60049, 244, 233, 225, 248, 227, 244, 206, 229, 248, 252, 244, 177, 175, 174, 177, 208, 223, 213, 177, 227, 248, 229, 177, 172, 174, 177, 208, 223, 213, 177, 248, 226, 206, 228, 226, 248, 255, 246, 177, 172, 177, 161}), new String[]{String.valueOf(currentTimeMillis), key}, null, null, decrypt_string.decrypt(new int[]{53497, 154, 139, 156, 152, 141, 156, 166, 141, 144, 148, 156, 217, 189, 188, 170, 186}));
                }
                break;
            }
            case DURATION: {
                if (options.useExtraFilter()) {
                    query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{50673, 156, 148, 133, 144, 174, 146, 144, 146, 153, 148}), null, decrypt_string.decrypt(new int[]{14346, 111, 114, 122, 99, 120, 111, 85, 126, 99, 103, 111, 42, 52, 53, 42, 75, 68, 78, 42, 120, 99, 126, 42, 55, 53, 42, 75, 68, 78, 42, 121, 107, 124, 111, 85, 124, 111, 120, 121, 99, 101, 100, 42, 55, 53, 42, 75, 68, 78, 42, 99, 121, 85, 127, 121, 99, 100, 109, 42, 55, 42, 58}), new String[]{String.valueOf(currentTimeMillis), key, String.valueOf(6466)}, null, null, decrypt_string.decrypt(new int[]{36627, 99, 97, 122, 124, 97, 122, 103, 106, 51, 87, 86, 64, 80}));
                } else {
                    query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{30131, 222, 214, 199, 210, 236, 208, 210, 208, 219, 214}), null, decrypt_string.decrypt(new int[]{37028, 193, 220, 212, 205, 214, 193, 251, 208, 205, 201, 193, 132, 154, 155, 132, 229, 234, 224, 132, 214, 205, 208, 132, 153, 155, 132, 229, 234, 224, 132, 205, 215, 251, 209, 215, 205, 202, 195, 132, 153, 132, 148}), new String[]{String.valueOf(currentTimeMillis), key}, null, null, decrypt_string.decrypt(new int[]{59792, 224, 226, 249, 255, 226, 249, 228, 233, 176, 212, 213, 195, 211}));
                }
                break;
            }
            // Any sort type other than TIMESTAMP or DURATION passes a null sort order, so which
            // row comes first is left to the provider.
            default: {
                if (options.useExtraFilter()) {
                    query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{16721, 60, 52, 37, 48, 14, 50, 48, 50, 57, 52}), null, decrypt_string.decrypt(new int[]{5413, 64, 93, 85, 76, 87, 64, 122, 81, 76, 72, 64, 5, 27, 26, 5, 100, 107, 97, 5, 87, 76, 81, 5, 24, 26, 5, 100, 107, 97, 5, 86, 68, 83, 64, 122, 83, 64, 87, 86, 76, 74, 75, 5, 24, 26, 5, 100, 107, 97, 5, 76, 86, 122, 80, 86, 76, 75, 66, 5, 24, 5, 21}), new String[]{String.valueOf(currentTimeMillis), key, String.valueOf(6466)}, null, null, null);
                } else {
                    query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{40117, 216, 208, 193, 212, 234, 214, 212, 214, 221, 208}), null, decrypt_string.decrypt(new int[]{35165, 56, 37, 45, 52, 47, 56, 2, 41, 52, 48, 56, 125, 99, 98, 125, 28, 19, 25, 125, 47, 52, 41, 125, 96, 98, 125, 28, 19, 25, 125, 52, 46, 2, 40, 46, 52, 51, 58, 125, 96, 125, 109}), new String[]{String.valueOf(currentTimeMillis), key}, null, null, null);
                }
                break;
            }
        }

        // A null cursor falls through to return null, which callers cannot tell apart from a miss.
        if (query != null) {
            if (query.getCount() > 0) {
                // Only the first row is read, so when several rows match, the sort order of the
                // chosen branch decides which entry is returned.
                query.moveToFirst();
                String content = query.getString(query.getColumnIndex(decrypt_string.decrypt(new int[]{11084, 33, 41, 56, 45, 19, 40, 45, 56, 45})));
                long createTime = query.getLong(query.getColumnIndex(decrypt_string.decrypt(new int[]{37212, 63, 46, 57, 61, 40, 57, 3, 40, 53, 49, 57})));
                long expireTime = query.getLong(query.getColumnIndex(decrypt_string.decrypt(new int[]{64820, 81, 76, 68, 93, 70, 81, 107, 64, 93, 89, 81})));
                String tag = query.getString(query.getColumnIndex(decrypt_string.decrypt(new int[]{34817, 116, 116, 104, 101})));
                // The cursor is closed before the log call and the return, once all four values
                // have been copied out.
                query.close();
                String message = decrypt_string.decrypt(new int[]{57663, 91, 93, 31, 88, 90, 75, 5, 31}) + tag;
                String logTag = decrypt_string.decrypt(new int[]{62556, 14, 57, 43, 61, 46, 56, 26, 41, 48, 48, 16, 51, 61, 56, 17, 61, 50, 61, 59, 57, 46, 113, 24, 30});
                LogUtils.log(logTag, message);

                // The entry is rebuilt from four columns only, so extra, the group name, the flag
                // and the stored time are not carried back.
                return new DiskCache.CacheEntry(content, createTime, expireTime, tag);
            } else {
                query.close();
            }
        }
        // Reached both on an empty result and on a null cursor, and the empty-result cursor has
        // already been closed by this point.
        return null;
    }

    /**
     * Deletes rows by key alone, binding one argument, with no time or extra filter.
     */
    @Override
    public void remove(String key) {
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{33763, 142, 134, 151, 130, 188, 128, 130, 128, 139, 134}), decrypt_string.decrypt(new int[]{28469, 71, 92, 65, 21, 8, 10}), new String[]{key});
    }

    /**
     * Deletes every row whose group-name column matches options.getName(), which is the value save
     * writes for that column.
     */
    @Override
    public void clear(DiskCache.CacheOptions options) {
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{4001, 204, 196, 213, 192, 254, 194, 192, 194, 201, 196}), decrypt_string.decrypt(new int[]{60650, 153, 134, 133, 158, 181, 158, 147, 154, 143, 202, 215, 213}), new String[]{options.getName()});
    }

    /**
     * Deletes the key's rows using a clock reading taken at call time, in the same way get filters
     * rows.
     */
    @Override
    public void evict(String key, DiskCache.CacheOptions options) {
        // The argument order here is key first, then time, unlike get and contains, which bind the
        // time before the key.
        long currentTimeMillis = System.currentTimeMillis();
        // The extra-filter branch adds the value 6466 between the key and the time, so the
        // provider receives three arguments instead of two.
        if (options.useExtraFilter()) {
            ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{12325, 72, 64, 81, 68, 122, 70, 68, 70, 77, 64}), decrypt_string.decrypt(new int[]{620, 30, 5, 24, 76, 81, 83, 76, 45, 34, 40, 76, 68, 31, 13, 26, 9, 51, 26, 9, 30, 31, 5, 3, 2, 77, 81, 83, 76, 35, 62, 76, 9, 20, 28, 5, 30, 9, 51, 24, 5, 1, 9, 76, 80, 83, 69}), new String[]{key, String.valueOf(6466), String.valueOf(currentTimeMillis)});
        } else {
            ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{12325, 72, 64, 81, 68, 122, 70, 68, 70, 77, 64}), decrypt_string.decrypt(new int[]{62537, 59, 32, 61, 105, 116, 118, 105, 8, 7, 13, 105, 44, 49, 57, 32, 59, 44, 22, 61, 32, 36, 44, 105, 117, 118}), new String[]{key, String.valueOf(currentTimeMillis)});
        }
    }

    /**
     * Logs msg, then deletes the rows that match both the key and msg as the two bound arguments.
     */
    @Override
    public void removeGroup(String key, String msg) {
        LogUtils.log(decrypt_string.decrypt(new int[]{47958, 4, 51, 33, 55, 36, 50, 16, 35, 58, 58, 26, 57, 55, 50, 27, 55, 56, 55, 49, 51, 36, 123, 18, 20}), decrypt_string.decrypt(new int[]{23042, 102, 96, 34, 112, 103, 111, 109, 116, 103, 34, 56, 34}) + msg);
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{56011, 166, 174, 191, 170, 148, 168, 170, 168, 163, 174}), decrypt_string.decrypt(new int[]{21882, 8, 19, 14, 90, 71, 69, 90, 59, 52, 62, 90, 15, 15, 19, 30, 90, 71, 69}), new String[]{key, msg});
    }

    /**
     * Writes 0 into the flag column of every row for the key, then logs how many rows the provider
     * reports as updated.
     */
    @Override
    public void disableAll(String key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{60320, 201, 211, 255, 213, 211, 201, 206, 199}), Integer.valueOf(0));
        // The update count returned by the provider is used only in the log message below.
        int update = ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{62262, 91, 83, 66, 87, 105, 85, 87, 85, 94, 83}), contentValues, decrypt_string.decrypt(new int[]{55288, 138, 145, 140, 216, 197, 199}), new String[]{key});
        LogUtils.log(decrypt_string.decrypt(new int[]{32865, 51, 4, 22, 0, 19, 5, 39, 20, 13, 13, 45, 14, 0, 5, 44, 0, 15, 0, 6, 4, 19, 76, 37, 35}), decrypt_string.decrypt(new int[]{19569, 21, 19, 81, 3, 20, 18, 30, 7, 20, 3, 8, 81, 18, 30, 4, 31, 5, 75}) + update);
    }

    /**
     * Sets the flag column only on rows that match both the key and msg, leaving the key's other
     * rows unchanged.
     */
    @Override
    public void setGroupEnabled(String key, String msg, boolean flag) {
        ContentValues contentValues = new ContentValues();
        // The Boolean is put directly, unlike save, which stores the flag as 1 or 0.
        contentValues.put(decrypt_string.decrypt(new int[]{64065, 40, 50, 30, 52, 50, 40, 47, 38}), flag);
        String message = decrypt_string.decrypt(new int[]{25595, 159, 153, 219, 136, 143, 154, 143, 142, 136, 219, 193, 219}) + flag + decrypt_string.decrypt(new int[]{48850, 254, 242, 167, 167, 187, 182, 242, 232, 242}) + msg;
        LogUtils.log(decrypt_string.decrypt(new int[]{52415, 237, 218, 200, 222, 205, 219, 249, 202, 211, 211, 243, 208, 222, 219, 242, 222, 209, 222, 216, 218, 205, 146, 251, 253}), message);
        // The log is written before the update, so it appears even if no row matches.
        ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{25324, 129, 137, 152, 141, 179, 143, 141, 143, 132, 137}), contentValues, decrypt_string.decrypt(new int[]{28199, 85, 78, 83, 7, 26, 24, 7, 102, 105, 99, 7, 82, 82, 78, 67, 7, 26, 24}), new String[]{key, msg});
    }

    /**
     * Reports whether any row matches the key, with the same bound arguments as get and no sort
     * order.
     */
    @Override
    public boolean contains(String key, DiskCache.CacheOptions options) {
        // Same selections as get's default branch, so a key that get finds under that branch is
        // also reported here.
        Cursor query = null;
        long currentTimeMillis = System.currentTimeMillis();
        if (options.useExtraFilter()) {
            query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{5655, 122, 114, 99, 118, 72, 116, 118, 116, 127, 114}), null, decrypt_string.decrypt(new int[]{33065, 76, 81, 89, 64, 91, 76, 118, 93, 64, 68, 76, 9, 23, 22, 9, 104, 103, 109, 9, 91, 64, 93, 9, 20, 22, 9, 104, 103, 109, 9, 90, 72, 95, 76, 118, 95, 76, 91, 90, 64, 70, 71, 9, 20, 22, 9, 104, 103, 109, 9, 64, 90, 118, 92, 90, 64, 71, 78, 9, 20, 9, 25}), new String[]{String.valueOf(currentTimeMillis), key, String.valueOf(6466)}, null, null, null);
        } else {
            query = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{31455, 178, 186, 171, 190, 128, 188, 190, 188, 183, 186}), null, decrypt_string.decrypt(new int[]{44126, 59, 38, 46, 55, 44, 59, 1, 42, 55, 51, 59, 126, 96, 97, 126, 31, 16, 26, 126, 44, 55, 42, 126, 99, 97, 126, 31, 16, 26, 126, 55, 45, 1, 43, 45, 55, 48, 57, 126, 99, 126, 110}), new String[]{String.valueOf(currentTimeMillis), key}, null, null, null);
        }
        // Stays false when the provider returns no cursor, so a failed query reads as absent.
        boolean existed = false;
        if (query != null) {
            // Only the row count is checked, and the cursor is closed right after without any row
            // being read.
            existed = query.getCount() > 0 ? true : false;
            query.close();
        }
        return existed;
    }
}
