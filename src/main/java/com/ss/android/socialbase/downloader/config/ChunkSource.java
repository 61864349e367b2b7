/*
 * Describes one download source by URL, an optional name with a prefix parsed from it, and a
 * secondary flag. It also tracks the DownloadWorker listeners attached to it, an active flag, how
 * many times it was activated, and a running byte total. equals and hashCode both use one cached
 * key string built from url, name and secondary, so instances with those three values equal act as
 * the same entry in hash collections. Listener and activation methods synchronize on the instance,
 * while the byte total is an AtomicLong.
 */
package com.ss.android.socialbase.downloader.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class ChunkSource {

    final String url;
    final boolean secondary;
    final String name;
    final String path;

    private final List<DownloadWorker> listeners = new ArrayList<>();
    private final AtomicLong downloadedBytes = new AtomicLong();
    private boolean active;
    private int openCount;

    private int hashCache;
    private String cachedKey;

    /**
     * Leaves name and path null; the key then uses a fixed placeholder in place of the name.
     */
    public ChunkSource(String url, boolean secondary) {
        this.url = url;
        this.secondary = secondary;
        this.name = null;
        this.path = null;
    }

    public ChunkSource(String url, String name) {
        this.url = url;
        this.secondary = false;
        this.name = name;
        this.path = parsePath(name);
    }

    /**
     * Returns the text before the last occurrence of a separator string. It returns null for an
     * empty name, for a missing separator or for one at index 0; with the separator at index 5,
     * the first five characters are returned.
     */
    private String parsePath(String name) {
        if (!TextUtils.isEmpty(name)) {
            String split = decrypt_string.decrypt(new int[]{16327, 233});
            try {
                int i = name.lastIndexOf(split);
                if (i > 0 && i < name.length()) {
                    return name.substring(0, i);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public synchronized void addListener(DownloadWorker listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(DownloadWorker listener) {
        try {
            listeners.remove(listener);
        } catch (Throwable e) {
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    /**
     * openCount only grows; deactivate clears active but keeps the count, which toString reports.
     */
    public synchronized void activate() {
        openCount++;
        active = true;
    }

    public synchronized void deactivate() {
        active = false;
    }

    public synchronized boolean isActive() {
        return active;
    }

    /**
     * Adds without taking the instance monitor; the AtomicLong keeps concurrent additions from
     * being lost.
     */
    public void addBytes(long bytes) {
        downloadedBytes.addAndGet(bytes);
    }

    /**
     * Zero means not yet computed, so a key whose hash is 0 is rehashed on each call, with the
     * same result.
     */
    @Override
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = buildKey().hashCode();
        }
        return hashCache;
    }

    /**
     * Built once; url, name and secondary are final, so the cached key cannot go stale.
     */
    private String buildKey() {
        if (cachedKey == null) {
            cachedKey = url + decrypt_string.decrypt(new int[]{40057, 38}) + (name != null ? name : decrypt_string.decrypt(new int[]{34185})) + decrypt_string.decrypt(new int[]{40057, 38}) + secondary;
        }
        return cachedKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChunkSource)) {
            return false;
        }
        return buildKey().equals(((ChunkSource) obj).buildKey());
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{3611, 78, 105, 119, 73, 126, 120, 116, 105, 127, 96, 110, 105, 119, 38, 60}) + url + '\'' +
                decrypt_string.decrypt(new int[]{54355, 127, 115, 58, 35, 110, 116}) + name + '\'' +
                decrypt_string.decrypt(new int[]{13960, 164, 168, 225, 248, 206, 233, 229, 225, 228, 241, 181, 175}) + path + '\'' +
                decrypt_string.decrypt(new int[]{15189, 121, 117, 60, 38, 24, 52, 60, 59, 0, 39, 57, 104}) + secondary +
                decrypt_string.decrypt(new int[]{7759, 99, 111, 41, 46, 38, 35, 42, 43, 27, 38, 34, 42, 60, 114}) + openCount +
                decrypt_string.decrypt(new int[]{59438, 2, 14, 71, 93, 109, 91, 92, 92, 75, 64, 90, 104, 79, 71, 66, 75, 74, 19}) + active +
                '}';
    }
}
