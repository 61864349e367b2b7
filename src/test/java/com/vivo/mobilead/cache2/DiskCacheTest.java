package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Material cache on disk: a material stream is stored under its URL and read back; the bounded
 * store drops the least recently used entries and finds its entries again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aStoredMaterialIsFoundAndReadBackByItsUrl() {
        DiskCache cache = DiskCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

        assertTrue(cache.putPrimary("http://127.0.0.1/a.png", new ByteArrayInputStream(png.toByteArray())));

        assertTrue(cache.hasPrimary("http://127.0.0.1/a.png"));
        assertFalse(cache.hasPrimary("http://127.0.0.1/b.png"));
        assertArrayEquals(png.toByteArray(), cache.readBytes("http://127.0.0.1/a.png"));
        assertEquals(png.size(), cache.getAvailableBytes("http://127.0.0.1/a.png"));
        assertEquals(Arrays.asList("http://127.0.0.1/b.png"),
                cache.filterMissing(new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"))));
        assertArrayEquals(new int[]{3, 2}, cache.getImageBounds("http://127.0.0.1/a.png"));
        assertNull(cache.readBytes("http://127.0.0.1/b.png"));
    }

    @Test
    public void anEmptyMaterialIsReadBackEmpty() throws Exception {
        final DiskCache cache = DiskCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        assertTrue(cache.putPrimary("http://127.0.0.1/empty.png", new ByteArrayInputStream(new byte[0])));

        final byte[][] read = new byte[1][];
        Thread reader = new Thread(() -> read[0] = cache.readBytes("http://127.0.0.1/empty.png"));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);

        assertFalse(reader.isAlive());
        assertArrayEquals(new byte[0], read[0]);
    }

    private static void put(DiskLruCache cache, String key, int size) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[size]);
        }
        editor.commit();
    }

    @Test
    public void theLeastRecentlyUsedEntryGoesAndEntriesSurviveAReopen() throws Exception {
        File dir = tmp.newFolder();
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        put(cache, "a", 4);
        put(cache, "b", 4);
        cache.get("a").close();
        put(cache, "c", 4);

        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertEquals(8, cache.size());

        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertEquals(4, reopened.get("c").getLength(0));
        assertNotNull(reopened.getFile("a", 0));
        assertNull(reopened.getFile("b", 0));
    }

    @Test
    public void anAbortedOrConcurrentEditStoresNothing() throws Exception {
        DiskLruCache cache = DiskLruCache.open(tmp.newFolder(), 1, 1, 100);
        DiskLruCache.Editor editor = cache.edit("k");
        assertNull(cache.edit("k"));
        editor.newOutputStream(0).close();
        editor.abort();
        assertNull(cache.get("k"));
        assertNotNull(cache.edit("k"));
    }
}
