package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Splash: the controller starts SplashAdLoader's load (whose request runs through the code
 * protector's dispatcher and never answers here) and, for the ad the loader hands it, has the
 * material loader fetch the image (here already on disk; the ad has no video): the host hears
 * "loaded". destroy() ends the loader's load. Ads whose images a local server serves each load
 * their own image; one whose image is missing fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {

    @Test
    public void loaderRunsFromTheControllerAndTheAdsMaterialLoads() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        final List<ADEvent> events = new ArrayList<>();
        SplashController controller = new SplashController("app", "7002", events::add);

        controller.loadAd(null);
        assertFalse(controller.adLoader.isCacheInvalid());

        String image = "http://127.0.0.1/splash.png";
        File file = new File(FileUtils2.getPluginCacheDir(), FileUtils2.encodeName(image));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // The ad's cover (its image) under the key the ad's JSON uses for it.
        JSONObject json = new JSONObject().put(decrypt_string.decrypt(new int[]{45640, 62, 23, 41, 56, 61, 58, 36}), image);
        controller.onSuccess(new AdData("app", "7002", "req", null, json, AdPosition.DEFAULT));

        assertEquals(1, events.size());
        assertEquals(SplashController.EVENT_LOADED, events.get(0).getType());

        controller.destroy();
        assertTrue(controller.adLoader.isCacheInvalid());
    }

    @Test
    public void eachAdLoadsItsOwnImageAndOneWhoseImageIsMissingFails() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        final byte[][] images = {png(4), png(5)};
        assertFalse(Arrays.equals(images[0], images[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < images.length; i++) {
            final byte[] image = images[i];
            server.createContext("/" + i + ".png", exchange -> {
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(image);
                }
            });
        }
        server.createContext("/missing.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Predicate<ADEvent> ended = event -> event.getType() == SplashController.EVENT_LOADED
                    || event.getType() == SplashController.EVENT_ERROR;
            for (int i = 0; i <= images.length; i++) {
                List<ADEvent> events = new CopyOnWriteArrayList<>();
                SplashController controller = new SplashController("app", "7002", events::add);
                String image = base + (i < images.length ? i : "missing") + ".png";
                JSONObject json = new JSONObject().put(decrypt_string.decrypt(new int[]{45640, 62, 23, 41, 56, 61, 58, 36}), image);
                controller.onSuccess(new AdData("app", "7002", "req", null, json, AdPosition.DEFAULT));
                DockingAdTest.idleUntil(() -> events.stream().anyMatch(ended));
                ADEvent event = events.stream().filter(ended).findFirst().get();
                if (i < images.length) {
                    assertEquals(SplashController.EVENT_LOADED, event.getType());
                    assertTrue(Arrays.equals(images[i], Files.readAllBytes(controller.materialLoader.getFile().toPath())));
                } else {
                    // 5008: the material of an ad without video is missing.
                    assertEquals(SplashController.EVENT_ERROR, event.getType());
                    assertEquals(Integer.valueOf(5008), event.getParam(0, Integer.class));
                }
                controller.destroy();
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSplashSessionsReportsCarryTheAdsRequestId() {
        AdData ad = new AdData("app", "7002", "req", null, new JSONObject(), AdPosition.DEFAULT);
        assertEquals("req", new SplashSession(ad, 50, 300, 5000).getStatInfo().getRequestId());
    }

    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
