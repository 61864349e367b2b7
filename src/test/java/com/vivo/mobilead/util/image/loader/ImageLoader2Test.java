package com.vivo.mobilead.util.image.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Ad images by URL (icons, logos, covers): a picture comes back as a bitmap, a GIF as its bytes, a
 * missing one as a failure; each on the loading thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1f, 0x15, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 10, 'I', 'D', 'A',
            'T', 0x78, (byte) 0x9c, 99, 0, 1, 0, 0, 5, 0, 1, 0x0d, 0x0a, 0x2d, (byte) 0xb4, 0, 0, 0, 0, 'I', 'E',
            'N', 'D', (byte) 0xae, 'B', 0x60, (byte) 0x82};
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';'};

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> send(exchange, 200, PNG));
        server.createContext("/logo.gif", exchange -> send(exchange, 200, GIF));
        server.createContext("/gone.png", exchange -> send(exchange, 404, new byte[0]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void picturesGifsAndMissingImages() throws Exception {
        Result png = load(base + "/icon.png");
        assertEquals("bitmap", png.kind);
        assertEquals(1, png.bitmap.getWidth());

        Result gif = load(base + "/logo.gif");
        assertEquals("gif", gif.kind);
        assertArrayEquals(GIF, gif.data);

        Result missing = load(base + "/gone.png");
        assertEquals("failed", missing.kind);
        assertEquals(ImageLoader2.ERROR_LOAD_FAILED, missing.error.getErrorCode());
        assertTrue(missing.error.getErrorMsg().contains("/gone.png"));
    }

    private static Result load(String url) throws InterruptedException {
        final Result result = new Result();
        final CountDownLatch done = new CountDownLatch(1);
        ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                result.kind = "bitmap";
                result.bitmap = bitmap;
                done.countDown();
            }

            @Override
            public void onGifLoaded(String url, byte[] data, File file) {
                result.kind = "gif";
                result.data = data;
                done.countDown();
            }

            @Override
            public void onFailed(VivoAdError error) {
                result.kind = "failed";
                result.error = error;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Result {
        String kind;
        Bitmap bitmap;
        byte[] data;
        VivoAdError error;
    }
}
