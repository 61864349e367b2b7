package com.bytedance.sdk.openadsdk.core.settings2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A slot config's size limits: the view's width is held to the minimum width, its height to the minimum height. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Test
    public void widthAndHeightAreCheckedAgainstTheirOwnMinimum() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        JSONObject limits = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{41976, 149, 145, 150, 167, 144, 157, 145, 159, 144, 140}), 300)
                .put(decrypt_string.decrypt(new int[]{57321, 132, 128, 135, 182, 158, 128, 141, 157, 129}), 100);
        AdConfig.SlotConfig slot = new AdConfig.SlotConfig(limits);

        assertTrue(slot.checkRatio((int) (360 * density), (int) (200 * density)));
        assertFalse(slot.checkRatio((int) (200 * density), (int) (360 * density)));
    }
}
