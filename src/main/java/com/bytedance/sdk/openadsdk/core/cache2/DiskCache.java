package com.bytedance.sdk.openadsdk.core.cache2;

/**
 * A named cache of ad entries, kept in the multi-process database when persistent, otherwise in
 * shared preferences. Each key holds up to the options' maximum count of entries; reads return
 * the usable entry picked by the options' order.
 */
public class DiskCache {
    private final CacheOptions options;
    private final CacheQuery store;

    public DiskCache(CacheOptions options) {
        this.options = options;
        this.store = options.isPersistent() ? new SqlRecordStore() : new LocalCacheStore();
    }

    public void save(String key, CacheEntry entry, boolean enabled, long duration) {
        store.save(key, entry, enabled, duration, options);
    }

    public CacheEntry get(String key) {
        return store.get(key, options);
    }

    public void remove(String key) {
        store.remove(key);
    }

    public void evict(String key) {
        store.evict(key, options);
    }

    public void disableAll(String key) {
        store.disableAll(key);
    }

    public boolean contains(String key) {
        return store.contains(key, options);
    }

    public void setGroupEnabled(String key, String tag, boolean enabled) {
        store.setGroupEnabled(key, tag, enabled);
    }

    public void removeGroup(String key, String tag) {
        store.removeGroup(key, tag);
    }

    public void clear() {
        store.clear(options);
    }

    /** One cached item: its content, when it was made and when it expires (ms), its tag. */
    public static class CacheEntry {
        public final String content;
        public final long createTime;
        public final long expireTime;
        public final String tag;
        /** Written beside the entry by the database store; not read back. */
        public String extra;

        public CacheEntry(String content, long createTime, long expireTime, String tag) {
            this.content = content;
            this.createTime = createTime;
            this.expireTime = expireTime;
            this.tag = tag;
        }
    }

    public static class CacheOptions {
        private String name;
        private boolean persistent;
        private TimeLimit timeLimit = TimeLimit.NONE;
        private SizeLimit sizeLimit = SizeLimit.LOOSE;
        private int maxCount;

        /** The cache's name; the database store keeps it with each row to tell caches apart. */
        public String getName() {
            return name;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public int getMaxCount() {
            return maxCount;
        }

        /** Which entry a read picks among the usable ones. */
        public TimeLimit sortType() {
            return timeLimit;
        }

        /** Strict caches also require the current entry format version. */
        public boolean useExtraFilter() {
            return sizeLimit == SizeLimit.STRICT;
        }

        /** Read order: the newest entry, the longest entry, or the first usable one. */
        public enum TimeLimit {
            TIMESTAMP, DURATION, NONE;

            /** 1: newest first, 2: longest first, anything else: first usable. */
            public static TimeLimit of(int value) {
                return value == 1 ? TIMESTAMP : value == 2 ? DURATION : NONE;
            }
        }

        public enum SizeLimit {
            STRICT, LOOSE;

            /** Level 1 checks the entry format version; other levels don't. */
            public static SizeLimit of(int level) {
                return level == 1 ? STRICT : LOOSE;
            }
        }

        public static class CacheOptionsBuilder {
            private final CacheOptions options = new CacheOptions();

            public CacheOptionsBuilder setName(String name) {
                options.name = name;
                return this;
            }

            public CacheOptionsBuilder setPersistent(boolean persistent) {
                options.persistent = persistent;
                return this;
            }

            public CacheOptionsBuilder setTimeLimit(TimeLimit timeLimit) {
                options.timeLimit = timeLimit;
                return this;
            }

            public CacheOptionsBuilder setSizeLimit(SizeLimit sizeLimit) {
                options.sizeLimit = sizeLimit;
                return this;
            }

            public CacheOptionsBuilder setMaxCount(int maxCount) {
                options.maxCount = maxCount;
                return this;
            }

            public CacheOptions build() {
                return options;
            }
        }
    }
}
