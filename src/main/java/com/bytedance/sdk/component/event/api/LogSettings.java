package com.bytedance.sdk.component.event.api;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * The app's side of an event logger: switches, executors, the body codec, the network details
 * and the callbacks on each request.
 */
public interface LogSettings {
    boolean isEnabled();

    /** 0: another process is reached through ActionProvider, 1: through ComponentProvider. */
    int getType();

    /** For type 1: whether this process does the work itself. */
    boolean isMainProcess();

    Executor getExecutor();

    Executor getPriorityExecutor();

    boolean isNetworkAvailable(Context context);

    /** Whether events are also held in the memory queues. */
    boolean isQueueEnabled(Context context);

    boolean isDebugEnabled();

    boolean isTraceEnabled();

    boolean isStatsEnabled();

    String getTag();

    String getSettingValue();

    NetworkInfo2 getNetworkInfo();

    Policy getPolicy();

    Config getConfig();

    String getHeaderValue();

    String encode(String content);

    String decode(String content);

    RequestBuilder createRequest();

    /** The app's stored item for this JSON. */
    CacheItem createItem(JSONObject json);

    /** Called before a stored tracking request is sent. */
    void prepare();

    void onRequestFinished(boolean success, int code, String message, String url, long time);

    void setLastRequestSuccess(boolean success);

    /** 0: placeholders in tracking URLs are filled in before sending. */
    int getUrlMode();

    /** Batch size and idle delay of the dispatch thread. */
    interface Policy {
        int getBatchSize();

        long getIdleDelay();
    }

    interface Config {
        String getLabel();
    }
}
