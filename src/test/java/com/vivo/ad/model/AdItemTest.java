package com.vivo.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * An ad from the server's JSON: the item's own keys are hidden strings, so the test names them
 * with the same hidden arrays AdItem uses (decoded by the build's stand-in, nothing is revealed).
 */
@RunWith(RobolectricTestRunner.class)
public class AdItemTest {
    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    private static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    @Test
    public void adItemIsBuiltFromTheServersJson() throws Exception {
        JSONObject json = obj(
                key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1",
                key(25989, 228, 225, 209, 252, 245, 224), 3,
                key(64372, 16, 17, 17, 4, 56, 29, 26, 31), obj(key(398, 253, 250, 239, 250, 251, 253), 1),
                key(17742, 47, 62, 62), obj("packageName", "com.example.app", "appSize", 2048),
                key(38008, 10, 8, 19, 57, 8, 8), obj("attachment", obj("url", "http://127.0.0.1/a.zip", "autoDownload", 1)),
                key(3203, 226, 224, 247, 234, 245, 230, 193, 246, 247, 247, 236, 237, 202, 237, 229, 236, 240),
                new JSONArray().put(obj("type", 1, "url", "http://127.0.0.1/button")).put(obj("type", 2, "url", "http://127.0.0.1/popup")),
                key(56765, 219, 209, 210, 220, 201, 241, 220, 196, 216, 207, 244, 211, 219, 210, 206),
                new JSONArray().put(obj(key(47122, 113, 125, 124, 116, 123, 117, 65, 113, 119, 124, 119), 1,
                        key(44056, 126, 116, 119, 121, 108, 84, 121, 97, 125, 106, 91, 119, 118, 126, 113, 127, 81, 118, 126, 119, 107),
                        new JSONArray().put(obj("url", "http://127.0.0.1/t1", "preload", 1)).put(obj("url", "http://127.0.0.1/t2")))),
                key(26518, 255, 248, 226, 243, 228, 247, 245, 226, 223, 248, 240, 249),
                obj("rewardType", 6, "task", obj("enabled", 1, "showTime", 5, "duration", 15)),
                key(18506, 41, 37, 36, 44, 35, 45), new JSONObject());

        AdItem item = new AdItem(json);

        assertEquals("ad-1", item.getAdId());
        assertEquals(key(25827, 209), item.getSlotType());
        assertTrue(item.isSplashAdEnabled());
        assertEquals("com.example.app", item.getAppInfo().getPackageName());
        assertEquals(2048, item.getAppInfo().getAppSize());
        assertTrue(item.getMaterialInfo().getAttachment().isAutoDownload());
        assertEquals("http://127.0.0.1/button", item.getDefaultAd().getUrl());
        assertEquals("http://127.0.0.1/popup", item.getPopupAd().getUrl());
        assertEquals(3, item.getBannerAd().getType());
        assertEquals(Arrays.asList("http://127.0.0.1/t1"), item.getPreloadUrls());
        assertEquals(2, item.getAdGroups().get(1).size());
        assertNotNull(item.getBidding());
        // only scene 9 configs carry a material holder
        assertEquals(0, item.getMaterialCount());
        // reward type 6 is a countdown task
        assertEquals(6, item.getRewardType());
        assertEquals(15, ((CountdownTaskConfig) item.getTaskConfig()).getDuration());
        assertEquals(5, item.getTaskConfig().getShowTime());
    }

    @Test
    public void absentPartsStayNullAndNamesFallBack() throws Exception {
        AdItem item = new AdItem(new JSONObject());

        assertNull(item.getAppInfo());
        assertNull(item.getSlotType());
        assertFalse(item.isSplashAdEnabled());
        assertNull(item.getPreloadUrls());
        assertEquals(key(62172, 109731, 108182), item.getAppName());
    }
}
