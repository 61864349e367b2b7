package com.bytedance.sdk.component.cache.db;

public interface CacheStore {
}
