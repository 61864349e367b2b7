package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
 * settings, stats) and, since the host SDK version is below 560, runs initSdk itself, which
 * finishes the plugin's init. Its next step loads the plugin checker, whose base class names its
 * folder with base64 text behind a hidden string read in a hidden charset: under the
 * decrypt_string stand-in that class cannot initialise, so initSdk stops there and the SDK is left
 * uninitialised, for a later initSdk to run again.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void initSetsUpThePluginAndStopsAtThePluginLoader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        try {
            SdkInitializer.init(app, new JSONObject());
            fail("the plugin loader initialised with hidden strings");
        } catch (LinkageError expected) {
            // ExceptionInInitializerError the first time, NoClassDefFoundError after.
        }
        shadowOf(Looper.getMainLooper()).idle();

        PluginManager manager = PluginManager.getInstance();
        assertSame(app, manager.getAppContext());
        assertNotNull(manager.getNetworkHelper());
        // initSdk's onInitFinished read the screen into the device info.
        assertTrue(manager.getNetworkHelper().getScreenWidth() > 0);
        assertNotNull(manager.getCacheStore());
        assertNotNull(manager.getStatistics());
        // No settings version was passed, so the settings carry version 0.
        assertEquals(0, manager.getSettings().getVersion());
        assertFalse(SdkInitializer.isInitialized());
        assertTrue(SdkInitializer.getInitStartTime() > 0);
    }
}
