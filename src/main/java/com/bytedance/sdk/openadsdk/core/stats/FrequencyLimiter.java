/*
 * A sliding-window rate limiter. Subclasses supply the maximum count and the window length.
 * checkRateLimit stores each allowed call's key and time in a FIFO queue, and reports blocked when
 * the queue is full and its oldest entry is still inside the window. When a call is blocked, a
 * main-looper Handler clears the flag after the remaining time. blocked and blockDuration are
 * static, so all instances and subclasses share them, while each instance has its own queue.
 */
package com.bytedance.sdk.openadsdk.core.stats;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public abstract class FrequencyLimiter {

    private static volatile boolean blocked;
    private static volatile long blockDuration;

    private final Queue<Record> records = new LinkedList<>();
    private Handler handler;

    protected FrequencyLimiter() {
    }

    private synchronized boolean checkAndRecord(String key) {
        final long now = System.currentTimeMillis();
        final int maxCount = getMaxCount();
        final long window = getWindowMillis();
        // Example with maxCount 3, window 1000 and entries at 0, 200 and 500: a call at 800 has
        // diff 800, is blocked for 200 ms and is not recorded; a call at 1100 drops the entry at 0
        // and appends itself. An empty queue always records, even if maxCount is 0 or less.
        if (records.size() > 0 && records.size() >= maxCount) {
            Record top = records.peek();
            // Math.abs makes a clock that moved backwards still count as inside the window.
            long timeDiff = Math.abs(now - top.timestamp);
            if (timeDiff <= window) {
                setBlockDuration(window - timeDiff);
                return true;
            } else {
                // Only the oldest entry is replaced, so a full queue keeps the same size.
                records.poll();
                records.offer(new Record(now, key));
            }
        } else {
            records.offer(new Record(now, key));
        }
        return false;
    }

    public synchronized boolean checkRateLimit(String key) {
        boolean needBlocked = checkAndRecord(key);
        if (needBlocked) {
            setBlocked(true);
            scheduleUnblock(blockDuration);
        } else {
            // An allowed call clears the shared flag at once, even while an earlier unblock is
            // still pending.
            setBlocked(false);
        }
        return blocked;
    }

    /**
     * The Handler is created on first use, and each blocked call posts one more runnable; earlier
     * ones are never removed.
     */
    private void scheduleUnblock(long duration) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setBlocked(false);
            }
        }, duration);
    }

    private synchronized void setBlocked(boolean block) {
        blocked = block;
    }

    public boolean isBlocked() {
        return blocked;
    }

    private synchronized void setBlockDuration(long time) {
        blockDuration = time;
    }

    /**
     * Ties are resolved by HashMap iteration order, and an empty queue returns the default string.
     */
    public String mostFrequentKey() {
        synchronized (this) {
            HashMap<String, Integer> map = new HashMap<>();
            for (Record record : records) {
                if (map.containsKey(record.key)) {
                    int value = map.get(record.key) + 1;
                    map.put(record.key, value);
                } else {
                    map.put(record.key, 1);
                }
            }
            Iterator<String> iterator = map.keySet().iterator();
            String most = decrypt_string.decrypt(new int[]{51692});
            // Starting at Integer.MIN_VALUE makes sure the first key counted is taken as the
            // current maximum.
            int maxIndex = Integer.MIN_VALUE;
            while (iterator.hasNext()) {
                String key = iterator.next();
                int value = map.get(key);
                if (maxIndex < value) {
                    maxIndex = value;
                    most = key;
                }
            }
            return most;
        }
    }

    protected abstract int getMaxCount();

    protected abstract long getWindowMillis();

    private static class Record {
        private final long timestamp;
        private final String key;

        private Record(long timestamp, String key) {
            this.timestamp = timestamp;
            this.key = key;
        }
    }
}
