package com.bytedance.sdk.component.log.event.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.RequestContext;

/**
 * Which of the six stores (and their memory queues) an event logger keeps: one per table its
 * cache config names. Also the number of rows a store reads at once.
 */
public final class CacheQuota {
    private CacheQuota() {
    }

    /** Category 1 events of type 0 (the select table). */
    public static boolean isPrimaryEnabled(RequestContext ctx) {
        CacheConfig c = config(ctx);
        return c != null && !TextUtils.isEmpty(c.getSelectTableName());
    }

    /** Type 3 / category 2 (the fallback table). */
    public static boolean isSecondaryEnabled(RequestContext ctx) {
        CacheConfig c = config(ctx);
        return c != null && !TextUtils.isEmpty(c.getFallbackTableName());
    }

    /** Type 0 / category 2 (the store table). */
    public static boolean isTertiaryEnabled(RequestContext ctx) {
        CacheConfig c = config(ctx);
        return c != null && !TextUtils.isEmpty(c.getStoreTableName());
    }

    /** Type 1 / category 2 (the record table). */
    public static boolean isQuaternaryEnabled(RequestContext ctx) {
        CacheConfig c = config(ctx);
        return c != null && !TextUtils.isEmpty(c.getRecordTableName());
    }

    /** Type 1 / category 3 (the secondary table). */
    public static boolean isQuinaryEnabled(RequestContext ctx) {
        CacheConfig c = config(ctx);
        return c != null && !TextUtils.isEmpty(c.getSecondaryTableName());
    }

    /** Type 2 / category 3 (the extra table). */
    public static boolean isSenaryEnabled(RequestContext ctx) {
        CacheConfig c = config(ctx);
        return c != null && !TextUtils.isEmpty(c.getExtraTableName());
    }

    /** How many rows a store reads for a batch of this size. */
    public static long remaining(int limit, Context context, RequestContext ctx) {
        return limit;
    }

    private static CacheConfig config(RequestContext ctx) {
        return ctx != null ? ctx.getCacheConfig() : null;
    }
}
