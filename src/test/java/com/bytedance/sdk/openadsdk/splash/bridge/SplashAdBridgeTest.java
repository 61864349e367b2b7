package com.bytedance.sdk.openadsdk.splash.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdWrapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Splash job: the SDK side's bridge events reach the app's CSJSplashAdListener. */
public class SplashAdBridgeTest {

    /** An app's splash listener: records each call by name, and the ad (or error) of the last load. */
    public static final class Recorder implements TTAdNative.CSJSplashAdListener {
        public final List<String> calls = new ArrayList<>();
        public Object last;

        @Override
        public void onSplashLoadSuccess(SplashAdWrapper ad) {
            calls.add("loadSuccess");
            last = ad;
        }

        @Override
        public void onSplashLoadFail(SplashAdError error) {
            calls.add("loadFail");
            last = error;
        }

        @Override
        public void onSplashRenderSuccess(SplashAdWrapper ad) {
            calls.add("renderSuccess");
        }

        @Override
        public void onSplashRenderFail(SplashAdWrapper ad, SplashAdError error) {
            calls.add("renderFail");
        }
    }

    private static final class CountingBridge extends SplashAdBridge {
        final List<Integer> others = new ArrayList<>();

        CountingBridge(TTAdNative.CSJSplashAdListener listener) {
            super(listener);
        }

        @Override
        protected void dispatchOther(int i, ValueSet valueSet, Class cls) {
            others.add(i);
        }
    }

    /** An ad bridge whose values report the given SDK version code in slot 1. */
    private static Bridge adWithVersion(final int version) {
        return new Bridge() {
            @Override
            public <T> T call(int id, ValueSet values, Class<T> type) {
                return null;
            }

            @Override
            public ValueSet values() {
                return f.u().u(1, version).f();
            }
        };
    }

    @Test
    public void loadSuccessFromCurrentSdkUsesTheTypedCallback() {
        Recorder listener = new Recorder();
        CountingBridge bridge = new CountingBridge(listener);

        Object result = bridge.call(114102, f.u(1).u(0, adWithVersion(5700)).f(), Void.class);

        assertNull(result);
        assertEquals(1, listener.calls.size());
        assertEquals("loadSuccess", listener.calls.get(0));
        assertNotNull(listener.last);
        assertEquals(1, bridge.others.size());
    }

    @Test
    public void loadSuccessFromOlderSdkFindsNoNamedCallbackAndCallsNothing() {
        Recorder listener = new Recorder();
        CountingBridge bridge = new CountingBridge(listener);

        bridge.call(114102, f.u(1).u(0, adWithVersion(5699)).f(), Void.class);

        assertEquals(0, listener.calls.size());
        assertEquals(1, bridge.others.size());
    }

    @Test
    public void loadEventWithoutAdBridgeIsDropped() {
        Recorder listener = new Recorder();
        CountingBridge bridge = new CountingBridge(listener);

        bridge.call(114102, f.u, Void.class);

        assertEquals(0, listener.calls.size());
        assertEquals(1, bridge.others.size());
    }

    @Test
    public void failAndRenderCodesReachTheirCallbacks() {
        Recorder listener = new Recorder();
        CountingBridge bridge = new CountingBridge(listener);

        bridge.call(114103, f.u, null);
        bridge.call(114104, f.u, null);
        bridge.call(114105, f.u, null);
        bridge.call(7, f.u, null);

        assertEquals(3, listener.calls.size());
        assertEquals("loadFail", listener.calls.get(0));
        assertEquals("renderSuccess", listener.calls.get(1));
        assertEquals("renderFail", listener.calls.get(2));
        assertEquals(4, bridge.others.size());
    }

    @Test
    public void withoutListenerNothingIsDispatched() {
        CountingBridge bridge = new CountingBridge(null);

        assertNull(bridge.call(114103, f.u, null));
        assertEquals(0, bridge.others.size());
        assertNotNull(bridge.values());
    }
}
