package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.net.StatCache;
import com.qq.e.comm.plugin.request.AdPosition;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Splash material: for an ad whose video is partly cached, the preload ratio of the ad's answer
 * decides how much more of it is fetched; a ratio of 0 plays the cached part and fetches nothing
 * (an answer without a ratio has the whole video fetched).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPreloadRatioTest {

    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aRatioOfZeroPlaysThePartlyCachedVideo() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        // The splash-cache setting off, so a partly cached video is not fetched whole.
        PluginManager.getInstance().getStatistics().put(decrypt_string.decrypt(new int[]{3256, 203, 200, 212, 217, 203, 208, 238, 209, 220, 221, 215, 245, 220, 141, 251, 208, 221, 219, 211}), 0);
        final AtomicInteger fetched = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String video = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
        // The part an earlier preload left.
        File partial = new File(FileUtils2.getRootSubDir(), FileUtils2.encodeKey(video));
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(new byte[100]);
        }
        StatCache.getInstance().record(video, "7003", "partial");
        // A type-4 ad (one that may play a partly cached video) with its video and preload ratio.
        JSONObject json = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{34861, 95, 65}), video)
                .put(decrypt_string.decrypt(new int[]{61562, 10, 19, 25, 37, 13, 19, 30, 14, 18}), 4)
                .put("preload_ratio", 0);
        final List<ADEvent> events = new CopyOnWriteArrayList<>();
        SplashController controller = new SplashController("app", "7003", events::add);

        controller.onSuccess(new AdData("app", "7003", "req", "trace", json, AdPosition.DEFAULT));
        shadowOf(Looper.getMainLooper()).idle();

        // Loaded at once from the cached part, with nothing fetched (its show and countdown may
        // follow, as the scheduler's thread posts them).
        assertEquals(SplashController.EVENT_LOADED, events.get(0).getType());
        assertEquals(0, fetched.get());
        controller.destroy();
    }
}
