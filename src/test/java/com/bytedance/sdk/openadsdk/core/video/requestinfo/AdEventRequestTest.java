package com.bytedance.sdk.openadsdk.core.video.requestinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A click report with the add-params flag: the stored start time gives one duration and is then
 * used up, so a later click with no new start sends none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventRequestTest {
    @Test
    public void storedStartTimeIsUsedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The same hidden names AdEventRequest uses (the build's stand-in reveals nothing).
        String startKey = decrypt_string.decrypt(new int[]{31319, 52, 59, 62, 52, 60, 8, 35, 56, 8, 59, 62, 33, 50, 8, 51, 34, 37, 54, 35, 62, 56, 57});
        String durationKey = decrypt_string.decrypt(new int[]{37470, 61, 50, 55, 61, 53, 1, 50, 55, 40, 59, 63, 58, 1, 58, 43, 44, 63, 42, 55, 49, 48});
        Map<String, Object> args = new HashMap<>();
        args.put(decrypt_string.decrypt(new int[]{61599, 246, 236, 192, 237, 250, 232, 254, 237, 251, 192, 243, 246, 233, 250}), true);
        AppStats.getPrefs().putLong(startKey, System.currentTimeMillis() - 1000);
        AdEventRequest request = new AdEventRequest(new AdInfo(), app);
        request.setEventType("click");

        request.execute(args);
        assertTrue(request.getParams().containsKey(durationKey));

        request.execute(args);
        assertFalse(request.getParams().containsKey(durationKey));
    }
}
