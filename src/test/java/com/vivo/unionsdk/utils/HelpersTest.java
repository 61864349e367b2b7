package com.vivo.unionsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.GlobalConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The rules the SDK's helpers rest on: lenient parsing, URL building, files and the cookie store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersTest {

    @Test
    public void conversionsFallBackToTheDefault() {
        assertEquals(7, Helpers.stringToInt(" 7 ", 1));
        assertEquals(1, Helpers.stringToInt("x", 1));
        assertEquals(1, Helpers.stringToInt(null, 1));
        assertEquals(-1L, Helpers.stringToLong("", -1L));
        assertFalse(Helpers.stringToBoolean("no", true));
        assertTrue(Helpers.stringToBoolean(null, true));
        // remind times travel as the JSON array SdkRequests writes
        assertArrayEquals(new long[]{5L, 10L}, Helpers.stringToLongArray("[5,10]", null));
        assertNull(Helpers.stringToLongArray("5,10", null));
    }

    @Test
    public void jsonReadsAreNullSafe() throws Exception {
        JSONObject json = new JSONObject("{\"a\":\"x\",\"n\":3,\"z\":null}");
        assertEquals("x", JsonParser.getString(json, "a"));
        assertNull(JsonParser.getString(json, "z"));
        assertNull(JsonParser.getString(null, "a"));
        assertEquals(3, JsonParser.getInt(json, "n"));
        assertEquals(0L, JsonParser.getLong(json, "missing"));
        assertEquals("1", JsonParser.jsonToStringMap("{\"k\":1}").get("k"));
        assertNull(JsonParser.jsonToStringMap("[1]"));
    }

    @Test
    public void urlsKeepTheirBaseAndEncodeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "a b&c");
        String url = UrlHelpers.appendParams("https://h.test/p?x=1#top", params);
        assertEquals("https://h.test/p", UrlHelpers.getPureUrl(url));
        Map<String, String> query = UrlHelpers.getUriQueryMap(url);
        assertEquals("1", query.get("x"));
        assertEquals("a b&c", query.get("name"));
        assertEquals("https://h.test/p", UrlHelpers.appendParams("https://h.test/p", null));

        assertEquals("\u4f60a", GlobalConfig.resolveText("\\u4f60a"));
        assertEquals("\\uzzzz", GlobalConfig.resolveText("\\uzzzz"));
        assertEquals("a+b%26", GlobalConfig.encodeValue("a b&"));
    }

    @Test
    public void filesAreCopiedDigestedAndDeleted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin/lib");
        File file = new File(dir, "a.bin");
        assertTrue(FileUtils.copyToFile(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8)), file, false));
        assertTrue(FileUtils.copyToFile(new ByteArrayInputStream("def".getBytes(StandardCharsets.UTF_8)), file, true));
        // MD5 of "abcdef"
        assertEquals("e80b5017098950fc58aad83c8c14978e", FileUtils.digest(file, "MD5"));
        assertNull(FileUtils.digest(file, "NO-SUCH-ALGORITHM"));
        assertTrue(FileUtils.delete(dir.getParentFile()));
        assertFalse(dir.exists());
    }

    @Test
    public void cookiesAreStoredEncryptedPerAccount() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CookieEncryptUtil.encrypt(context, "alice", "token=1; uid=2"));
        CookieEncryptUtil.updateLastAccount(context, "alice");

        assertEquals("token=1; uid=2", CookieEncryptUtil.decrypt(context, "alice"));
        assertNull(CookieEncryptUtil.decrypt(context, "bob"));
        assertEquals("alice", CookieEncryptUtil.getLastAccount(context));
        String stored = context.getSharedPreferences("unionsdk_cookies", Context.MODE_PRIVATE).getString("cookie_alice", "");
        assertFalse(stored.contains("token"));
    }

    @Test
    public void killingTheProcessLeavesTheTestRunning() {
        Helpers.killCurrentProcess();
        assertTrue(true);
    }
}
