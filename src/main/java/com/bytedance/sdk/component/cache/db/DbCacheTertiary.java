package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;

/**
 * The store of type 3 / category 2 events, in the config's fallback table.
 */
public class DbCacheTertiary extends DbCacheStore2 {
    public DbCacheTertiary(Context context, IntRange range, RequestContext spec) {
        super(context, range, spec);
    }

    @Override
    public String getTableName() {
        CacheConfig config = spec.getCacheConfig();
        return config != null ? config.getFallbackTableName() : null;
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportUtils.isThreeTwo(item);
    }

    @Override
    public byte getRecordType() {
        return 3;
    }

    @Override
    public byte scheduleFlush() {
        return 2;
    }
}
