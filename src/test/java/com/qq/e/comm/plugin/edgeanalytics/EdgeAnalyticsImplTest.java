package com.qq.e.comm.plugin.edgeanalytics;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeEventDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Edge analytics, the script bridge (IEAB) on the event store. The store's table definitions are
 * hidden strings, so under the decrypt_string stand-in the database can't be created: every call
 * that needs it takes its failure path ("-1", an empty array), and the calls that need no database
 * answer without it.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgeAnalyticsImplTest {

    private IEAB bridge;

    @Before
    public void setUp() throws Exception {
        // The store's factory is package-private and its caller (the bridge's setup) is not in the project.
        Method getInstance = EdgeEventDatabase.class.getDeclaredMethod("getInstance", android.content.Context.class);
        getInstance.setAccessible(true);
        EdgeEventDatabase db = (EdgeEventDatabase) getInstance.invoke(null, RuntimeEnvironment.getApplication());
        bridge = new EdgeAnalyticsImpl(db);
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
        // No cached answer is kept in this store: the caller's default comes back.
        assertEquals("fallback", bridge.gr("key", "fallback", null));
    }
}
