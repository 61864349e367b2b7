/*
 * Fans cached event records out to up to six database-backed stores and reads them back through
 * those stores in a fixed priority order. The constructor uses the CacheQuota flags on the
 * RequestContext to decide which stores exist, and adds them to the handlers list in order. Writes
 * go to every store. Removal, query and batch polling stop at the first store that gives a usable
 * answer.
 */
package com.bytedance.sdk.component.event.dispatch;

import android.content.Context;

import com.bytedance.sdk.component.cache.db.DbCacheExtra;
import com.bytedance.sdk.component.cache.db.DbCacheSecondary;
import com.bytedance.sdk.component.cache.db.DbCacheStore;
import com.bytedance.sdk.component.cache.db.DbCacheStore2;
import com.bytedance.sdk.component.cache.db.DbCacheTertiary;
import com.bytedance.sdk.component.cache.db.DefaultCacheStore;
import com.bytedance.sdk.component.cache.db.RecordStore;
import com.bytedance.sdk.component.log.event.config.CacheQuota;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.CacheStats;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 责任链模式
 * 将不同的载容器按照不同的次序进行连接起来进行处理
 */
public class HandlerChain implements EventStore {
    //将不同的容器放入集合按照一定的规则进行转移和处理
    private List<DbCacheStore> handlers = new ArrayList<>();
    private RequestContext config;
    /**
     * Each range and store below is assigned only when its CacheQuota flag is on and stays null
     * otherwise; the other methods go through the handlers list, not these fields.
     */
    private IntRange primaryRange;
    private DefaultCacheStore defaultStore;
    private IntRange secondaryRange;
    private DbCacheTertiary tertiaryStore;
    private IntRange tertiaryRange;
    private DbCacheStore2 secondDbStore;
    private IntRange quaternaryRange;
    private RecordStore recordStore;
    private IntRange quinaryRange;
    private DbCacheSecondary secondaryStore;
    private IntRange senaryRange;
    private DbCacheExtra extraStore;

    /**
     * The order of these blocks is the priority order for every read path: a store added earlier
     * is asked first, so moving a block changes which store answers removeRequests, queryEvents
     * and pollBatch.
     */
    public HandlerChain(RequestContext config) {
        this.config = config;
        Context context = config.getContext();

        if (CacheQuota.isPrimaryEnabled(config)) {
            primaryRange = this.config.getPrimaryRange();
            defaultStore = new DefaultCacheStore(context, primaryRange, this.config);
            handlers.add(defaultStore);
        }
        if (CacheQuota.isSecondaryEnabled(config)) {
            // A missing secondary range falls back to the default range, the same range the next
            // two stores use.
            if (this.config.getSecondaryRange() != null) {
                secondaryRange = this.config.getSecondaryRange();
            } else {
                secondaryRange = this.config.getDefaultRange();
            }
            tertiaryStore = new DbCacheTertiary(context, secondaryRange, this.config);
            handlers.add(tertiaryStore);
        }
        if (CacheQuota.isTertiaryEnabled(config)) {
            tertiaryRange = this.config.getDefaultRange();
            secondDbStore = new DbCacheStore2(context, tertiaryRange, this.config);
            handlers.add(secondDbStore);
        }
        if (CacheQuota.isQuaternaryEnabled(config)) {
            quaternaryRange = this.config.getDefaultRange();
            recordStore = new RecordStore(context, quaternaryRange, this.config);
            handlers.add(recordStore);
        }
        if (CacheQuota.isQuinaryEnabled(config)) {
            quinaryRange = this.config.getQuinaryRange();
            secondaryStore = new DbCacheSecondary(context, quinaryRange, this.config);
            handlers.add(secondaryStore);
        }
        if (CacheQuota.isSenaryEnabled(config)) {
            senaryRange = this.config.getSenaryRange();
            extraStore = new DbCacheExtra(context, senaryRange, this.config);
            handlers.add(extraStore);
        }
    }

    @Override
    public void dispatchEvent(CacheItem entry, int type) {
        if (entry == null) {
            return;
        }

        try {
            // The start time is stamped once before the loop, so every store receives the same
            // entry object with the same timestamp.
            entry.setStartTime(System.currentTimeMillis());
            // A throw from any store ends the loop: with three stores where the second throws,
            // only the first holds the entry, and the insert-failure stat rises by one.
            for (DbCacheStore handler : handlers) {
                handler.add(entry);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CacheStats.record(CacheSource.StatType.insertFailure(), 1, config);
        }
    }

    /**
     * Asks each store in list order to handle the batch and stops at the first successful result;
     * if none succeeds the last store's result is returned, and with no store enabled the result
     * is null.
     */
    @Override
    public CacheResult removeRequests(int type, List<CacheItem> events) {
        CacheLog.d(decrypt_string.decrypt(new int[]{3874, 70, 64, 97, 67, 65, 74, 71, 2, 74, 67, 76, 70, 78, 71, 112, 71, 81, 87, 78, 86, 2, 81, 86, 67, 80, 86}), config);
        CacheResult result = null;
        for (DbCacheStore handler : handlers) {
            result = handler.toResult(type, events);
            if (result.isSuccess()) {
                break;
            }
        }

        CacheLog.d(decrypt_string.decrypt(new int[]{17640, 140, 138, 171, 137, 139, 128, 141, 200, 128, 137, 134, 140, 132, 141, 186, 141, 155, 157, 132, 156, 200, 141, 134, 140})
                , config);
        return result;
    }

    /**
     * Returns the first non-empty overflow list in list order, or null when every store gives null
     * or an empty list or no store is enabled.
     */
    public List<CacheItem> queryEvents(CacheItem query, int type, int limit) {
        for (DbCacheStore handler : handlers) {
            List<CacheItem> queryResult = handler.loadOverflow(limit, type, query);
            if (queryResult != null && queryResult.size() != 0) {
                return queryResult;
            }
        }

        return null;
    }

    /**
     * Same first-non-empty rule as queryEvents, with a fixed string passed as the last argument to
     * each store's pollBatch.
     */
    @Override
    public List<CacheItem> pollBatch(int limitCount, CacheItem query, List<String> encryptedFields) {
        for (DbCacheStore handler : handlers) {
            List<CacheItem> cacheItems = handler.pollBatch(limitCount, query, encryptedFields, decrypt_string.decrypt(new int[]{40416, 132, 130}));
            if (cacheItems != null && cacheItems.size() != 0) {
                return cacheItems;
            }
        }

        return null;
    }

    /**
     * True as soon as any store reports full for the mode, data type and item; false when none
     * does or none is enabled.
     */
    @Override
    public boolean recordResult(int cacheMode, boolean isEncrypted, String dataType, CacheItem cacheItem) {
        for (DbCacheStore handler : handlers) {
            if (handler.isFull(cacheMode, dataType, cacheItem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for every input, so callers must treat a null list as no result.
     */
    @Override
    public List<CacheItem> findEvents(int cacheType, CacheItem cacheItem, String dataType) {
        return null;
    }
}
