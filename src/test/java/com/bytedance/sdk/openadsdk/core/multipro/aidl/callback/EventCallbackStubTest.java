package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.MediaCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * App download job across processes: download events sent through the binder reach the app's
 * listener on the main thread; once unregistered from the download event service, they are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCallbackStubTest {

    private static final class Recorder implements DownloadEventListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onIdle() { calls.add("idle"); }
        @Override public void onDownloadActive(long t, long c, String f, String a) { calls.add("active:" + t + "," + c + "," + f + "," + a); }
        @Override public void onDownloadPaused(long t, long c, String f, String a) { calls.add("paused"); }
        @Override public void onDownloadFailed(long t, long c, String f, String a) { calls.add("failed"); }
        @Override public void onDownloadFinished(long t, String f, String a) { calls.add("finished:" + t + "," + f + "," + a); }
        @Override public void onInstalled(String f, String a) { calls.add("installed:" + f + "," + a); }
    }

    private static IBinder remote(final IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void eventsThroughTheBinderReachTheListenerOnTheMainThread() throws Exception {
        Recorder app = new Recorder();
        AdEvent event = AdEvent.Stub.asInterface(remote(new EventCallbackStub(app)));

        event.onIdle();
        event.onProgress(100, 40, "g.apk", "Game");
        event.onPaused(100, 50, "g.apk", "Game");
        event.onFailed(100, 60, "g.apk", "Game");
        event.onFinished(100, "g.apk", "Game");
        event.onInstalled(null, "Game");
        assertEquals(0, app.calls.size());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, app.calls.size());
        assertEquals("idle", app.calls.get(0));
        assertEquals("active:100,40,g.apk,Game", app.calls.get(1));
        assertEquals("paused", app.calls.get(2));
        assertEquals("failed", app.calls.get(3));
        assertEquals("finished:100,g.apk,Game", app.calls.get(4));
        // a missing file name is replaced by the fixed fallback, the app name passes as is
        assertTrue(app.calls.get(5).startsWith("installed:"));
        assertTrue(app.calls.get(5).endsWith(",Game"));
        assertFalse(app.calls.get(5).startsWith("installed:null"));
    }

    @Test
    public void unregisteringFromTheDownloadEventServiceReleasesTheCallback() throws Exception {
        Recorder app = new Recorder();
        EventCallbackStub stub = new EventCallbackStub(app);
        IBinder binder = RemoteServiceProvider.getInstance(RuntimeEnvironment.getApplication()).getBinder(3);
        IRemoteAdService service = MediaCallbackManager.asInterface(remote(binder));

        service.registerCallback("req1", stub);
        service.unregisterCallback("req1", stub);
        stub.onProgress(100, 40, "g.apk", "Game");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, app.calls.size());
    }
}
