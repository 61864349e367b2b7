package com.ss.android.socialbase.downloader.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.NameValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The downloader's SQLite store: what one process writes, the next one reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class SqlDownloadCacheTest {
    private static final int ID = 4242;

    @Before
    public void setUp() {
        DownloadManager2.setAppContext(RuntimeEnvironment.getApplication());
        new SqlDownloadCache().clearData();
    }

    private static DownloadInfo newInfo() {
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/app.apk")
                .name("app.apk")
                .title("App")
                .savePath("/data/downloads")
                .mimeType("application/vnd.android.package-archive")
                .backUpUrls(Arrays.asList("http://127.0.0.1/mirror/app.apk"))
                .extraHeaders(Collections.singletonList(new NameValue("X-Token", "t1")))
                .extraMonitorStatus(new int[]{3, 4})
                .onlyWifi(true)
                .build();
        info.setId(ID);
        return info;
    }

    private static void init(SqlDownloadCache cache, SparseArray<DownloadInfo> infos,
                             SparseArray<List<DownloadChunk>> chunks) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        cache.init(infos, chunks, new InitCallback() {
            @Override
            public void onInitialized() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** A download interrupted while running comes back as interrupted, with its chunks and ranges. */
    @Test
    public void storedDownloadIsReadBackByTheNextProcess() throws Exception {
        SqlDownloadCache writer = new SqlDownloadCache();
        DownloadInfo info = newInfo();
        info.setStatus(4);
        info.setTotalBytes(3000);
        info.setCurBytes(1200);
        writer.updateDownloadInfo(info);

        DownloadChunk chunk = new DownloadChunk.Builder(ID).withChunkId(0).withStartBytes(0)
                .withDownloadedBytes(0).withEndBytes(2999).withLength(3000).build();
        List<DownloadChunk> parts = chunk.split(2, 3000);
        parts.get(0).setDownloadedBytes(700);
        parts.get(1).setDownloadedBytes(2000);
        writer.syncDownloadChunks(ID, Collections.singletonList(chunk));

        Map<Long, SegmentRange> ranges = new TreeMap<>();
        SegmentRange range = new SegmentRange(0, 2999);
        range.setCurrentOffset(1200);
        ranges.put(0L, range);
        writer.updateSegments(ID, ranges);

        SparseArray<DownloadInfo> infos = new SparseArray<>();
        SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        init(new SqlDownloadCache(), infos, chunks);

        DownloadInfo restored = infos.get(ID);
        assertNotNull(restored);
        assertEquals("http://127.0.0.1/app.apk", restored.getUrl());
        assertEquals("/data/downloads/app.apk", restored.getTargetFilePath());
        assertEquals(Arrays.asList("http://127.0.0.1/mirror/app.apk"), restored.getBackUpUrls());
        assertEquals("t1", restored.getExtraHeaders().get(0).getValue());
        assertEquals(4, restored.getExtraMonitorStatus()[1]);
        assertTrue(restored.isOnlyWifi());
        assertEquals(1200, restored.getCurBytes());
        assertEquals(3000, restored.getTotalBytes());
        assertEquals(-5, restored.getRealStatus());
        assertEquals(-2, restored.getStatus());
        assertEquals(4, restored.getStatusAtDbInit());

        List<DownloadChunk> restoredChunks = chunks.get(ID);
        assertEquals(1, restoredChunks.size());
        DownloadChunk host = restoredChunks.get(0);
        assertEquals(2, host.getSubChunks().size());
        assertEquals(2000, host.getSubChunks().get(1).getDownloadedBytes());
        assertEquals(parts.get(1).getStartBytes(), host.getSubChunks().get(1).getStartBytes());
        assertEquals(host.getChunkId(), host.getSubChunks().get(1).getStatus());

        SegmentRange restoredRange = new SqlDownloadCache().getSegmentMap(ID).get(0L);
        assertEquals(2999, restoredRange.getEndOffset());
        assertEquals(1200, restoredRange.getCurrentOffset());
    }

    /** A download already in memory is newer than its row: it stays, and replaces the row. */
    @Test
    public void downloadInMemoryWinsOverItsRow() throws Exception {
        SqlDownloadCache cache = new SqlDownloadCache();
        DownloadInfo stale = newInfo();
        stale.setCurBytes(10);
        cache.updateDownloadInfo(stale);

        DownloadInfo fresh = newInfo();
        fresh.setStatus(-3);
        fresh.setCurBytes(3000);
        SparseArray<DownloadInfo> infos = new SparseArray<>();
        infos.put(ID, fresh);
        init(cache, infos, new SparseArray<List<DownloadChunk>>());
        assertTrue(infos.get(ID) == fresh);

        SparseArray<DownloadInfo> next = new SparseArray<>();
        init(new SqlDownloadCache(), next, new SparseArray<List<DownloadChunk>>());
        assertEquals(3000, next.get(ID).getCurBytes());
        assertEquals(-3, next.get(ID).getStatus());
    }
}
