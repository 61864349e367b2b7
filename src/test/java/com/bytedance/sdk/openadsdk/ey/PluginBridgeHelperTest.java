package com.bytedance.sdk.openadsdk.ey;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Version look-ups through the plugin host's bridge: with no plugin bridge loaded, every key other
 * than the SDK's own (a hidden name) answers 0, and a call handed to the host is dropped quietly.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeHelperTest {
    @Test
    public void withoutPluginBridgeLookupsAnswerZero() {
        assertEquals(0, PluginBridgeHelper.f("some.plugin"));
        assertEquals(0, PluginBridgeHelper.z("some.plugin"));
        assertEquals(0, PluginBridgeHelper.it("some.plugin"));
        PluginBridgeHelper.u("some.plugin");
    }
}
