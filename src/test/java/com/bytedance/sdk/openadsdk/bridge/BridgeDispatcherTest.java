package com.bytedance.sdk.openadsdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * The debug hook: a bridge calls the methods registered under ids on its target; with no debug
 * bridge registered, request URLs pass unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDispatcherTest {
    public static final class Target {
        public Map<String, Object> rewrite(String url) {
            return Collections.<String, Object>singletonMap("url", url + "?debug");
        }

        public static String tag() {
            return "static";
        }
    }

    @Test
    public void bridgeCallsRegisteredMethodsAndNullForUnknownIds() throws Exception {
        JsBridgeApi bridge = new JsBridgeApi();
        bridge.registerMethod(1, Target.class.getMethod("rewrite", String.class));
        bridge.setTarget(new Target());
        Map<String, Object> result = bridge.call(1, "http://127.0.0.1/a");
        assertEquals("http://127.0.0.1/a?debug", result.get("url"));
        assertNull(bridge.call(2, "x"));
        // a wrong argument is caught and answered with null
        assertNull(bridge.call(1, 5));

        JsBridgeApi statics = new JsBridgeApi();
        statics.registerMethod(3, Target.class.getMethod("tag"));
        statics.setTarget(Target.class);
        assertEquals("static", statics.call(3));
    }

    @Test
    public void withoutTaggedObjectNoBridgeAndUrlsPassUnchanged() {
        BridgeDispatcher.invokeSafely(new Object());
        BridgeDispatcher.invokeSafely(null);
        assertNull(JsBridgeApi.activeBridge);
        String url = "http://127.0.0.1/ad";
        assertEquals(url, JsBridgeApi.handleFetch(AdLoadManager.getInstance().getNetClient().newRequestBuilder(), url));
    }
}
