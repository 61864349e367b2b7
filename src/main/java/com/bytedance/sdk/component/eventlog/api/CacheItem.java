package com.bytedance.sdk.component.eventlog.api;

public interface CacheItem {
}
