package com.bytedance.sdk.component.network.api;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.event.api.CacheHandler;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;

import java.util.List;
import java.util.Map;

/**
 * An event logger as ComponentRegistry hands it out.
 */
public interface EventLogger {
    RequestContext getRequestContext();

    CacheHandler getCacheHandler();

    LogSettings getLogSettings();

    void setCacheConfig(CacheConfig cacheConfig);

    void setEnabled(boolean enabled);

    void load();

    void resume();

    void load(CacheItem item);

    void sendLogs(String appKey, List<String> urls, boolean flush, Map<String, String> headers);

    void sendReport(String appKey);

    void flush();
}
