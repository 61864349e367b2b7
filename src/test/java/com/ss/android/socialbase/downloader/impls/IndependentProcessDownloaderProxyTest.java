package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The host side of a download kept in the download process: the proxy's calls reach the download
 * process's TaskNotifier through IDownloadService (IndependentDownloadBinder), each one landing on
 * the store operation it names; without a bound service the proxy answers for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentProcessDownloaderProxyTest {
    private static final int ID = 5151;
    private DownloadCacheStore store;

    @Before
    public void setUp() {
        DownloadManager2.setAppContext(RuntimeEnvironment.getApplication());
        store = DownloadManager2.getDownloadCache();
        store.ensureInitialized();
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/a.apk").name("a.apk").savePath("/data/dl").build();
        info.setId(ID);
        info.setTotalBytes(1000);
        info.setCurBytes(400);
        info.setStatus(-2);
        store.updateDownloadInfo(info);
    }

    @Test
    public void callsReachTheDownloadProcessStoreThroughTheBinder() {
        IndependentProcessDownloaderProxy proxy = new IndependentProcessDownloaderProxy();
        assertNull(proxy.getDownloadInfo(ID));

        proxy.onServiceConnected(new IndependentDownloadBinder());
        TaskNotifier notifier = proxy;
        assertSame(store.getDownloadInfo(ID), notifier.getDownloadInfo(ID));
        assertEquals(400, notifier.getCurBytes(ID));
        assertEquals(-2, notifier.getStatus(ID));

        DownloadChunk chunk = new DownloadChunk.Builder(ID).withChunkId(0).withStartBytes(0).withDownloadedBytes(400)
                .withEndBytes(999).withLength(1000).build();
        notifier.syncDownloadChunks(ID, Collections.singletonList(chunk));
        notifier.addDownloadChunk(chunk);
        notifier.updateChunkCursor(ID, 0, 700);
        List<DownloadChunk> chunks = notifier.getDownloadChunk(ID);
        assertEquals(1, chunks.size());
        assertEquals(700, chunks.get(0).getCurrentOffset());

        notifier.deleteDownloadChunks(ID);
        assertNull(store.getDownloadChunks(ID));
        notifier.clearDownloadData(ID);
        assertNull(store.getDownloadInfo(ID));
    }
}
