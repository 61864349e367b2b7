package com.bytedance.sdk.component.eventlog.api;

import com.bytedance.sdk.component.log.core.model.item.PayloadSource;

import org.json.JSONObject;

/**
 * One event of the event log: its id, JSON payload and the bytes that route it (type and
 * category pick the store and the memory queue, priority the executor). Ordered by priority,
 * higher first, in the dispatch queue.
 */
public interface CacheItem extends Comparable<CacheItem> {
    String getId();

    void setUrl(String url);

    JSONObject getJson();

    void setJson(JSONObject json);

    PayloadSource getSource();

    String toJsonString();

    byte getType();

    void setFlag(byte flag);

    byte getCategory();

    void setType(byte type);

    byte getSubType();

    byte getPriority();

    void setPriority(byte priority);

    int getEventType();

    void setEventType(int eventType);

    String getEventId();

    void setHash(String hash);

    void setVersion(int version);

    void setSize(long size);

    long getStartTime();

    void setStartTime(long time);

    long getLastTime();

    void setLastTime(long time);
}
