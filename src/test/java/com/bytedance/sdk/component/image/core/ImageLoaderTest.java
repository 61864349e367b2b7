package com.bytedance.sdk.component.image.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.component.cache.store.DiskCacheConfig;
import com.bytedance.sdk.component.image.ImageEngine;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.impl.config.ImageConfigBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * The image loader from its entry: ImageService.create -> load(url) -> the stage pipeline fetches
 * a PNG from a local server with the default HttpLoader, decodes it, fills the memory and disk
 * caches and sets it on the ImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private ExecutorService executor;
    private File cacheDir;
    private ImageEngine engine;
    private int pngSize;

    @Before
    public void setUp() throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        pngSize = body.length;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        executor = Executors.newSingleThreadExecutor();
        cacheDir = tmp.newFolder("img");
        engine = ImageService.create(RuntimeEnvironment.getApplication(), new ImageConfigBuilder()
                .setCacheConfig(new DiskCacheConfig(4 << 20, 4 << 20, cacheDir)).setExecutor(executor).build());
    }

    @After
    public void tearDown() {
        server.stop(0);
        executor.shutdownNow();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void loadsIntoCachesAndImageView() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        engine.load(url("/a.png")).key("k1").synchronous(true).load(view);
        // The disk write runs on the service's executor.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        InputStream memory = engine.getCachedStream(url("/a.png"), "k1");
        assertNotNull(memory);
        assertTrue(engine.isCached(url("/a.png"), "k1", cacheDir.getAbsolutePath()));

        // A second load is served from the bitmap cache.
        final AtomicReference<Object> result = new AtomicReference<>();
        engine.load(url("/a.png")).key("k1").synchronous(true).load(new ImageListener<Bitmap>() {
            @Override
            public void onSuccess(ImageResponse<Bitmap> response) {
                result.set(response.getResult());
            }

            @Override
            public void onFailed(int code, String message, Throwable cause) {
                result.set(code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get() instanceof Bitmap);
        assertEquals(1, hits.get());
    }

    @Test
    public void rawModeDeliversTheBytes() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        engine.load(url("/a.png")).key("k3").resizeMode(3).synchronous(true).load(new ImageListener<byte[]>() {
            @Override
            public void onSuccess(ImageResponse<byte[]> response) {
                result.set(response.getResult());
            }

            @Override
            public void onFailed(int code, String message, Throwable cause) {
                result.set(code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get() instanceof byte[]);
        assertEquals(pngSize, ((byte[]) result.get()).length);
    }

    @Test
    public void failedLoadReachesListenerAndCachesNothing() {
        final AtomicReference<Integer> code = new AtomicReference<>();
        engine.load(url("/missing.png")).key("k2").synchronous(true).load(new ImageListener() {
            @Override
            public void onSuccess(ImageResponse response) {
                code.set(-1);
            }

            @Override
            public void onFailed(int errorCode, String message, Throwable cause) {
                code.set(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // HttpLoader answers a failed fetch with code 0.
        assertEquals(Integer.valueOf(0), code.get());
        assertNull(engine.getCachedStream(url("/missing.png"), "k2"));
        assertFalse(engine.isCached(url("/missing.png"), "k2", cacheDir.getAbsolutePath()));
    }

    /**
     * A load without a key gets its keys from a digest named by a hidden string, so it has none;
     * the failure still reaches the listener.
     */
    @Test
    public void unkeyedLoadReportsItsFailure() {
        final AtomicReference<Integer> code = new AtomicReference<>();
        engine.load(url("/a.png")).synchronous(true).load(new ImageListener() {
            @Override
            public void onSuccess(ImageResponse response) {
                code.set(-1);
            }

            @Override
            public void onFailed(int errorCode, String message, Throwable cause) {
                code.set(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2000), code.get());
        assertEquals(0, hits.get());
    }
}
