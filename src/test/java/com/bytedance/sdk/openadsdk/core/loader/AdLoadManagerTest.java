package com.bytedance.sdk.openadsdk.core.loader;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request whose report tag differs from the base ad's rebuilds the ad from the request's data;
 * the rebuilt ad keeps the base ad's slot id and takes its slot type from the request.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadManagerTest {
    @Test
    public void rebuiltAdKeepsTheBaseSlotId() throws Exception {
        AdInfo baseAd = new AdInfo();
        baseAd.setAdSlotId(1);
        // The same hidden names parseRequest uses (the build's stand-in reveals nothing).
        JSONObject rawData = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{48067, 167, 172, 180, 173, 175, 172, 162, 167, 156, 182, 177, 175}), "tag-2")
                .put(decrypt_string.decrypt(new int[]{26925, 65, 93, 114, 73, 66, 90, 67, 114, 95, 88, 65, 72}), 3);

        AdInfo result = AdLoadManager.parseRequest(baseAd, rawData, null);

        assertEquals("tag-2", result.getReportInfo().getReportTag());
        assertEquals(1, result.getAdSlotId());
        assertEquals(3, result.getAdSlotType());
    }
}
