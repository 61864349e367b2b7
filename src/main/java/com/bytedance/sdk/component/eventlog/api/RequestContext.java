package com.bytedance.sdk.component.eventlog.api;

import android.content.Context;

import com.bytedance.sdk.component.dispatch.api.Uploader;
import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.range.IntRange;

/**
 * One event logger's configuration, registered under its name: the app's settings, the database,
 * the batch sizes of its stores and queues, and its process mode.
 */
public interface RequestContext {
    Context getContext();

    /** The key it is registered under in ComponentRegistry. */
    String getName();

    LogSettings getLogSettings();

    CacheConfig getCacheConfig();

    void setCacheConfig(CacheConfig cacheConfig);

    void setEnabled(boolean enabled);

    boolean isMultiProcess();

    boolean isDebug();

    /** Names the content provider path in multi-process mode. */
    String getMode();

    String getReportValue();

    /** An upload path of the app's own, used instead of the built-in sender when set. */
    Uploader getUploader();

    IntRange getDefaultRange();

    IntRange getPrimaryRange();

    IntRange getSecondaryRange();

    IntRange getQuinaryRange();

    IntRange getSenaryRange();
}
