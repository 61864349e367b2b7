package com.qq.e.comm.plugin.cache5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Landing-page image cache: FileCacheManager.prefetch fetches an image through the image loader
 * (local server), keeps it in the plugin cache directory under the encoded URL and hands that file
 * to its callback; a failed fetch reaches the callback with the loader's code.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileCacheManagerTest {

    private HttpServer server;
    private byte[] png;
    private File loaded;
    private Integer failureCode;

    private final FileCacheManager.CacheCallback callback = new FileCacheManager.CacheCallback() {
        @Override
        public void onFailure(Exception exc, int code) {
            failureCode = code;
        }

        @Override
        public void onSuccess(File file) {
            loaded = file;
        }
    };

    @Before
    public void setUp() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.createContext("/missing.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void waitForCallback() throws InterruptedException {
        for (int i = 0; i < 200 && loaded == null && failureCode == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void prefetchKeepsTheImageInThePluginCacheDirectory() throws Exception {
        String url = url("/a.png");
        FileCacheManager.getInstance().prefetch(url, callback);
        waitForCallback();

        assertNull(failureCode);
        assertNotNull(loaded);
        assertEquals(new File(FileUtils2.getPluginCacheDir(), FileUtils2.encodeKey(url)), loaded);
        assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(loaded.toPath())));
    }

    @Test
    public void failedFetchReachesTheCallbackWithTheLoadCode() throws Exception {
        FileCacheManager.getInstance().prefetch(url("/missing.png"), callback);
        waitForCallback();

        assertNull(loaded);
        // 1: the image loader could not fetch the URL (2 would be bytes that are no image).
        assertEquals(Integer.valueOf(1), failureCode);
    }
}
