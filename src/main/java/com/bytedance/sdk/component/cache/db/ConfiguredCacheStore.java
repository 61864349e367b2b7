package com.bytedance.sdk.component.cache.db;

public abstract class ConfiguredCacheStore extends DbCacheStore {
}
