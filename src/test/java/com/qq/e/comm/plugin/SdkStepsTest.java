package com.qq.e.comm.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.qq.e.comm.plugin.broadcast.ActionReceiver;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.gdtnativead.video.NativeVideoController;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.placeholder.LoadError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * Steps of the SDK's jobs: the receiver SDK init registers has the device info read the screen
 * again when the configuration changes; the native video's controls show the progress bar as
 * their display options ask.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStepsTest {

    @Test
    public void configurationChangeRereadsTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initIfNeeded(app, new JSONObject());
        DeviceInfo device = PluginManager.getInstance().getNetworkHelper();
        device.refresh();
        int width = device.getScreenWidth();

        ActionReceiver.register();
        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(width, device.getScreenWidth());
    }

    @Test
    public void videoControlsShowProgressAsAsked() {
        NativeVideoController controls = new NativeVideoController(RuntimeEnvironment.getApplication(), 1, null, true, true);
        controls.attachPlayer((LoadError) Proxy.newProxyInstance(LoadError.class.getClassLoader(), new Class<?>[]{LoadError.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDuration":
                            return 10000;
                        case "getCurrentPosition":
                            return 2500;
                        case "isPlaying":
                            return true;
                        default:
                            return null;
                    }
                }));
        controls.show();
        ProgressBar progress = findProgress(controls);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(2500, progress.getProgress());

        controls.setDisplayOptions(true, false);
        controls.show();
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static ProgressBar findProgress(NativeVideoController controls) {
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) controls.getChildAt(i);
            }
        }
        throw new AssertionError("no progress bar");
    }
}
