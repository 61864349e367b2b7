/*
 * Keeps per-index hit counters stored in SharedPreferences, each counting the current day's key
 * plus the sum of earlier days' keys over bucketCount days. A counter is throttled so that a read
 * adds at most one hit per time window, and it reloads itself once its expiry time passes. The
 * singleton constructor reads the bucket count and the window from the statistics config, then
 * opens the preferences and builds the buckets; storage, key building and lookup are delegated to
 * gdtadv calls. Counter reads share a read lock, and only a reload takes the write lock.
 */
package com.qq.e.comm.plugin.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.TimeUtil;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import yaq.gdtadv;

/**
 * 计数存储
 */
public class CounterStore {
    /**
     * Volatile, so a fully built instance is visible across threads once it is published.
     */
    private static volatile CounterStore instance;
    private final int bucketCount;               // 桶数量（多少天）
    private long windowMillis;            // 时间窗口（毫秒）
    private volatile SharedPreferences.Editor editor;
    private Map<Integer, Counter> buckets;  // 计数桶
    private SharedPreferences prefs;

    private CounterStore() {
        PluginManager pluginManager = PluginManager.getInstance();
        ConfigCache statistics = pluginManager.getStatistics();

        // Defaults to 3, which gives today's key plus two earlier days.
        bucketCount = statistics.getInt(decrypt_string.decrypt(new int[]{17600, 178, 166, 178, 180, 183}), 3);

        if (bucketCount <= 0) {
            // With a non-positive count the store is left unbuilt: no buckets, no preferences, and
            // windowMillis stays 0.
            return;
        }

        buckets = new ConcurrentHashMap<>();

        Context context = pluginManager.getAppContext();
        // Must be assigned before initBuckets, because each Counter's load reads prefs through
        // CounterStore.this.
        prefs = openPrefs(context);
        initBuckets();

        // The config value is in seconds; the default of 1 gives a 1000 ms window.
        windowMillis = statistics.getInt(decrypt_string.decrypt(new int[]{26985, 27, 15, 27, 26, 29}), 1) * 1000L;

    }

    private long readTimestamp(String bucket) {
        return gdtadv.getJresult(340, 0, this, bucket);
    }

    private SharedPreferences openPrefs(Context context) {
        return (SharedPreferences) gdtadv.getobjresult(341, 0, this, context);
    }

    private Counter getBucket(int index) {
        return (Counter) gdtadv.getobjresult(342, 0, this, index);
    }

    private String buildKey(int index, long date) {
        return (String) gdtadv.getobjresult(343, 0, this, index, date);
    }

    private void commit() {
        gdtadv.getVresult(345, 0, this);
    }

    /**
     * Counter for one index: hitCount is the current day's count stored under key, storedCount is
     * the sum of the earlier days, and expireTime marks when load must run again.
     */
    private class Counter {
        private final int index;
        private final ReentrantReadWriteLock lock; // 桶级锁
        private final AtomicLong lastTime = new AtomicLong(0); //当前计数时间
        private final AtomicInteger hitCount = new AtomicInteger(0); //当前计数
        private final AtomicInteger storedCount = new AtomicInteger(0); //历史计数
        private String key;
        private long expireTime; //计数过期时间

        private Counter(int index) {
            this.index = index;
            // A fair lock, so a waiting reset writer is not held off indefinitely by a steady
            // stream of getTotal readers.
            this.lock = new ReentrantReadWriteLock(true);

            load();
        }

        private int getTotal() {
            int todayCount;
            Lock readLock = lock.readLock();
            try {
                readLock.lock();
                long originLastTime = lastTime.get();
                long currentTime = System.currentTimeMillis();
                // lastTime starts at 0, so the first call always counts; for example, with a 1000
                // ms window a second call 400 ms later adds nothing.
                if (currentTime - originLastTime > windowMillis) {
                    // Several readers can hold the read lock at once, so compare-and-set lets
                    // exactly one of them add the hit and save it.
                    if (lastTime.compareAndSet(originLastTime, currentTime)) {
                        todayCount = hitCount.incrementAndGet();
                        saveCount(key, todayCount);
                    } else {
                        todayCount = hitCount.get();
                    }
                } else {
                    todayCount = hitCount.get();
                }
                // Adds the earlier days' sum, so with counts of 5 today and 2 and 3 on the two
                // earlier days the result is 10.
                return todayCount + storedCount.get();
            } finally {
                readLock.unlock();
            }
        }

        private void load() {
            for (int i = 0; i < bucketCount; i++) {
                // Entry 0 is the current day; each later i steps one day further back.
                long date = TimeUtil.getDayStartMillis(-i);
                String bucketKey = buildKey(index, date);
                int count = CounterStore.this.prefs.getInt(bucketKey, 0);
                if (i == 0) {
                    key = bucketKey;
                    hitCount.set(count);
                } else {
                    // Accumulates rather than sets, which is why reset zeroes storedCount before
                    // calling load again.
                    storedCount.addAndGet(count);
                }
            }
            // The counter stays valid until the start of the next day, as computed by TimeUtil.
            expireTime = TimeUtil.getDayStartMillis(1);
        }

        /**
         * 到达过期时间后重置计数
         */
        private void reset() {
            // Checking before taking the lock spares the write lock on the common path where
            // nothing has expired.
            if (System.currentTimeMillis() >= expireTime) {
                Lock writeLock = lock.writeLock();
                try {
                    writeLock.lock();
                    // Checked again under the lock, because another thread may already have
                    // reloaded while this one waited.
                    if (System.currentTimeMillis() >= expireTime) {
                        // Resetting lastTime to 0 makes the first getTotal after a reload count
                        // immediately.
                        lastTime.set(0);
                        storedCount.set(0);
                        load();
                    }
                } finally {
                    writeLock.unlock();
                }
            }
        }
    }

    private void saveCount(String bucket, int count) {
        gdtadv.getVresult(347, 0, this, bucket, count);
    }

    private void initBuckets() {
        gdtadv.getVresult(349, 0, this);
    }

    public static CounterStore getInstance() {
        return (CounterStore) gdtadv.getobjresult(351, 1);
    }

    private boolean isWindowExpired() {
        return gdtadv.getZresult(352, 0, this);
    }

    Pair<Integer, Integer> getCounts(int index) {
        return (Pair) gdtadv.getobjresult(353, 0, this, index);
    }


}
