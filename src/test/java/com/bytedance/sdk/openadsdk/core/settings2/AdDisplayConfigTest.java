package com.bytedance.sdk.openadsdk.core.settings2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad whose display config sets mode 2 shows as a backup display. */
@RunWith(RobolectricTestRunner.class)
public class AdDisplayConfigTest {
    private static AdInfo adWithMode(int mode) throws Exception {
        return AdModelParser.parse(new JSONObject().put(decrypt_string.decrypt(new int[]{45090, 80, 71, 85, 67, 80, 70,
                125, 64, 80, 77, 85, 81, 71, 125, 86, 91, 82, 71}), mode));
    }

    @Test
    public void modeTwoIsABackupAd() throws Exception {
        assertTrue(AdDisplayConfig.isBackupAd(adWithMode(2)));
        assertFalse(AdDisplayConfig.isBackupAd(adWithMode(1)));
    }
}
