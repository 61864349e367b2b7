package com.ss.android.socialbase.downloader.sqlutil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries and drops the eldest one beyond that: the least
 * recently used with access order (the default), else the first inserted.
 */
public class LruCache2<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruCache2(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, true);
    }

    public LruCache2(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
