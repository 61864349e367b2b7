/*
 * Binds the event store to the table name given by the request's cache configuration and accepts
 * only items that ReportUtils.isZeroOne approves. composeLong and composeShort build strings
 * around a table name from decoded fragments, and the two byte overrides hand fixed values to the
 * superclass.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.common.decrypt_string;

public class DefaultCacheStore extends DbCacheStore2 {

    /**
     * Passes context, quota range and spec on in that order.
     */
    public DefaultCacheStore(Context context, IntRange quotaChecker, RequestContext spec) {
        super(context, quotaChecker, spec);
    }

    @Override
    public String getTableName() {
        // With no cache configuration on spec there is no table name, and null is returned.
        CacheConfig config = spec.getCacheConfig();
        if (config != null) {
            return config.getSelectTableName();
        }
        return null;
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportUtils.isZeroOne(item);
    }

    /**
     * Inserts name after the first decoded fragment and appends twelve more fragments in a fixed
     * order, so the result varies only with name.
     */
    public static String composeLong(String name) {
        return decrypt_string.decrypt(new int[]{
                15730, 49, 32, 55, 51, 38, 55, 82, 38, 51, 48, 62, 55, 82, 59, 52, 82, 60, 61, 38, 82, 55, 42, 59, 33, 38, 33, 82
        }) + name + decrypt_string.decrypt(new int[]{
                44438, 182, 190, 201, 255, 242, 182, 223, 216, 194, 211, 209, 211, 196, 182, 198, 196, 223, 219, 215, 196, 207, 182, 221, 211, 207, 182, 215, 195, 194, 217, 223, 216, 213, 196, 211, 219, 211, 216, 194, 186
        }) + decrypt_string.decrypt(new int[]{
                44203, 194, 207
        }) + decrypt_string.decrypt(new int[]{
                4270, 142, 250, 235, 246, 250, 142, 251, 224, 231, 255, 251, 235, 130
        }) + decrypt_string.decrypt(new int[]{
                39866, 204, 219, 214, 207, 223
        }) + decrypt_string.decrypt(new int[]{
                24243, 147, 231, 246, 235, 231, 147, 159
        }) + decrypt_string.decrypt(new int[]{
                5764, 227, 225, 234, 219, 240, 237, 233, 225
        }) + decrypt_string.decrypt(new int[]{
                6112, 192, 180, 165, 184, 180, 192, 204, 192
        }) + decrypt_string.decrypt(new int[]{
                60853, 199, 208, 193, 199, 204
        }) + decrypt_string.decrypt(new int[]{
                45032, 200, 161, 166, 188, 173, 175, 173, 186, 200, 140, 141, 142, 137, 157, 132, 156, 200, 216, 200, 196, 200
        }) + decrypt_string.decrypt(new int[]{
                41344, 229, 238, 227, 242, 249, 240, 244
        }) + decrypt_string.decrypt(new int[]{
                18513, 113, 24, 31, 5, 20, 22, 20, 3, 113, 53, 52, 55, 48, 36, 61, 37, 113, 97
        }) + decrypt_string.decrypt(new int[]{
                26201, 112
        });
    }

    /**
     * Same pattern as composeLong, with name after the first fragment and three fragments after
     * it.
     */
    public static String composeShort(String name) {
        return decrypt_string.decrypt(new int[]{
                35466, 203, 198, 222, 207, 216, 170, 222, 203, 200, 198, 207, 170
        }) + name + decrypt_string.decrypt(new int[]{
                36512, 128, 225, 228, 228, 128, 227, 239, 236, 245, 237, 238, 128
        }) + decrypt_string.decrypt(new int[]{
                15779, 198, 205, 192, 209, 218, 211, 215
        }) + decrypt_string.decrypt(new int[]{
                47058, 242, 155, 156, 134, 151, 149, 151, 128, 242, 182, 183, 180, 179, 167, 190, 166, 242, 226
        });
    }


    @Override
    public byte scheduleFlush() {
        return 1;
    }

    /**
     * Both byte overrides return constants, 1 for scheduleFlush and 0 for the record type,
     * whatever spec or quota hold.
     */
    @Override
    public byte getRecordType() {
        return 0;
    }
}
