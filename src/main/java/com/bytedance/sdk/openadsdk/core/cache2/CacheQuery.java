package com.bytedance.sdk.openadsdk.core.cache2;

/**
 * Where a DiskCache keeps its entries: a list of entries per key, each with a tag and an
 * enabled flag. LocalCacheStore keeps them in shared preferences, SqlRecordStore in the SDK's
 * database through the multi-process provider.
 */
interface CacheQuery {
    /** Adds the entry under the key, first dropping one entry once the key holds the maximum. */
    void save(String key, DiskCache.CacheEntry entry, boolean enabled, long duration, DiskCache.CacheOptions options);

    /** The usable entry of the key picked by the options' order, or null. */
    DiskCache.CacheEntry get(String key, DiskCache.CacheOptions options);

    void remove(String key);

    /** Drops every entry of this cache. */
    void clear(DiskCache.CacheOptions options);

    /** Drops the expired entries of the key. */
    void evict(String key, DiskCache.CacheOptions options);

    /** Drops the key's entries with this tag. */
    void removeGroup(String key, String tag);

    /** Clears the flag of every entry of the key. */
    void disableAll(String key);

    /** Sets the flag of the key's entries with this tag. */
    void setGroupEnabled(String key, String tag, boolean enabled);

    boolean contains(String key, DiskCache.CacheOptions options);
}
