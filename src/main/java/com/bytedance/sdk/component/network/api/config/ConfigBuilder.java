package com.bytedance.sdk.component.network.api.config;

import android.content.Context;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.network.api.EventLoggerConfig;
import com.bytedance.sdk.component.range.IntRange;

/**
 * Builds an event logger's configuration for ComponentRegistry.create.
 */
public class ConfigBuilder {
    private Context context;
    private String tag;
    private LogSettings config;
    private CacheConfig databaseProvider;
    private boolean debug;
    private IntRange concurrency;
    private IntRange batchConcurrency;
    private IntRange retryConcurrency;

    public ConfigBuilder setConcurrency(IntRange range) {
        this.concurrency = range;
        return this;
    }

    public ConfigBuilder setBatchConcurrency(IntRange range) {
        this.batchConcurrency = range;
        return this;
    }

    public ConfigBuilder setRetryConcurrency(IntRange range) {
        this.retryConcurrency = range;
        return this;
    }

    public ConfigBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The name the logger is registered under. */
    public ConfigBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ConfigBuilder setConfig(LogSettings config) {
        this.config = config;
        return this;
    }

    public ConfigBuilder setDatabaseProvider(CacheConfig databaseProvider) {
        this.databaseProvider = databaseProvider;
        return this;
    }

    /** The event log itself doesn't read this. */
    public ConfigBuilder setJsonParser(boolean jsonParser) {
        return this;
    }

    public EventLoggerConfig build() {
        return new EventLoggerConfig(context, tag, config, databaseProvider, debug, concurrency, batchConcurrency, retryConcurrency);
    }
}
