package com.bytedance.sdk.openadsdk.core.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The ad model keeps its raw JSON (read once, changes kept, read again after new text is stored,
 * malformed text gives an empty object), is shown only until its expire time (seconds; 0 = none),
 * and reads what the ad carries: a copy written by toJsonObject and parsed again equals it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {
    /** Fields that hold the ad's JSON itself, or state the SDK sets while it shows the ad. */
    private static final List<String> NOT_CARRIED = Arrays.asList("rawJson", "extraJson", "meta", "sourceJson",
            "viewShown", "closed", "fromCache", "countdown", "defaultKey", "impressionUrls", "loadSource",
            "nativeType", "renderSource", "splashConfig", "adSlotType");

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /** Every plain value of the model under its plain key, a few sections, and a live room's link. */
    private static JSONObject carriedAd() throws Exception {
        JSONObject ad = new JSONObject();
        int n = 1;
        for (Field field : AdInfo.class.getDeclaredFields()) {
            String key = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
            Class<?> type = field.getType();
            if (type == String.class) {
                ad.put(key, "v" + n++);
            } else if (type == int.class || type == long.class || type == float.class) {
                ad.put(key, n++);
            } else if (type == boolean.class) {
                ad.put(key, true);
            }
        }
        ad.put("deep_link", new JSONObject().put("url", "app://open").put("fallback_url", "http://f"));
        ad.put("images", new JSONArray().put(new JSONObject().put("url", "http://i").put("width", 2)));
        ad.put("templates", new JSONArray().put(new JSONObject().put("name", "n").put("value", "v")));
        ad.put("download_config", new JSONObject().put("intercept_mode", 2).put("enable_ah", true));
        ad.put("render_info", new JSONObject().put("id", "r").put("mode", 3));
        ad.put("media_extra", new JSONObject().put("k", "v"));
        ad.put("play_time", new JSONObject().put("report_url", "http://p").put("report_type", 4));
        ad.put("extra_info", new JSONObject().put(key(7978, 78, 79, 79, 90, 70, 67, 68, 65, 117, 95, 88, 70),
                key(22152, 251, 230, 251, 251, 236, 227, 186, 187, 186, 177) + "/room/7"));
        return ad;
    }

    @Test
    public void parsedWrittenAndParsedAgainKeepsEveryField() throws Exception {
        AdInfo ad = AdModelParser.parse(carriedAd());
        List<String> unread = new ArrayList<>();
        for (Field field : AdInfo.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(ad);
            boolean plain = field.getType().isPrimitive() || field.getType() == String.class;
            if (plain && !Modifier.isStatic(field.getModifiers()) && !NOT_CARRIED.contains(field.getName())
                    && (value == null || value.equals(0) || value.equals(0L) || value.equals(0f) || value.equals(false))) {
                unread.add(field.getName());
            }
        }
        assertEquals("[]", unread.toString());

        AdInfo copy = AdModelParser.parse(AdInfo.toJsonObject(ad));
        assertSameFields("ad", ad, copy, 0);
        assertTrue(LiveFilter.isLiveAd(copy));
        assertEquals(ad.getExtraInfo().getKey(), copy.getExtraInfo().getKey());
    }

    private static void assertSameFields(String path, Object a, Object b, int depth) throws Exception {
        if (a == null || b == null || a instanceof String || a instanceof Number || a instanceof Boolean
                || a instanceof java.util.Map || a instanceof Enum) {
            assertEquals(path, a, b);
            return;
        }
        if (a instanceof JSONObject || a instanceof JSONArray) {
            assertEquals(path, a.toString(), b.toString());
            return;
        }
        if (a instanceof List) {
            assertEquals(path, ((List<?>) a).size(), ((List<?>) b).size());
            for (int i = 0; i < ((List<?>) a).size(); i++) {
                assertSameFields(path + "[" + i + "]", ((List<?>) a).get(i), ((List<?>) b).get(i), depth + 1);
            }
            return;
        }
        assertEquals(path, a.getClass(), b.getClass());
        if (depth > 3) {
            return;
        }
        for (Class<?> type = a.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || (depth == 0 && NOT_CARRIED.contains(field.getName()))) {
                    continue;
                }
                field.setAccessible(true);
                assertSameFields(path + "." + field.getName(), field.get(a), field.get(b), depth + 1);
            }
        }
    }

    /** A live ad whose answer has a video block but no stats block parses, and keeps its video mode. */
    @Test
    public void liveAdWithVideoAndNoStatsParsesWithItsVideoMode() throws Exception {
        JSONObject live = new JSONObject().put("ad_id", "l1").put("video_mode", 1)
                .put(key(27492, 18, 13, 0, 1, 11), new JSONObject().put("url", "http://127.0.0.1:1/v.mp4"))
                .put("extra_info", carriedAd().get("extra_info"));
        AdInfo ad = AdModelParser.parse(live);
        assertTrue(LiveFilter.isLiveAd(ad));
        assertEquals(1, ad.getVideoMode());
    }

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
