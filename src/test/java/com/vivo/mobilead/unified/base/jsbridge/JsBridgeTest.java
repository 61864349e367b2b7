package com.vivo.mobilead.unified.base.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private final List<String> calls = new ArrayList<>();

    private JsBridge.BridgeCallback recorder(final boolean failing) {
        return new JsBridge.BridgeCallback() {
            private void call(String name, JsCallPayload payload) {
                assertNotNull(payload);
                calls.add(name);
                if (failing) {
                    throw new IllegalStateException(name);
                }
            }

            public void setVideoState2(JsCallPayload p) { call("setVideoState", p); }
            public void sendTrack2(JsCallPayload p) { call("sendTrack", p); }
            public void startWobbleObserver2(JsCallPayload p) { call("startWobbleObserver", p); }
            public void closeWobbleObserver2(JsCallPayload p) { call("closeWobbleObserver", p); }
            public void registerVideoStateChange2(JsCallPayload p) { call("registerVideoStateChange", p); }
            public void getAdsData2(JsCallPayload p) { call("getAdsData", p); }
            public void closeWebview2(JsCallPayload p) { call("closeWebview", p); }
            public void adsConvert2(JsCallPayload p) { call("adsConvert", p); }
            public void registerVisibilityStateChange2(JsCallPayload p) { call("registerVisibilityStateChange", p); }
            public void requestVideoCallback2(JsCallPayload p) { call("requestVideoCallback", p); }
            public void reducePlayTime2(JsCallPayload p) { call("reducePlayTime", p); }
        };
    }

    @Test
    public void pageCallsReachTheListenerOnlyWithValidJson() {
        JsBridge bridge = new JsBridge();
        bridge.sendTrack("{}");
        assertEquals(0, calls.size());
        bridge.setListener(recorder(false));
        bridge.sendTrack("{\"a\":1}");
        bridge.closeWebview("{}");
        bridge.adsConvert("not json");
        bridge.reduceTime("{}");
        assertEquals(2, calls.size());
        assertEquals("sendTrack", calls.get(0));
        assertEquals("closeWebview", calls.get(1));
    }

    @Test
    public void listenerFailureIsSwallowedOnlyWhereEveryExceptionIsCaught() {
        JsBridge bridge = new JsBridge();
        bridge.setListener(recorder(true));
        bridge.startWobbleObserver("{}");
        bridge.getAdsData("{}");
        bridge.reducePlayTime("{}");
        assertEquals(3, calls.size());
        try {
            bridge.setVideoState("{}");
            fail("a listener failure on setVideoState goes back to the caller");
        } catch (IllegalStateException expected) {
            assertEquals("setVideoState", expected.getMessage());
        }
    }
}
