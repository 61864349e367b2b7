package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SDK init: SdkInitializer.init sets up the process-wide PluginManager (app context, device info,
 * settings, stats) and, since the host SDK version is below 560, runs initSdk itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void initSetsUpThePluginAndRunsInitSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject pluginConfig = new JSONObject();

        SdkInitializer.init(app, pluginConfig);
        shadowOf(Looper.getMainLooper()).idle();

        PluginManager manager = PluginManager.getInstance();
        assertSame(app, manager.getAppContext());
        assertNotNull(manager.getNetworkHelper());
        assertNotNull(manager.getCacheStore());
        assertNotNull(manager.getStatistics());
        // No settings version was passed, so the settings carry version 0.
        assertEquals(0, manager.getSettings().getVersion());
        assertTrue(SdkInitializer.isInitialized());
        assertTrue(SdkInitializer.getInitStartTime() > 0);
    }
}
