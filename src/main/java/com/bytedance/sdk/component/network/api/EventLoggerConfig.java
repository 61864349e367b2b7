package com.bytedance.sdk.component.network.api;

import android.content.Context;

import com.bytedance.sdk.component.dispatch.api.Uploader;
import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;

/**
 * An event logger's configuration as ConfigBuilder makes it.
 */
public class EventLoggerConfig implements RequestContext {
    private final Context context;
    private final String name;
    private final LogSettings logSettings;
    private volatile CacheConfig cacheConfig;
    private final boolean debug;
    private final IntRange concurrency;
    private final IntRange batchConcurrency;
    private final IntRange retryConcurrency;
    private volatile boolean enabled = true;

    public EventLoggerConfig(Context context, String name, LogSettings logSettings, CacheConfig cacheConfig, boolean debug,
             IntRange concurrency, IntRange batchConcurrency, IntRange retryConcurrency) {
        this.context = context;
        this.name = name;
        this.logSettings = logSettings;
        this.cacheConfig = cacheConfig;
        this.debug = debug;
        this.concurrency = concurrency;
        this.batchConcurrency = batchConcurrency;
        this.retryConcurrency = retryConcurrency;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LogSettings getLogSettings() {
        return logSettings;
    }

    @Override
    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The builder has no multi-process setting: every call runs in this process. */
    @Override
    public boolean isMultiProcess() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public String getMode() {
        return name;
    }

    @Override
    public String getReportValue() {
        return name;
    }

    /** No uploader of the app's own: batches go through the built-in sender. */
    @Override
    public Uploader getUploader() {
        return null;
    }

    /** Normal events: sent once the concurrency minimum is queued. */
    @Override
    public IntRange getDefaultRange() {
        return concurrency;
    }

    /** Priority events: sent from one on. */
    @Override
    public IntRange getPrimaryRange() {
        return batchConcurrency;
    }

    @Override
    public IntRange getSecondaryRange() {
        return null;
    }

    @Override
    public IntRange getQuinaryRange() {
        return retryConcurrency;
    }

    @Override
    public IntRange getSenaryRange() {
        return retryConcurrency;
    }

    @Override
    public String toString() {
        return "BaseTask{" + name + "}";
    }
}
