package com.bytedance.sdk.openadsdk.core.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

/**
 * The ad cache in shared preferences (a non-persistent DiskCache): each key holds a set of entry
 * records, capped by the options' count. One test method: the store binds its preferences once
 * per process, to the first test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    // The store's preference file and key prefix, as LocalCacheStore names them.
    private static Set<String> stored(String key) {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(decrypt_string.decrypt(new int[]{60896, 143, 144,
                133, 142, 191, 129, 132, 191, 147, 132, 139, 191, 141, 133, 148, 129, 191, 131, 129, 131, 136, 133, 191,
                139, 150}), Context.MODE_PRIVATE);
        return sp.getStringSet(decrypt_string.decrypt(new int[]{44486, 181, 182, 153, 180, 163, 177, 167, 180, 162, 153, 176, 175,
                162, 163, 169, 153, 165, 167, 165, 174, 163, 153}) + key, Collections.<String>emptySet());
    }

    private static DiskCache cache(int maxCount) {
        return new DiskCache(new DiskCache.CacheOptions.CacheOptionsBuilder().setName("reward")
                .setTimeLimit(DiskCache.CacheOptions.TimeLimit.TIMESTAMP).setMaxCount(maxCount).build());
    }

    /**
     * A saved entry is stored. The record's field names are hidden strings written and read under
     * different names, so its expiry reads back as 0: the entry counts as expired and nothing is
     * served. Once a key holds the limit, each save drops one record; a limit of 0 stores nothing.
     */
    @Test
    public void savedEntriesAreStoredCappedByCountAndServedOnlyWhenUnexpired() {
        DiskCache cache = cache(2);
        long now = System.currentTimeMillis();
        cache.save("slot1", new DiskCache.CacheEntry("{}", now, now + 60_000L, "tag"), false, 1L);
        assertEquals(1, stored("slot1").size());
        assertNull(cache.get("slot1"));
        assertFalse(cache.contains("slot1"));

        for (int i = 0; i < 3; i++) {
            cache.save("slot2", new DiskCache.CacheEntry("{}", i, now + i, "t" + i), false, i);
        }
        assertEquals(2, stored("slot2").size());

        cache(0).save("slot3", new DiskCache.CacheEntry("{}", 1L, 2L, "t"), false, 0L);
        assertEquals(0, stored("slot3").size());
    }
}
