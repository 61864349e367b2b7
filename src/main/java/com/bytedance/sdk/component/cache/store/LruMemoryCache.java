/*
 * Size-bounded in-memory cache whose values sit behind soft references, so the garbage collector
 * can drop them under memory pressure. Entries live in an access-ordered LinkedHashMap, and
 * trimToSize evicts from its head, the least recently used entry, until the running size fits the
 * limit. Every put and every created miss ends with a trim; subclasses can override sizeOf, create
 * and entryRemoved, and create and entryRemoved run outside the lock. Each entry records the size
 * it was counted with, so a cleared reference can still be subtracted.
 */
package com.bytedance.sdk.component.cache.store;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LruMemoryCache<K, V> {
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int maxSize;
    private int missCount;
    /**
     * Access order (third constructor argument true) moves an entry to the tail on each get or
     * put.
     */
    private final LinkedHashMap<K, SoftReference<V>> map;
    private int putCount;
    /**
     * Sum of the sizes recorded in each SizedReference of the stored entries.
     */
    private int size;

    public LruMemoryCache(int maxSize) {
        // maxSize must be positive; zero or less throws.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{9439, 178, 190, 167, 140, 182, 165, 186, 255, 227, 226, 255, 239}));
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    public final V get(K key) {
        V mapValue;
        V createdValue;
        V previous;
        // A null key throws NullPointerException before any lookup.
        Objects.requireNonNull(key, decrypt_string.decrypt(new int[]{55546, 145, 159, 131, 218, 199, 199, 218, 148, 143, 150, 150}));
        synchronized (this) {
            SoftReference<V> mapValueRef = this.map.get(key);
            if (mapValueRef != null) {
                mapValue = mapValueRef.get();
                if (mapValue != null) {
                    this.hitCount++;
                    return mapValue;
                }
                // The soft reference was cleared by the garbage collector.
                this.map.remove(key);
                this.size -= ((SizedReference<V>) mapValueRef).size;
            } else {
                mapValue = null;
            }
            // A collected value is handled as a miss after its entry and recorded size are
            // dropped, keeping size in step with the map.
            this.missCount++;
        }
        // create runs without the lock, so another thread may put the same key meanwhile; the
        // default create returns null, making a miss return null.
        createdValue = create(key);
        if (createdValue == null) {
            return null;
        }
        synchronized (this) {
            this.createCount++;
            int createdSize = safeSizeOf(key, createdValue);
            // The new value is put first; if that displaced a live value, the displaced one is put
            // back below and the created value is discarded.
            SoftReference<V> previousRef = this.map.put(key, new SizedReference<>(createdValue, createdSize));
            if (previousRef != null) {
                previous = previousRef.get();
            } else {
                previous = null;
            }
            if (previous != null) {
                // Another value was put while creating; keep that one.
                this.map.put(key, previousRef);
            } else {
                this.size += createdSize;
            }
        }
        if (previous != null) {
            // The created value is reported as removed with the existing one as its replacement;
            // no trim follows since the size didn't grow.
            entryRemoved(false, key, createdValue, previous);
            return previous;
        }
        trimToSize(this.maxSize);
        return createdValue;
    }

    public final V put(K key, V value) {
        // Null keys and values are rejected, so a stored value is never null.
        if (key == null || value == null) {
            throw new NullPointerException(decrypt_string.decrypt(new int[]{5068, 167, 169, 181, 236, 241, 241, 236, 162, 185, 160, 160, 236, 176, 176, 236, 186, 173, 160, 185, 169, 236, 241, 241, 236, 162, 185, 160, 160}));
        }
        V previous2 = null;
        synchronized (this) {
            this.putCount++;
            // The new size is added first. The old entry's size, as counted at its put, is then
            // subtracted, even if its reference was already cleared.
            int valueSize = safeSizeOf(key, value);
            this.size += valueSize;
            SoftReference<V> previousRef = this.map.put(key, new SizedReference<>(value, valueSize));
            if (previousRef != null) {
                previous2 = previousRef.get();
                this.size -= ((SizedReference<V>) previousRef).size;
            }
        }
        if (previous2 != null) {
            // The listener runs outside the lock, and only when the replaced value was still
            // reachable.
            entryRemoved(false, key, previous2, value);
        }
        // Example with the default sizeOf of 1 and maxSize 3: put A, B, C, get A, then put D makes
        // size 4 and trims B, the least recently used.
        trimToSize(this.maxSize);
        return previous2;
    }

    public void trimToSize(int maxSize) {
        // Each pass evicts at most one entry under the lock, then calls entryRemoved unlocked, so
        // the callback may use the cache.
        while (true) {
            V value;
            K key;
            synchronized (this) {
                if (this.size < 0 || (this.map.isEmpty() && this.size != 0)) {
                    // Size bookkeeping is inconsistent; reset the cache.
                    Log.e(decrypt_string.decrypt(new int[]{64067, 15, 49, 54, 0, 34, 32, 43, 38}), decrypt_string.decrypt(new int[]{14501, 202, 202, 200, 133, 200, 196, 220, 199, 192, 133, 202, 198, 198, 208, 215, 192, 193, 137, 133, 198, 201, 192, 196, 215, 133, 198, 196, 198, 205, 192, 139, 133, 214, 204, 223, 192, 152, 133}) + this.size + decrypt_string.decrypt(new int[]{46919, 107, 103, 42, 38, 63, 20, 46, 61, 34, 125, 103}) + maxSize);
                    this.size = 0;
                    this.map.clear();
                    return;
                }
                // The limit is the argument, not the field, so callers can trim below maxSize.
                if (this.size <= maxSize) {
                    return;
                }
                // The iterator's first entry is the least recently accessed one, given the
                // access-ordered map.
                Map.Entry<K, SoftReference<V>> eldest = null;
                Set<Map.Entry<K, SoftReference<V>>> set = this.map.entrySet();
                Iterator<Map.Entry<K, SoftReference<V>>> iterator = set.iterator();
                if (iterator.hasNext()) {
                    eldest = iterator.next();
                }
                if (eldest == null) {
                    // Reached only with an empty map, size 0 and a negative limit, as at the end
                    // of evictAll.
                    return;
                }
                K key2 = eldest.getKey();
                SoftReference<V> softReference = eldest.getValue();
                this.map.remove(key2);
                if (softReference != null) {
                    V value2 = softReference.get();
                    value = value2;
                    // value2 is null if the reference was cleared; the size counted at put is
                    // taken off either way.
                    this.size -= ((SizedReference<V>) softReference).size;
                } else {
                    value = null;
                }
                this.evictionCount++;
                key = key2;
            }
            // oldValue is null when the evicted reference had been cleared.
            entryRemoved(true, key, value, null);
        }
    }

    private int safeSizeOf(K key, V value) {
        // A negative size throws IllegalStateException rather than corrupting the running total.
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{1728, 142, 165, 167, 161, 180, 169, 182, 165, 224, 179, 169, 186, 165, 250, 224}) + key + decrypt_string.decrypt(new int[]{42244, 57}) + value);
        }
        return result;
    }

    protected int sizeOf(K key, V value) {
        // A default weight of 1 per entry makes maxSize a limit on entry count.
        return 1;
    }

    /** Keeps the size an entry was counted with, for when its value has been collected. */
    private static final class SizedReference<V> extends SoftReference<V> {
        final int size;

        SizedReference(V value, int size) {
            super(value);
            this.size = size;
        }
    }

    public final void evictAll() {
        // Since size never stays below zero, a limit of -1 is never met, so eviction continues
        // until the map is empty and the loop returns at the null eldest entry.
        trimToSize(-1);
    }

    protected V create(K key) {
        // Returning null means a miss yields null and nothing is stored.
        return null;
    }

    /**
     * Hook called after a removal or replacement; evicted is true only for trims.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    @Override // java.lang.Object
    public final String toString() {
        synchronized (this) {
            int accesses = this.hitCount + this.missCount;
            int hitPercent = 0;
            if (accesses != 0) {
                // Integer percentage, e.g. 3 hits and 1 miss give 75; it stays 0 before any
                // lookup.
                hitPercent = (this.hitCount * 100) / accesses;
            }
            return String.format(decrypt_string.decrypt(new int[]{15355, 183, 137, 142, 184, 154, 152, 147, 158, 160, 150, 154, 131, 168, 146, 129, 158, 198, 222, 159, 215, 147, 146, 143, 136, 198, 222, 159, 215, 150, 146, 136, 136, 158, 136, 198, 222, 159, 215, 147, 146, 143, 169, 154, 143, 158, 198, 222, 159, 222, 222, 166}), Integer.valueOf(this.maxSize), Integer.valueOf(this.hitCount), Integer.valueOf(this.missCount), Integer.valueOf(hitPercent));
        }
    }
}
