/*
 * Configures a RecordStore for a secondary table. It fixes the fallback type at 3 and the flush
 * schedule at 1, takes the table name from the spec's cache config, and admits only items that
 * ReportUtils.isOneThree approves. Two static helpers build strings around a given name from
 * decoded fragments.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.common.decrypt_string;

public class DbCacheSecondary extends RecordStore {

    /**
     * Hands all three arguments straight to RecordStore. Unlike DbCacheStore2, nothing here
     * replaces a null cacheConfig with a default range.
     */
    public DbCacheSecondary(Context context, IntRange cacheConfig, RequestContext moduleSpec) {
        super(context, cacheConfig, moduleSpec);
    }

    @Override
    public byte getFallbackType() {
        // A constant that ignores instance state, so every instance reports the same fallback
        // type.
        return 3;
    }

    @Override
    public String getTableName() {
        // The secondary table. With no null check, a spec without a
        // cache config throws NullPointerException here.
        return this.settings.getCacheConfig().getSecondaryTableName();
    }

    @Override
    public byte scheduleFlush() {
        // A constant schedule value. DbCacheStore2 returns 2 from its own scheduleFlush, so the
        // two stores can be told apart by this value.
        return 1;
    }

    @Override
    public boolean accepts(CacheItem unit) {
        // The admission rule is entirely ReportUtils.isOneThree, and this store adds no check of
        // its own. An item is accepted only when that predicate returns true.
        return ReportUtils.isOneThree(unit);
    }

    public static String composeRecordMain(String name) {
        // Concatenates decoded fragments in a fixed order, with name placed after the first
        // fragment. Java string concatenation turns a null name into the text null rather than
        // throwing.
        return decrypt_string.decrypt(new int[]{7023, 44, 61, 42, 46, 59, 42, 79, 59, 46, 45, 35, 42, 79, 38, 41, 79,
                33, 32, 59, 79, 42, 55, 38, 60, 59, 60, 79}) + name + decrypt_string.decrypt(new int[]{54281, 41, 33, 86,
                96, 109, 41, 64, 71, 93, 76, 78, 76, 91, 41, 89, 91, 64, 68, 72, 91, 80, 41, 66, 76, 80, 41, 72, 92, 93,
                70, 64, 71, 74, 91, 76, 68, 76, 71, 93, 37}) + decrypt_string.decrypt(new int[]{38421, 124, 113})
                + decrypt_string.decrypt(new int[]{13166, 78, 58, 43, 54, 58, 78, 59, 32, 39, 63, 59, 43, 66})
                + decrypt_string.decrypt(new int[]{41791, 73, 94, 83, 74, 90})
                + decrypt_string.decrypt(new int[]{11482, 250, 142, 159, 130, 142, 250, 246})
                + decrypt_string.decrypt(new int[]{48574, 217, 219, 208, 225, 202, 215, 211, 219})
                + decrypt_string.decrypt(new int[]{55901, 125, 9, 24, 5, 9, 125, 113, 125})
                + decrypt_string.decrypt(new int[]{54726, 180, 163, 178, 180, 191})
                + decrypt_string.decrypt(new int[]{35204, 164, 205, 202, 208, 193, 195, 193, 214, 164, 224, 225, 226,
                229, 241, 232, 240, 164, 180, 164, 168, 164})
                + decrypt_string.decrypt(new int[]{48199, 34, 41, 36, 53, 62, 55, 51})
                + decrypt_string.decrypt(new int[]{37271, 183, 222, 217, 195, 210, 208, 210, 197, 183, 243, 242, 241,
                246, 226, 251, 227, 183, 167}) + decrypt_string.decrypt(new int[]{58849, 200});
    }

    public static String composeRecordExtra(String name) {
        // Same pattern as composeRecordMain but shorter: one leading fragment, then name, then
        // three more fragments in order.
        return decrypt_string.decrypt(new int[]{
                51409, 144, 157, 133, 148, 131, 241, 133, 144, 147, 157,
                148, 241
        }) + name + decrypt_string.decrypt(new int[]{
                25438, 126, 31, 26, 26, 126, 29, 17, 18, 11, 19, 16, 126
        }) + decrypt_string.decrypt(new int[]{
                46421, 48, 59, 54, 39, 44, 37, 33
        }) + decrypt_string.decrypt(new int[]{
                45159, 71, 46, 41, 51, 34, 32, 34, 53, 71, 3, 2, 1, 6,
                18, 11, 19, 71, 87
        });
    }
}
