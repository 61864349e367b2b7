package com.vivo.mobilead.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Material fetch: a material missing from the disk cache is fetched once by URL and stored; a cached
 * one is not fetched again; a server error is retried and then reported with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedAdLoaderTest {
    private static final byte[] MATERIAL = {7, 8, 9, 10};
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, MATERIAL.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(MATERIAL);
            }
        });
        server.createContext("/broken", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        DiskCache.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private LoadCallback callback() {
        return new LoadCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onError(AdError error) {
                outcomes.add("error " + error.getErrorCode());
            }
        };
    }

    @Test
    public void aMissingMaterialIsFetchedOnceAndStored() throws Exception {
        String url = url("/m.png");
        assertEquals(Integer.valueOf(0), new CachedAdLoader("pos", url, callback()).call());
        assertEquals(Integer.valueOf(0), new CachedAdLoader("pos", url, callback()).call());

        assertEquals(1, hits.get());
        assertTrue(DiskCache.getInstance().hasPrimary(url));
        assertArrayEquals(MATERIAL, DiskCache.getInstance().readBytes(url));
        assertEquals(2, outcomes.size());
        assertEquals("ok", outcomes.get(1));
    }

    @Test
    public void aServerErrorIsRetriedThenReported() throws Exception {
        assertEquals(Integer.valueOf(1), new CachedAdLoader("pos", url("/broken"), callback()).call());
        assertEquals(3, hits.get());
        assertEquals("error 40216", outcomes.get(0));

        assertEquals(Integer.valueOf(1), new CachedAdLoader("pos", null, callback()).call());
        assertEquals("error 402122", outcomes.get(1));
    }
}
