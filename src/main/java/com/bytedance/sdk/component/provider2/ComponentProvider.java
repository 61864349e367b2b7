package com.bytedance.sdk.component.provider2;

import com.bytedance.sdk.component.event.api.CacheHandler;
import com.bytedance.sdk.component.event.retry.CacheOperations;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;

import java.util.List;

/**
 * Type 1 loggers (whose settings say whether this is the main process) outside their main
 * process: no channel to the main process is configured, so the work is done here, on the
 * logger's own local handler, as the main process would.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static void triggerRefresh(RequestContext config) {
        CacheHandler handler = handler(config);
        if (handler != null) {
            handler.load();
        }
    }

    public static void triggerLoad(RequestContext config) {
        CacheHandler handler = handler(config);
        if (handler != null) {
            handler.resume();
        }
    }

    public static void reportResult(CacheItem item, RequestContext config) {
        CacheHandler handler = handler(config);
        if (handler != null) {
            handler.load(item);
        }
    }

    public static void reportBatch(String appKey, List<String> urls, boolean flush, RequestContext config) {
        CacheOperations.get(config).reportEvents(appKey, urls, flush, null);
    }

    public static void reportMessage(String appKey, RequestContext config) {
        CacheOperations.get(config).reportStored(appKey);
    }

    private static CacheHandler handler(RequestContext config) {
        return config != null ? ComponentRegistry.getManager(config.getName()).getCacheHandler() : null;
    }
}
