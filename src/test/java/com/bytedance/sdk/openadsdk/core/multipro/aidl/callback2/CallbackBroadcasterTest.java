package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.RemoteAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-process job: another process registers its callbacks with the main process's service under
 * a key and the service fires them there. The service is reached through a binder proxy here, as
 * from another process.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackBroadcasterTest {

    /** A binder that hides its local interface, so asInterface hands out the cross-process proxy. */
    private static IBinder remote(final IBinder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    private static final class Recorder extends RemoteAdListener.Stub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onInvoke() {
            calls.add("invoke");
        }

        @Override
        public void onInvokeWithValue(String value) {
            calls.add("value:" + value);
        }
    }

    @Test
    public void registeredCallbackFiresOnceThroughTheProxy() throws Exception {
        IRemoteAdService service = AidlBase.asInterface(remote(CallbackBroadcaster.getInstance()));
        assertTrue(service != CallbackBroadcaster.getInstance());

        Recorder first = new Recorder();
        service.register("k1", first);
        service.broadcast("k1", null);
        service.broadcast("k1", null);

        Recorder second = new Recorder();
        service.register("k2", second);
        service.broadcast("k2", "");

        assertEquals(1, first.calls.size());
        assertEquals("invoke", first.calls.get(0));
        assertEquals(1, second.calls.size());
        assertEquals("value:", second.calls.get(0));
    }

    @Test
    public void laterRegistrationUnderTheSameKeyReplacesTheEarlierOne() throws Exception {
        CallbackBroadcaster service = CallbackBroadcaster.getInstance();
        Recorder earlier = new Recorder();
        Recorder later = new Recorder();
        service.register("k3", earlier);
        service.register("k3", later);
        service.register("k3", (RemoteAdListener) null);

        service.broadcast("k3", "v");

        assertEquals(0, earlier.calls.size());
        assertEquals(1, later.calls.size());
        assertEquals("value:v", later.calls.get(0));
    }

    @Test
    public void unknownBundleRequestAnswersAnEmptyBundle() throws Exception {
        IRemoteAdService service = AidlBase.asInterface(remote(BundleCallbackDispatcher.getInstance()));

        Bundle answer = service.invoke("nobody", "any", new Bundle());

        assertNotNull(answer);
        assertTrue(answer.isEmpty());
    }

    @Test
    public void adEventWithAnUnknownActionCallsNoListenerMethod() throws Exception {
        final List<String> calls = new ArrayList<>();
        AdEventListener listener = new AdEventListener.Stub() {
            @Override public void onShow() { calls.add("show"); }
            @Override public void onClose() { calls.add("close"); }
            @Override public void onComplete() { calls.add("complete"); }
            @Override public void onSkip() { calls.add("skip"); }
            @Override public void onClick() { calls.add("click"); }
            @Override public void onRecycle() { calls.add("recycle"); }
        };
        IRemoteAdService service = AidlBase.asInterface(remote(AdCallbackManager.getInstance()));

        service.registerCallback("ad1", listener);
        service.notifyCallbacks("ad1", "onShow");

        assertEquals(0, calls.size());
    }
}
