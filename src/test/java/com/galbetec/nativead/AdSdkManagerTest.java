package com.galbetec.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK init through the app's entry (AdSdkManager.init): no plugin is loadable here, so the host
 * SDK initialises; success is reported (with its plugin-load report, no plugin ready) and a repeat
 * call reports success again.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {

    @Test
    public void initWithMediaIdSucceedsOnTheHostSdk() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        VInitCallback callback = new VInitCallback() {
            @Override
            public void suceess() {
                results.add("success");
            }

            @Override
            public void failed(VivoAdError error) {
                results.add("failed " + error.getErrorCode());
            }
        };

        AdSdkManager.getInstance().init(app, new VAdConfig("media"), null, false, callback);
        shadowOf(Looper.getMainLooper()).idle();
        AdSdkManager.getInstance().init(app, new VAdConfig("media"), null, false, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("success", "success"), results);
        assertTrue(VivoAdHelper.from().isInit());
    }
}
