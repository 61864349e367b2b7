package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.OutputFile;
import com.ss.android.socialbase.downloader.model.WritableOutputFile;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Downloads through the engine's entry (Downloader.with(...).download()) from a local server:
 * the task goes through the download service's queue to a runner on the download pool, whose
 * worker requests the file; the main-thread listener hears the end. Under the decrypt_string
 * stand-in the output file can't be opened (its mode is a hidden string): the tests that follow a
 * download to its file open it with the test's WritableOutputFile.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderEngineTest {
    private HttpServer server;
    private final byte[] body = new byte[150 * 1024];
    private File dir;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
                exchange.getResponseHeaders().add("ETag", "\"v1\"");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.createContext("/missing.bin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Robolectric's file systems have no free space unless told: this one has 400 MB.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Hears the end of a download on the main thread. */
    private static class EndListener extends AbsDownloadListener {
        final CountDownLatch ended = new CountDownLatch(1);
        DownloadInfo successInfo;
        BaseException failure;
        int retries;

        @Override
        public void onRetry(DownloadInfo info, BaseException e) {
            retries++;
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            successInfo = info;
            ended.countDown();
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            failure = e;
            ended.countDown();
        }
    }

    /**
     * Starts the download service the engine asked for (as the system would), then runs the main
     * looper until the download ended; the work itself runs on the engine's pools.
     */
    private static void awaitEnd(EndListener listener) throws InterruptedException {
        runUntil(() -> listener.ended.getCount() == 0);
    }

    /** Runs the main looper (and the download service the engine asks for) until done says so. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The engine connects, records the length and validator of the answer, and opens the temp
     * file for the body. OutputFile's file mode is one of the hidden strings, which the
     * decrypt_string stand-in does not give back, so opening the file is the failure path that
     * runs: error 1000 and no file in place.
     */
    @Test
    public void downloadConnectsThenReportsTheFileOpenFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EndListener listener = new EndListener();
        DownloadTask task = Downloader.with(context).url(url("/file.bin")).name("file.bin")
                .savePath(dir.getAbsolutePath()).mainThreadListener(listener);
        task.download();
        awaitEnd(listener);

        assertNull(listener.successInfo);
        assertNotNull(listener.failure);
        assertEquals(1000, listener.failure.getErrorCode());
        assertTrue(listener.failure.getErrorMessage().contains("IllegalArgumentException"));
        int id = task.getDownloadId();
        assertEquals(-1, Downloader.getInstance(context).getStatus(id));
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        assertEquals(body.length, info.getTotalBytes());
        assertEquals(0, info.getCurBytes());
        assertEquals("\"v1\"", info.geteTag());
        assertEquals(1, requests.get());
        assertFalse(new File(dir, "file.bin").exists());
    }

    @Test
    public void httpErrorFailsWithCode1002AndLeavesNoFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EndListener listener = new EndListener();
        DownloadTask task = Downloader.with(context).url(url("/missing.bin")).name("missing.bin")
                .savePath(dir.getAbsolutePath()).mainThreadListener(listener);
        task.download();
        awaitEnd(listener);

        assertNotNull(listener.failure);
        assertEquals(1002, listener.failure.getErrorCode());
        assertEquals(-1, Downloader.getInstance(context).getStatus(task.getDownloadId()));
        assertFalse(new File(dir, "missing.bin").exists());
        assertNull(listener.successInfo);
    }

    /** A refused connection is a network failure: it is retried retryCount times, then reported. */
    @Test
    public void refusedConnectionIsRetriedThenFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        EndListener listener = new EndListener();
        DownloadTask task = Downloader.with(context).url("http://127.0.0.1:" + port + "/gone.bin").name("gone.bin")
                .savePath(dir.getAbsolutePath()).retryCount(2).mainThreadListener(listener);
        task.download();
        awaitEnd(listener);

        assertEquals(2, listener.retries);
        assertNotNull(listener.failure);
        assertEquals(1023, listener.failure.getErrorCode());
    }

    /** A disk without room for the file: the task's disk-space handler is asked, and declines. */
    @Test
    public void fullDiskAsksTheDiskSpaceHandlerThenFailsWith1006() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(dir, 100, 0, 0);
        final long[] asked = {-1, -1};
        DiskSpaceHandler handler = (downloaded, needed, callback) -> {
            asked[0] = downloaded;
            asked[1] = needed;
            return false;
        };
        EndListener listener = new EndListener();
        Downloader.with(context).url(url("/file.bin")).name("full.bin").savePath(dir.getAbsolutePath())
                .diskSpaceHandler(handler).mainThreadListener(listener).download();
        awaitEnd(listener);

        assertEquals(0, asked[0]);
        assertEquals(body.length, asked[1]);
        assertEquals(1006, listener.failure.getErrorCode());
    }

    /** The bytes of a served file of the given length (the same each time). */
    private static byte[] content(int length) {
        byte[] bytes = new byte[length];
        new Random(length).nextBytes(bytes);
        return bytes;
    }

    /** Serves part of body as asked in the request's Range header (all of it without one). */
    private static void serveRange(HttpExchange exchange, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        String[] bounds = range == null ? new String[]{"0"} : range.substring(6).split("-");
        int start = Integer.parseInt(bounds[0]);
        int end = bounds.length > 1 && !bounds[1].isEmpty() ? Integer.parseInt(bounds[1]) : body.length - 1;
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, start, end - start + 1);
        } catch (IOException readerGone) {
            exchange.close();
        }
    }

    /** Every download has the same id under the stand-in: what an earlier test left goes first. */
    private static void clearDownload(Context context) throws InterruptedException {
        Downloader downloader = Downloader.getInstance(context);
        int id = DownloadManager2.computeDownloadId("url", "path");
        downloader.cancel(id, true);
        long deadline = System.currentTimeMillis() + 5000;
        while ((downloader.getDownloadInfo(id) != null || downloader.isDownloading(id)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A body cut at 200 KB of 512 KB is a network failure: the download is retried with a new
     * request and completes with the server's bytes, counted once. The server serves no ranges,
     * so the download can't be resumed.
     */
    @Test
    @Config(shadows = WritableOutputFile.class)
    public void cutBodyIsRetriedAndCompletesWithTheSameBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        clearDownload(context);
        final byte[] file = content(512 * 1024);
        server.createContext("/cut.bin", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            OutputStream out = exchange.getResponseBody();
            if (requests.incrementAndGet() == 1) {
                out.write(file, 0, 200 * 1024);
                out.flush();
                exchange.close();
                return;
            }
            out.write(file);
            out.close();
        });
        EndListener listener = new EndListener();
        DownloadTask task = Downloader.with(context).url(url("/cut.bin")).name("cut.bin").savePath(dir.getAbsolutePath())
                .retryCount(2).mainThreadListener(listener);
        task.download();
        awaitEnd(listener);

        assertNull(listener.failure);
        assertEquals(1, listener.retries);
        assertEquals(2, requests.get());
        assertEquals(file.length, listener.successInfo.getCurBytes());
        assertArrayEquals(file, Files.readAllBytes(new File(dir, "cut.bin").toPath()));
        assertFalse(Downloader.getInstance(context).canResume(task.getDownloadId()));
    }

    /**
     * On Wi-Fi a file of 20 MB or more is split: RangeDownloader's readers ask for ranges of it at
     * once, each range bound to its reader, and the file completes (a reader that ends early splits
     * what is left of a slower one, so the number of requests depends on the readers' speeds).
     */
    @Test
    @Config(shadows = WritableOutputFile.class)
    public void splitDownloadCompletesThroughTheRangeDownloader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        clearDownload(context);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final byte[] file = content(21 * 1024 * 1024);
        final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/big.bin", exchange -> {
            ranges.add(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            serveRange(exchange, file);
        });
        EndListener listener = new EndListener();
        Downloader.with(context).url(url("/big.bin")).name("big.bin").savePath(dir.getAbsolutePath())
                .mainThreadListener(listener).download();
        awaitEnd(listener);

        assertNull(listener.failure);
        assertNotNull(listener.successInfo);
        assertTrue(ranges.toString(), ranges.stream().filter(range -> range.matches("bytes=[1-9].*")).count() > 1);
        assertArrayEquals(file, Files.readAllBytes(new File(dir, "big.bin").toPath()));
    }

    /** A disk whose writes can't be synced (a failing or full disk). */
    @Implements(OutputFile.class)
    public static class UnsyncedOutputFile extends WritableOutputFile {
        @Implementation
        protected void flushAndSync() throws IOException {
            throw new IOException("sync failed");
        }
    }

    /** Bytes that can't be saved make no finished download: the run fails with 1054. */
    @Test
    @Config(shadows = UnsyncedOutputFile.class)
    public void failedSaveFailsTheDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        clearDownload(context);
        EndListener listener = new EndListener();
        Downloader.with(context).url(url("/file.bin")).name("unsynced.bin").savePath(dir.getAbsolutePath())
                .mainThreadListener(listener).download();
        awaitEnd(listener);

        assertNull(listener.successInfo);
        assertEquals(1054, listener.failure.getErrorCode());
    }

    /**
     * The disk lacks room and the task's disk-space handler promises to free some: a pause during
     * that wait ends the run with the pause callback, and the handler's late answer writes nothing.
     * The server serves ranges, so the download can be resumed.
     */
    @Test
    @Config(shadows = WritableOutputFile.class)
    public void pauseDuringTheFreeSpaceWaitPausesAndWritesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        clearDownload(context);
        ShadowStatFs.registerStats(dir, 100, 0, 0);
        final byte[] file = content(64 * 1024);
        server.createContext("/wait.bin", exchange -> {
            requests.incrementAndGet();
            serveRange(exchange, file);
        });
        final List<DiskSpaceCallback> asked = new CopyOnWriteArrayList<>();
        final CountDownLatch paused = new CountDownLatch(1);
        EndListener listener = new EndListener() {
            @Override
            public void onPause(DownloadInfo info) {
                paused.countDown();
            }
        };
        DownloadTask task = Downloader.with(context).url(url("/wait.bin")).name("wait.bin").savePath(dir.getAbsolutePath())
                .diskSpaceHandler((downloaded, needed, callback) -> asked.add(callback)).mainThreadListener(listener);
        task.download();
        runUntil(() -> !asked.isEmpty());
        Downloader downloader = Downloader.getInstance(context);
        int id = task.getDownloadId();
        downloader.pause(id);
        runUntil(() -> paused.getCount() == 0);
        assertEquals(0, paused.getCount());
        asked.get(0).onSpaceReady();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-2, downloader.getStatus(id));
        assertEquals(1, requests.get());
        DownloadInfo info = downloader.getDownloadInfo(id);
        assertEquals(0, new File(info.getTempPath(), info.getTempName()).length());
        assertFalse(new File(dir, "wait.bin").exists());
        assertTrue(downloader.canResume(id));
    }
}
