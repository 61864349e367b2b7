package com.qq.e.comm.plugin.edgeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Edge analytics, the script bridge (IEAB) that the manager's init opens on the event store. The
 * store's table definitions are hidden strings, so under the decrypt_string stand-in the database
 * can't be created: every call that needs it takes its failure path ("-1", an empty array), and
 * the calls that need no database answer without it.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgeAnalyticsImplTest {

    private IEAB bridge;

    @Before
    public void setUp() {
        // SDK init's step: the manager opens the store and the bridge on it.
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        EdgeAnalyticsManager.getInstance().init();
        bridge = EdgeAnalyticsManager.getInstance().bridge;
    }

    @Test
    public void storeCallsFailWithoutTheirTables() {
        bridge.log("start");
        assertEquals("-1", bridge.sql("CREATE TABLE t (a INTEGER)"));
        assertEquals("[]", bridge.q("SELECT * FROM t"));
        assertEquals("-1", bridge.del("t", "a = 1"));
        assertEquals("-1", bridge.it("t", "[{\"a\":1}]"));
    }

    @Test
    public void callsThatNeedNoDatabaseAnswerWithoutIt() {
        // An empty query is answered with an empty array; an empty or malformed row array inserts nothing.
        assertEquals("[]", bridge.q(""));
        assertEquals("-1", bridge.it("t", "[]"));
        assertEquals("-1", bridge.it("t", "not json"));
        // The analytics cache holds nothing under this key: the caller's default comes back.
        assertEquals("fallback", bridge.gr("key", "fallback", null));
    }

    @Test
    public void anEventPassesAStatusMaskThatHasItsType() throws Exception {
        // Status 12 admits event types 4 and 8 (an ad answer's event is type 4).
        JSONObject json = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{12245, 167, 182}), 12)
                .put(decrypt_string.decrypt(new int[]{19116, 222, 199}), "page")
                .put(decrypt_string.decrypt(new int[]{19876, 215, 202}), "user");
        assertTrue(new EdgeEvent.Builder().setEventType(4).buildFromJson(json).isValid());
    }
}
