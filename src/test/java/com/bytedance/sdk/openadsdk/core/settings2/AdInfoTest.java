package com.bytedance.sdk.openadsdk.core.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The ad model keeps its raw JSON (read once, changes kept, read again after new text is stored,
 * malformed text gives an empty object) and is shown only until its expire time (seconds; 0 = none).
 */
public class AdInfoTest {

    @Test
    public void rawJsonIsSharedAndReReadAfterNewText() throws Exception {
        AdInfo cached = new AdInfo();
        cached.setExtraJson("{\"a\":1}");
        JSONObject raw = cached.parseRawJson();
        raw.put("b", 2);
        assertSame(raw, cached.parseRawJson());

        cached.setExtraJson(cached.parseRawJson().toString());
        JSONObject again = cached.toJson();
        assertEquals(1, again.getInt("a"));
        assertEquals(2, again.getInt("b"));

        AdInfo broken = new AdInfo();
        broken.setExtraJson("{not json");
        assertEquals(0, broken.parseRawJson().length());
    }

    @Test
    public void validUntilExpireTime() {
        AdInfo ad = new AdInfo();
        assertTrue("no expire time", AdInfo.isValidAd(ad));
        ad.setExpireTime(System.currentTimeMillis() / 1000 + 60);
        assertTrue(AdInfo.isValidAd(ad));
        ad.setExpireTime(System.currentTimeMillis() / 1000 - 1);
        assertFalse(AdInfo.isValidAd(ad));
        assertFalse(AdInfo.isValidAd(null));
    }
}
