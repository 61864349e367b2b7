package com.ss.android.socialbase.downloader.downloader;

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
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads through the engine's entry (Downloader.with(...).download()) from a local server:
 * the task goes through the download service's queue to a runner on the download pool, whose
 * worker requests the file; the main-thread listener hears the end.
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
        long deadline = System.currentTimeMillis() + 20000;
        while (!listener.ended.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * On Wi-Fi a file of 20 MB or more is split: RangeDownloader's readers (four by default) ask
     * for ranges of it at once. (Their writer can't open the file under the stand-in, so the
     * download then fails.)
     */
    @Test
    public void splitDownloadRequestsRangesThroughTheRangeDownloader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final long length = 21L * 1024 * 1024;
        final List<Long> starts = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/big.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            String[] bounds = range == null ? new String[]{"0"} : range.substring(6).split("-");
            long start = Long.parseLong(bounds[0]);
            long end = bounds.length > 1 ? Long.parseLong(bounds[1]) : length - 1;
            starts.add(start);
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + length);
            exchange.sendResponseHeaders(206, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] block = new byte[64 * 1024];
                for (long left = end - start + 1; left > 0; left -= block.length) {
                    out.write(block, 0, (int) Math.min(block.length, left));
                }
            } catch (IOException readerGone) {
                exchange.close();
            }
        });
        EndListener listener = new EndListener();
        Downloader.with(context).url(url("/big.bin")).name("big.bin").savePath(dir.getAbsolutePath())
                .mainThreadListener(listener).download();
        awaitEnd(listener);

        // (A split into chunks would ask for one range past the start.)
        assertNotNull(listener.failure);
        assertTrue(starts.toString(), starts.stream().filter(start -> start > 0).count() > 1);
    }
}
