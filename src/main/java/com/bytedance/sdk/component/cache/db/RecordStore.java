/*
 * Reads and deletes cached event rows in a content-provider table whose name comes from the
 * settings' cache configuration, building a CacheItem for each row. queryEntries caps the row
 * count by the remaining quota, turns each row into an item and gathers the ids of rows whose data
 * is empty into the shared invalidKeys list. After the cursor closes, those invalid rows are
 * deleted, and for modes 1 and 2 rows older than seven days are trimmed. delete removes the rows
 * of given items by id. All deletes pass ids through buildInClause, which splits long id lists
 * into batches of at most 1000.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.log.event.config.CacheQuota;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.CacheStats;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.database.ProviderUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class RecordStore extends DbCacheStore {
    /**
     * Holds the range passed in, replaced by IntRange.defaultRange() when null; loadEntries passes
     * its getMax() as the type to queryEntries.
     */
    private IntRange config;
    /**
     * Ids of rows whose data was empty in the current query; it is cleared before each query and
     * again after reportInvalid has used it.
     */
    protected List<String> invalidKeys = new ArrayList<>();
    protected RequestContext settings;

    public RecordStore(Context context, IntRange range, RequestContext settings) {
        // The super call must come first, so the null fallback for the range is written inline
        // here and then applied again to the field below.
        super(context, settings,  range == null ? IntRange.defaultRange() : range);
        config = range;
        this.settings = settings;
        if (config == null) {
            config = IntRange.defaultRange();
        }
    }

    @Override
    public String getTableName() {
        // settings must not be null, because every query and delete gets the table name through
        // this call.
        return settings.getCacheConfig().getRecordTableName();
    }

    @Override
    public boolean accepts(CacheItem item) {
        // Whether an item belongs to this store is decided entirely by ReportUtils.isOneTwo.
        return ReportUtils.isOneTwo(item);
    }

    @Override
    public List<CacheItem> queryEntries(int type, String sortOrder, int mode) {
        // For example, a remaining quota of 250 becomes 100, a quota of 37 stays 37, and a quota
        // of 0 or below becomes 1.
        long limit = CacheQuota.remaining(type, getContext(), settings);
        // keep the row limit between 1 and 100
        if (limit > 0) {
            if (limit > 100) {
                limit = 100;
            }
        } else {
            limit = 1;
        }
        // The computed limit goes at the end of the caller's sortOrder, after a fixed decoded
        // fragment, and the combined string is passed as the query's sort argument.
        String sortOrderWithLimit = sortOrder + decrypt_string.decrypt(new int[]{17490, 114, 22, 23, 1, 17, 114, 62, 59, 63, 59, 38, 114}) + limit;
        List<CacheItem> arrayList = new ArrayList<>();
        // Clearing first keeps ids left from an earlier call from being reported and deleted
        // twice.
        invalidKeys.clear();
        // The three decoded names passed here are looked up again by the same strings on each row
        // below.
        Cursor query = ProviderUtils.query(getContext(), getTableName(), new String[]{decrypt_string.decrypt(new int[]{17769, 0, 13}), decrypt_string.decrypt(new int[]{48976, 38, 49, 60, 37, 53}), decrypt_string.decrypt(new int[]{34305, 100, 111, 98, 115, 120, 113, 117})}, null, null, null, null, sortOrderWithLimit, settings);
        if (query != null) {
            try {
                while (true) {
                    if (!query.moveToNext()) {
                        break;
                    }
                    // A row that throws, for example when its data is not valid JSON, is skipped
                    // and goes into neither list.
                    try {
                        String id = query.getString(query.getColumnIndex(decrypt_string.decrypt(new int[]{17769, 0, 13})));
                        String data = query.getString(query.getColumnIndex(decrypt_string.decrypt(new int[]{48976, 38, 49, 60, 37, 53})));
                        // Only when the third column holds 1 is the stored text passed through the
                        // log settings' decode before use.
                        if (query.getInt(query.getColumnIndex(decrypt_string.decrypt(new int[]{34305, 100, 111, 98, 115, 120, 113, 117}))) == 1) {
                            data = settings.getLogSettings().decode(data);
                        }
                        // Data that is empty after decoding marks the row as invalid, so it is
                        // deleted later instead of being returned.
                        if (TextUtils.isEmpty(data)) {
                            invalidKeys.add(id);
                        } else if (arrayList.size() > 100) {
                            break;
                        } else {
                            com.bytedance.sdk.component.log.core.model.item.CacheItem cacheItem = new com.bytedance.sdk.component.log.core.model.item.CacheItem(id, new JSONObject(data));
                            // Every item gets the type from getFallbackType and the flag from
                            // scheduleFlush, so a subclass can change both by overriding those
                            // methods.
                            cacheItem.setType(getFallbackType());
                            cacheItem.setFlag(scheduleFlush());
                            arrayList.add(cacheItem);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable t) {
                // If reading fails, the same cleanup as the normal path runs and its own errors
                // are swallowed, so the original throwable is the one rethrown.
                if (query != null) {
                    try {
                        query.close();
                        if (!invalidKeys.isEmpty()) {
                            reportInvalid(invalidKeys);
                            invalidKeys.clear();
                        }
                        // Only modes 1 and 2 trim old rows; any other mode just returns the items.
                        if (mode == 2 || mode == 1) {
                            deleteRecords(arrayList, 5, 604800000L);
                        }
                    } catch (Exception e) {
                    }
                }
                throw t;
            }
            // The cursor is closed before any deletes run on the same table, and exceptions from
            // the cleanup are ignored so the items read so far are still returned.
            if (query != null) {
                try {
                    query.close();
                    if (!invalidKeys.isEmpty()) {
                        reportInvalid(invalidKeys);
                        invalidKeys.clear();
                    }
                    if (mode == 2 || mode == 1) {
                        // 604800000 ms is seven days
                        deleteRecords(arrayList, 5, 604800000L);
                    }
                } catch (Exception e) {
                }
            }
            return arrayList;
        } else {
            // A null cursor yields an empty list without any cleanup or deletes.
            return arrayList;
        }
    }

    /**
     * Logs how many rows are invalid, deletes them by id through the provider, records the count
     * under invalidRecordsDeleted, and then passes the same keys to removeByKeys.
     */
    protected void reportInvalid(List<String> invalidKeys) {
        CacheLog.d(decrypt_string.decrypt(new int[]{40725, 69, 84, 81, 89, 65}), getTableName() + decrypt_string.decrypt(new int[]{7128, 248, 171, 172, 185, 172, 171, 248, 170, 189, 168, 183, 248, 188, 189, 180, 189, 172, 189, 226, 248}) + invalidKeys.size(), this.settings);
        ProviderUtils.deleteByUri(getContext(), decrypt_string.decrypt(new int[]{47914, 110, 111, 102, 111, 126, 111, 10, 108, 120, 101, 103, 10}) + getTableName() + decrypt_string.decrypt(new int[]{41888, 128, 247, 232, 229, 242, 229, 128}) + buildInClause(decrypt_string.decrypt(new int[]{55542, 159, 146}), invalidKeys, 1000, true), this.settings);
        CacheStats.record(CacheSource.StatType.invalidRecordsDeleted(), invalidKeys.size(), this.settings);
        removeByKeys(invalidKeys);
    }

    @Override
    public List<CacheItem> loadEntries(String sortOrder, int mode) {
        IntRange intRange = this.config;
        if (intRange == null) {
            return new ArrayList();
        }
        // The maximum of the configured range is used as the type for the quota lookup in
        // queryEntries.
        return queryEntries(intRange.getMax(), sortOrder, mode);
    }

    @Override
    public String delete(List<CacheItem> cacheItems) {
        if (cacheItems == null || cacheItems.size() == 0) {
            // A null or empty list returns a fixed decoded string without touching the table.
            return decrypt_string.decrypt(new int[]{5574, 170, 175, 181, 178, 230, 175, 181, 230, 163, 171, 182, 178, 191});
        }
        List<String> keys = new LinkedList<>();
        for (CacheItem item : cacheItems) {
            keys.add(item.getId());
            // Each item's event detail is reported before any row is deleted.
            ReportUtils.reportEventDetail(item, this.settings);
        }
        CacheLog.d(decrypt_string.decrypt(new int[]{22419, 195, 210, 215, 223, 199}), getTableName() + decrypt_string.decrypt(new int[]{44086, 22, 69, 66, 87, 66, 69, 22, 68, 83, 70, 89, 22, 82, 83, 90, 83, 66, 83, 12, 22}) + keys.size(), this.settings);
        // The provider's result string is returned to the caller after removeByKeys has also
        // dropped the same keys.
        String result = ProviderUtils.deleteByUri(getContext(), decrypt_string.decrypt(new int[]{34161, 53, 52, 61, 52, 37, 52, 81, 55, 35, 62, 60, 81}) + getTableName() + decrypt_string.decrypt(new int[]{23458, 130, 245, 234, 231, 240, 231, 130}) + buildInClause(decrypt_string.decrypt(new int[]{53232, 153, 148}), keys, 1000, true), this.settings);
        removeByKeys(keys);
        return result;
    }

    private void deleteOlderThan(int threshold, long ageMillis) {
        // Two selection arguments are bound: the cutoff time (now minus ageMillis) and the
        // threshold. With now at 1000000000000 and seven days, the cutoff is 999395200000.
        ProviderUtils.delete(getContext(), getTableName(), decrypt_string.decrypt(new int[]{35422, 57, 59, 48, 1, 42, 55, 51, 59, 126, 98, 97, 126, 17, 12, 126, 44, 59, 42, 44, 39, 126, 96, 97}), new String[]{(System.currentTimeMillis() - ageMillis) + decrypt_string.decrypt(new int[]{7099}), threshold + decrypt_string.decrypt(new int[]{7099})}, this.settings);
    }

    public void deleteRecords(List<CacheItem> items, int threshold, long ageMillis) {
        // A null or empty list does nothing, and any exception from reporting or deleting is
        // swallowed.
        if (items != null && items.size() != 0) {
            try {
                reportDeleted(items);
                deleteOlderThan(threshold, ageMillis);
            } catch (Exception e) {
            }
        }
    }

    private void reportDeleted(List<CacheItem> items) {
        List<String> ids = new LinkedList<>();
        for (CacheItem item : items) {
            ids.add(item.getId());
        }
        // Deletes the given ids through deleteByUri, using a decoded prefix, the table name and
        // the id condition from buildInClause.
        ProviderUtils.deleteByUri(getContext(), decrypt_string.decrypt(new int[]{17772, 57, 60, 40, 45, 56, 41, 76}) + getTableName() + decrypt_string.decrypt(new int[]{18077, 189, 206, 216, 201, 189}) + decrypt_string.decrypt(new int[]{36895, 109, 122, 107, 109, 102}) + decrypt_string.decrypt(new int[]{26753, 161, 188, 161}) + decrypt_string.decrypt(new int[]{36895, 109, 122, 107, 109, 102}) + decrypt_string.decrypt(new int[]{42156, 135, 157}) + decrypt_string.decrypt(new int[]{6000, 80, 39, 56, 53, 34, 53, 80}) + buildInClause(decrypt_string.decrypt(new int[]{10679, 222, 211}), ids, 1000,  true), this.settings);
    }

    public static String buildDiagnostics(String s) {
        // Returns s placed between fixed decoded text; nothing in the result depends on the table
        // or settings.
        return decrypt_string.decrypt(new int[]{63549, 126, 111, 120, 124, 105, 120, 29, 105, 124, 127, 113, 120, 29, 116, 123, 29, 115, 114, 105, 29, 120, 101, 116, 110, 105, 110, 29}) + s + decrypt_string.decrypt(new int[]{7330, 130, 138, 253, 203, 198, 130, 235, 236, 246, 231, 229, 231, 240, 130, 242, 240, 235, 239, 227, 240, 251, 130, 233, 231, 251, 130, 227, 247, 246, 237, 235, 236, 225, 240, 231, 239, 231, 236, 246, 142}) + decrypt_string.decrypt(new int[]{38118, 143, 130}) + decrypt_string.decrypt(new int[]{33951, 191, 203, 218, 199, 203, 191, 202, 209, 214, 206, 202, 218, 179}) + decrypt_string.decrypt(new int[]{30181, 147, 132, 137, 144, 128}) + decrypt_string.decrypt(new int[]{56273, 241, 133, 148, 137, 133, 241, 253}) + decrypt_string.decrypt(new int[]{48261, 226, 224, 235, 218, 241, 236, 232, 224}) + decrypt_string.decrypt(new int[]{4522, 138, 254, 239, 242, 254, 138, 134, 138}) + decrypt_string.decrypt(new int[]{7493, 55, 32, 49, 55, 60}) + decrypt_string.decrypt(new int[]{65218, 226, 139, 140, 150, 135, 133, 135, 144, 226, 166, 167, 164, 163, 183, 174, 182, 226, 242, 226, 238, 226}) + decrypt_string.decrypt(new int[]{32970, 175, 164, 169, 184, 179, 186, 190}) + decrypt_string.decrypt(new int[]{5092, 196, 173, 170, 176, 161, 163, 161, 182, 196, 128, 129, 130, 133, 145, 136, 144, 196, 212}) + decrypt_string.decrypt(new int[]{64878, 71});
    }

    public static String buildTraceMessage(String s) {
        // Like buildDiagnostics, this only wraps s between fixed decoded pieces.
        return decrypt_string.decrypt(new int[]{52610, 195, 206, 214, 199, 208, 162, 214, 195, 192, 206, 199, 162}) + s + decrypt_string.decrypt(new int[]{24139, 107, 10, 15, 15, 107, 8, 4, 7, 30, 6, 5, 107}) + decrypt_string.decrypt(new int[]{55634, 55, 60, 49, 32, 43, 34, 38}) + decrypt_string.decrypt(new int[]{13752, 152, 241, 246, 236, 253, 255, 253, 234, 152, 220, 221, 222, 217, 205, 212, 204, 152, 136});
    }

    // Builds the condition in batches of at most 1000 values each
    private static String buildInClause(String column, List<?> list, int batchSize, boolean inclusive) {
        String operator;
        String joiner;
        String joined;
        // The inclusive flag picks both the comparison operator and the word that joins batches,
        // so the two always change together.
        if (inclusive) {
            operator = decrypt_string.decrypt(new int[]{35342, 46, 71, 64, 46});
        } else {
            operator = decrypt_string.decrypt(new int[]{29178, 218, 180, 181, 174, 218, 179, 180, 218});
        }
        if (inclusive) {
            joiner = decrypt_string.decrypt(new int[]{44885, 117, 26, 7, 117});
        } else {
            joiner = decrypt_string.decrypt(new int[]{25198, 78, 47, 32, 42, 78});
        }
        // batchSize must be positive, because a zero here would make the modulo below throw.
        int min = Math.min(batchSize, 1000);
        int size = list.size();
        int batch = 0;
        // Ceiling division: 2500 ids with batches of 1000 give 3 batches, covering [0,1000),
        // [1000,2000) and [2000,2500).
        int batchCount = size % min == 0 ? size / min : (size / min) + 1;
        StringBuilder sb = new StringBuilder();
        while (batch < batchCount) {
            int start = batch * min;
            int end = Math.min(start + min, size);
            List<?> subList = list.subList(start, end);
            // If a batch joins to empty text, a fixed one-character placeholder is used inside the
            // brackets instead.
            if (TextUtils.isEmpty(TextUtils.join(decrypt_string.decrypt(new int[]{54440, 143, 132, 143}), subList))) {
                joined = decrypt_string.decrypt(new int[]{16523});
            } else {
                joined = TextUtils.join(decrypt_string.decrypt(new int[]{54440, 143, 132, 143}), subList);
            }
            // The joiner goes only between batches, never before the first one.
            if (batch != 0) {
                sb.append(joiner);
            }
            sb.append(column);
            sb.append(operator);
            sb.append(decrypt_string.decrypt(new int[]{24344, 48, 63}));
            sb.append(joined);
            sb.append(decrypt_string.decrypt(new int[]{15105, 38, 40}));
            batch++;
        }
        // An empty list gives zero batches, so the fallback returns the column, the operator and a
        // fixed decoded value.
        return TextUtils.isEmpty(sb.toString()) ? column + operator + decrypt_string.decrypt(new int[]{6273, 169, 166, 166, 168}) : sb.toString();
    }

    public byte scheduleFlush() {
        // Constant flag stamped on every item built in queryEntries.
        return 1;
    }

    public byte getFallbackType() {
        // Constant type stamped on every item built in queryEntries.
        return 2;
    }
}
