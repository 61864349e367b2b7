package com.qq.e.comm.plugin.cache4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadConfig2;
import com.qq.e.comm.plugin.download.DownloadListener2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/**
 * A cache download: the cache task runs the segment downloader (download2.DownloadTask2) against a
 * local server and reports the file, or the failure flags, to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[20000];

    private File completedFile;
    private long connectedLength;
    private AdError2 failure;

    private final DownloadListener2 listener = new DownloadListener2() {
        @Override public void onStart() { }
        @Override public void onConnected(long totalLength, boolean resumable) { connectedLength = totalLength; }
        @Override public void onProgress(long loaded, long total, int percent) { }
        @Override public void onPaused(boolean abort) { }
        @Override public void onCanceled() { }
        @Override public void onFailed(AdError2 error) { failure = error; }
        @Override public void onCompleted(File file, long totalCostMillis) { completedFile = file; }
    };

    @Before
    public void startServer() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // No Content-Length: the body is sent chunked, so its length is unknown until the end.
        server.createContext("/chunked.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.mp4", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private File download(String path) {
        CacheRequest request = new CacheRequest.Builder()
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .setDir(tmp.getRoot())
                .setFileName("ad.mp4")
                .build();
        // No executor: the downloader runs its segments on this thread.
        DownloadConfig2 config = new DownloadConfig2.Builder().build();
        new DownloadTask2("key", request, listener, config).run();
        return new File(tmp.getRoot(), "ad.mp4");
    }

    @Test
    public void downloadsTheWholeFileIntoTheRequestedPlace() throws Exception {
        File target = download("/video.mp4");

        assertNull(failure);
        assertEquals(target, completedFile);
        assertEquals(body.length, connectedLength);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void bodyOfUnknownLengthIsReadToItsEnd() throws Exception {
        File target = download("/chunked.mp4");

        assertNull(failure);
        assertEquals(target, completedFile);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void httpErrorFailsWithItsFlagAndLeavesNoFile() {
        File target = download("/missing.mp4");

        assertNull(completedFile);
        assertNotNull(failure);
        // 0x200000: the server answered with a status other than 200 or 206.
        assertTrue((failure.getErrorCode() & 0x200000) != 0);
        assertFalse(target.exists());
    }
}
