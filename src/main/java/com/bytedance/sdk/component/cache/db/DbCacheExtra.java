package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;

/**
 * The store of type 2 / category 3 events, in the config's extra table.
 */
public class DbCacheExtra extends DbCacheStore2 {
    public DbCacheExtra(Context context, IntRange range, RequestContext spec) {
        super(context, range, spec);
    }

    @Override
    public String getTableName() {
        CacheConfig config = spec.getCacheConfig();
        return config != null ? config.getExtraTableName() : null;
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportUtils.isTwoThree(item);
    }

    @Override
    public byte getRecordType() {
        return 2;
    }

    @Override
    public byte scheduleFlush() {
        return 3;
    }
}
