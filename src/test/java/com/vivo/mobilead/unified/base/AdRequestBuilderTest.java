package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.web.MaterialLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ad's material load from a local server: the materials land in the cache and the ad is ready;
 * a material the server hasn't fails the load once, and nothing after it is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestBuilderTest {
    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();
    private final List<AdError> errors = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            events.add(exchange.getRequestURI().getPath());
            byte[] body = "material".getBytes();
            int code = exchange.getRequestURI().getPath().startsWith("/gone") ? 404 : 200;
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        DiskCache.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void materialsAreCachedThenTheAdIsReady() {
        List<String> results = load(base + "/a.jpg", base + "/b.mp4");
        assertEquals(Arrays.asList("success"), results);
        assertTrue(DiskCache.getInstance().hasPrimary(base + "/a.jpg"));
        assertTrue(DiskCache.getInstance().hasPrimary(base + "/b.mp4"));
        // Cached materials are not fetched again.
        events.clear();
        assertEquals(Arrays.asList("success"), load(base + "/a.jpg"));
        assertEquals(0, events.size());
    }

    @Test
    public void aMissingMaterialFailsTheLoadOnce() {
        assertEquals(Arrays.asList("failed"), load(base + "/gone.jpg", base + "/c.jpg"));
        assertEquals(Arrays.asList("/gone.jpg"), events);
        assertTrue(errors.get(0).getErrorCode() != 0);
    }

    private List<String> load(String... urls) {
        final List<String> results = new ArrayList<>();
        MaterialLoadTask.create().setAdItem(null).setTimeout(10000L).setUrls(Arrays.asList(urls))
                .setListener(new MaterialLoadListener() {
                    @Override
                    public void onMaterialSuccess(AdItem adItem) {
                        results.add("success");
                    }

                    @Override
                    public void onMaterialFailed(AdError adError) {
                        errors.add(adError);
                        results.add("failed");
                    }
                }).run();
        return results;
    }
}
