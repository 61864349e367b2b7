package com.qq.e.comm.plugin.preload;

import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ad request (splash preload): a position with no kept ads, or no position, gives an empty list.
 * The server request runs through the code protector's dispatcher (ConfigLoader.loadConfig) and
 * does nothing here, and a kept list cannot be read back either: the text charset's name is hidden
 * (CharsetConstants), so only this failure path is left.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPreloadManagerTest {

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void positionWithNothingKeptGivesNoAds() {
        assertTrue(AdPreloadManager.getInstance().loadAds("app", "9002", "name", "trace", AdType.SPLASH,
                AdPosition.DEFAULT).isEmpty());
        assertTrue(AdPreloadManager.getInstance().queryAds("app", "", "name", "trace", AdType.SPLASH,
                AdPosition.DEFAULT).isEmpty());
    }
}
