/*
 * Keeps a concurrent in-memory map from a page key to its cached URL list, with lifetimes partly
 * taken from plugin statistics settings. saveEntry builds and stores entries under a lock, and
 * getUrls reads them back and reports every lookup through CacheReporter. On a read, getUrls turns
 * status-3 entries into status 2 with a configured lifetime. It drops or refreshes entries past
 * 80% of their lifetime, depending on the network monitor's strategy. Two settings are read lazily
 * and kept in volatile fields, and the first getUrls call is marked so its report scenario
 * differs.
 */
package com.qq.e.comm.plugin.cache2;

public class PageCache {
    /**
     * The tag is taken from NetworkMonitor's simple name, so this class logs under that tag.
     */
    private static final java.lang.String TAG = com.qq.e.comm.plugin.cache2.NetworkMonitor.class.getSimpleName();
    private static final com.qq.e.comm.plugin.cache2.PageCache instance = new com.qq.e.comm.plugin.cache2.PageCache();

    private final java.util.Map<java.lang.String, com.qq.e.comm.plugin.cache2.CacheEntry> entries = new java.util.concurrent.ConcurrentHashMap<>();

    private final java.util.concurrent.atomic.AtomicBoolean initialized = new java.util.concurrent.atomic.AtomicBoolean(false);

    private final java.util.concurrent.atomic.AtomicBoolean refreshing = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Stays true until the first getUrls call claims it with compareAndSet, so only one lookup
     * counts as the first, even when calls run concurrently.
     */
    private final java.util.concurrent.atomic.AtomicBoolean firstCheck = new java.util.concurrent.atomic.AtomicBoolean(true);

    /**
     * -1 means not read yet; getUrls loads it once from statistics, with a default of 5 seconds.
     */
    private volatile int maxAgeSeconds = -1;

    /**
     * -1 means not read yet; isCacheEnabled loads it once, and the default of 0 means disabled.
     */
    private volatile int enabledFlag = -1;

    private PageCache() {
    }

    public static com.qq.e.comm.plugin.cache2.PageCache getInstance() {
        return instance;
    }

    private boolean isCacheEnabled() {
        if (enabledFlag < 0) {
            enabledFlag = com.qq.e.comm.plugin.loader.PluginManager.getInstance().getStatistics().getInt(com.common.decrypt_string.decrypt(new int[]{9833, 25, 27, 1, 10, 13, 27}), 0);
        }
        return enabledFlag > 0;
    }

    private void reportStatus(java.lang.String url) {
        com.qq.e.comm.plugin.cache3.ReportParams params = new com.qq.e.comm.plugin.cache3.ReportParams();
        params.put(com.common.decrypt_string.decrypt(new int[]{45816, 156, 153, 140, 153}), url);
        com.qq.e.comm.plugin.cache3.StatReporter.report(9130079, null, 1, null, params);
    }

    private void reportException(java.lang.Exception e) {
        com.qq.e.comm.plugin.cache3.ReportParams params = new com.qq.e.comm.plugin.cache3.ReportParams();
        java.lang.String errorDetail = android.util.Log.getStackTraceString(e);
        params.put(com.common.decrypt_string.decrypt(new int[]{54516, 144, 149, 128, 149}), errorDetail);
        com.qq.e.comm.plugin.cache3.StatReporter.report(9130079, null, 2, null, params);
    }

    private boolean isExpired(java.lang.String url) {
        com.qq.e.comm.plugin.cache2.CacheEntry entry = entries.get(url);
        if (entry != null) {
            long elapsed = (java.lang.System.currentTimeMillis() - entry.timestamp);
            // Counts an entry as expired once 80% of its lifetime has passed. For example, maxAge
            // 5 gives a threshold of 4000 ms. A key with no entry is never expired.
            return ((double) elapsed) > (((double) (entry.maxAge * 1000L)) * 0.8);
        }
        return false;
    }

    private boolean isStale(java.lang.String url) {
        // The grace period in seconds is read again on every call, unlike the cached settings. A
        // default of 0 turns the check off.
        long extendedAge = (com.qq.e.comm.plugin.loader.PluginManager.getInstance().getStatistics().getInt(com.common.decrypt_string.decrypt(new int[]{37743, 10, 12, 11, 29, 27}), 0) * 1000L);
        if (extendedAge > 0) {
            com.qq.e.comm.plugin.cache2.CacheEntry entry = entries.get(url);
            if (entry != null) {
                // Time past the full lifetime; for example, maxAge 5 saved 20 s ago gives 15000
                // ms, which is stale when the grace period is 10 s (15000 > 10000).
                long elapsed = ((java.lang.System.currentTimeMillis() - entry.timestamp) - (entry.maxAge * 1000L));
                return elapsed > extendedAge;
            }
        }
        return false;
    }

    // Body runs inside the protected VM
    private void notifyEntryChanged(com.qq.e.comm.plugin.cache2.CacheEntry removed, com.qq.e.comm.plugin.cache2.CacheEntry added) {
        yaq.gdtadv.getVresult(284, 0, this, removed, added);
    }

    /**
     * Returns a copy of the cached URL strings for key, or null when nothing is cached. It may
     * remove the entry as a side effect, so the next lookup misses.
     */
    java.util.List<java.lang.String> getUrls(java.lang.String key) {
        java.util.List<java.lang.String> urls = null;
        com.qq.e.comm.plugin.cache2.CacheEntry entry = entries.get(key);
        boolean firstLookup = firstCheck.compareAndSet(true, false);
        // The scenario is the monitor level plus 10 times sample. Sample is 2 on a first lookup
        // with network, 1 on a first lookup without it, and 0 afterwards. For example, level 3 on
        // the first lookup while online gives 23.
        int sample = (firstLookup && com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().isNetworkAvailable()) ? 2 : (firstLookup ? 1 : 0);
        int scenario = (com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().getLevel() + (sample * 10));
        com.qq.ads.comm.plugin.util.Logger2.logMessage(TAG, com.common.decrypt_string.decrypt(new int[]{63397, 209, 215, 196, 198, 206, 133, 192, 203, 208, 200, 133, 198, 202, 193, 192, 133, 204, 214, 133}) + scenario);
        if (entry != null) {
            // The entry is changed in place and keeps its old timestamp, so the shorter lifetime
            // counts from the original save.
            if (entry.status == 3 && com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().getStrategy() <= 1 && com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().isFeatureEnabled()) {
                entry.status = 2;
                if (maxAgeSeconds < 0) {
                    maxAgeSeconds = com.qq.e.comm.plugin.loader.PluginManager.getInstance().getStatistics().getInt(com.common.decrypt_string.decrypt(new int[]{55062, 112, 101, 114, 117, 126, 98}), 5);
                }
                entry.maxAge = maxAgeSeconds;
            }
            // The URLs are copied before any removal below, so this call still returns them even
            // if the entry is dropped.
            urls = new java.util.ArrayList<>(entry.getUrlStrings());
            boolean stalePage = isExpired(key);
            if (stalePage) {
                com.qq.ads.comm.plugin.util.Logger2.logMessage(TAG, com.common.decrypt_string.decrypt(new int[]{47135, 123, 113, 108, 63, 118, 108, 63, 122, 103, 111, 118, 109, 122, 123, 51, 63, 119, 112, 108, 107, 37, 63}) + key + com.common.decrypt_string.decrypt(new int[]{24488, 132, 136, 221, 216, 204, 201, 220, 205, 252, 193, 197, 205, 146, 136}) + entry.timestamp + com.common.decrypt_string.decrypt(new int[]{53349, 73, 69, 17, 17, 9, 95, 69}) + entry.maxAge);
                // Above strategy 1, the entry is removed only once it is past the grace period as
                // well. Otherwise, with the feature on, an expired entry is dropped at once and a
                // refresh is triggered.
                if (com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().getStrategy() > 1) {
                    com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().applyStrategy(false);
                    if (isStale(key)) {
                        com.qq.ads.comm.plugin.util.Logger2.logMessage(TAG, com.common.decrypt_string.decrypt(new int[]{3303, 130, 159, 151, 142, 149, 130, 131, 199, 147, 136, 136, 199, 139, 136, 137, 128, 203, 199, 143, 136, 148, 147, 221, 199}) + key + com.common.decrypt_string.decrypt(new int[]{24488, 132, 136, 221, 216, 204, 201, 220, 205, 252, 193, 197, 205, 146, 136}) + entry.timestamp + com.common.decrypt_string.decrypt(new int[]{53349, 73, 69, 17, 17, 9, 95, 69}) + entry.maxAge);
                        entries.remove(key);
                    }
                } else if (com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().isFeatureEnabled()) {
                    entries.remove(key);
                    com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().refresh();
                }
            }
            // Every hit is reported with its expiry flag; misses go to reportFailure instead.
            com.qq.e.comm.plugin.cache2.CacheReporter.reportResult(scenario, stalePage, key);
        } else {
            com.qq.e.comm.plugin.cache2.CacheReporter.reportFailure(scenario, key);
        }
        return urls;
    }

    /**
     * Ignores an empty key and a null or empty URL list. A status-2 save never replaces an
     * existing status-1 entry. The check runs once without the lock as a fast path and again under
     * the lock, so a status-1 entry stored in between is not overwritten.
     */
    public void saveEntry(java.lang.String key, java.util.List<java.lang.String> urls, long maxAge, int status) {
        if (android.text.TextUtils.isEmpty(key) || urls == null || urls.isEmpty()) {
            return;
        }
        com.qq.e.comm.plugin.cache2.CacheEntry oldEntry = entries.get(key);
        if (oldEntry == null || oldEntry.status != 1 || status != 2) {
            synchronized (this) {
                oldEntry = entries.get(key);
                if (oldEntry != null && oldEntry.status == 1 && status == 2) {
                    com.qq.ads.comm.plugin.util.Logger2.logMessage(TAG, com.common.decrypt_string.decrypt(new int[]{10616, 22, 23, 88, 22, 29, 29, 28, 88, 12, 23, 88, 13, 8, 28, 25, 12, 29, 88, 27, 25, 27, 16, 29, 66, 88}) + oldEntry);
                    return;
                }
                com.qq.ads.comm.plugin.util.Logger2.logMessage(TAG, com.common.decrypt_string.decrypt(new int[]{14966, 3, 6, 18, 23, 2, 19, 86, 21, 23, 21, 30, 19, 90, 86, 30, 25, 5, 2, 76, 86}) + key + com.common.decrypt_string.decrypt(new int[]{11247, 195, 207, 134, 159, 163, 134, 156, 155, 213, 207}) + urls + com.common.decrypt_string.decrypt(new int[]{12419, 175, 163, 247, 247, 239, 185, 163}) + maxAge + com.common.decrypt_string.decrypt(new int[]{41094, 245, 170, 166, 224, 244, 233, 235, 188, 166}) + (status == 1 ? com.common.decrypt_string.decrypt(new int[]{23206, 206, 210, 210, 214, 194, 200, 213}) : com.common.decrypt_string.decrypt(new int[]{27610, 169, 163, 169, 174, 191, 183, 190, 180, 169})));
                // Each save makes a new entry with the current time, so saving a key again
                // restarts its lifetime.
                com.qq.e.comm.plugin.cache2.CacheEntry entry = new com.qq.e.comm.plugin.cache2.CacheEntry();
                entry.url = key;
                entry.maxAge = maxAge;
                entry.timestamp = java.lang.System.currentTimeMillis();
                java.util.concurrent.CopyOnWriteArrayList<com.qq.ads.comm.plugin.util.UrlItem> urlItems = new java.util.concurrent.CopyOnWriteArrayList<>();
                for (java.lang.String item : urls) {
                    urlItems.add(new com.qq.ads.comm.plugin.util.UrlItem(item));
                }
                entry.urls = urlItems;
                entry.status = status;
                entries.put(key, entry);
                // Receives the previous entry, which is null when the key was new, together with
                // the one just stored.
                notifyEntryChanged(oldEntry, entry);
            }
        } else {
            com.qq.ads.comm.plugin.util.Logger2.logMessage(TAG, com.common.decrypt_string.decrypt(new int[]{62715, 149, 148, 219, 149, 158, 158, 159, 219, 143, 148, 219, 142, 139, 159, 154, 143, 158, 219, 152, 154, 152, 147, 158, 193, 219}) + oldEntry);
        }
    }

    public void clear() {
        yaq.gdtadv.getVresult(285, 0, this);
    }

    public void setForceRefresh(boolean force) {
        yaq.gdtadv.getVresult(286, 0, this, force);
    }
}
