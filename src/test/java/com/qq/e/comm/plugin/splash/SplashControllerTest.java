package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash: the controller starts SplashAdLoader's load (whose request runs through the code
 * protector's dispatcher and never answers here) and, for the ad the loader hands it, has the
 * material loader fetch the image (here already on disk; the ad has no video): the host hears
 * "loaded". destroy() ends the loader's load.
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
}
