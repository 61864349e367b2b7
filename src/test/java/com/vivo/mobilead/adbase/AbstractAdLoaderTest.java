package com.vivo.mobilead.adbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ad's background downloads: the item's keys are hidden strings, so the test names them with
 * the same hidden arrays AdItem uses (decoded by the build's stand-in, nothing is revealed).
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractAdLoaderTest {
    private static final byte[] MATERIAL = {1, 2, 3};
    private HttpServer server;
    private final CountDownLatch preloaded = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t1", exchange -> {
            exchange.sendResponseHeaders(200, MATERIAL.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(MATERIAL);
            }
            preloaded.countDown();
        });
        server.start();
        DiskCache.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    @Test
    public void aCachedRewardFileStillLetsThePreloadUrlsDownload() throws Exception {
        String rewardUrl = "http://127.0.0.1/reward.zip";
        // the reward package as an earlier download left it unpacked in the cache's package folder
        File unpacked = new File(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath()
                + key(61904, 255, 191, 160, 181, 190, 143, 177, 180, 163, 180, 187, 143, 170, 187, 143, 177, 179, 164, 185, 191, 190),
                DiskCache.getInstance().hashKey(rewardUrl));
        assertTrue(unpacked.mkdirs());
        String preloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/t1";
        JSONObject json = new JSONObject()
                .put(key(26518, 255, 248, 226, 243, 228, 247, 245, 226, 223, 248, 240, 249),
                        new JSONObject().put("needDownload", 1).put("downloadUrl", rewardUrl))
                .put(key(56765, 219, 209, 210, 220, 201, 241, 220, 196, 216, 207, 244, 211, 219, 210, 206),
                        new JSONArray().put(new JSONObject()
                                .put(key(47122, 113, 125, 124, 116, 123, 117, 65, 113, 119, 124, 119), 1)
                                .put(key(44056, 126, 116, 119, 121, 108, 84, 121, 97, 125, 106, 91, 119, 118, 126, 113, 127, 81, 118, 126, 119, 107),
                                        new JSONArray().put(new JSONObject().put("url", preloadUrl).put("preload", 1)))));

        AbstractAdLoader loader = new AbstractAdLoader(RuntimeEnvironment.getApplication(), new AdParams("pos")) {
            @Override protected void callbackBidPriceError() { }
            @Override protected int getAdType() { return 9; }
            @Override protected String getReportAdType() { return "9"; }
        };
        loader.adItemData = new AdItem(json);
        loader.downloadActiveView();

        assertTrue(preloaded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
