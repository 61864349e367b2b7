package com.vivo.unionsdk.sdkinit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The loader's call queue (SdkManager.callRecorder): the game's calls made before a client is ready
 * go to the first client; when the fallback client replaces it (StateController -> AuthConfig ->
 * SdkManager.initWithCallback), the game's register* calls go to the fallback too.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitQueueTest {

    @Test
    public void theGamesRegistrationsReachTheFallbackClientToo() throws Exception {
        List<String> calls = new ArrayList<>();
        SdkInitQueue queue = new SdkInitQueue();
        queue.enqueue(new ReflectiveCall(ISdkClient.class.getMethod("registerAccountCallback", Activity.class,
                VivoAccountCallback.class), new Object[]{null, null}));
        queue.enqueue(new ReflectiveCall(ISdkClient.class.getMethod("login", Activity.class), new Object[]{null}));

        queue.init(client("service", calls), RuntimeEnvironment.getApplication(), "appId", new HashMap<>(), () -> { }, null);
        queue.init(client("local", calls), RuntimeEnvironment.getApplication(), "appId", new HashMap<>(), () -> { }, null);

        assertEquals(List.of("service initSdk", "service registerAccountCallback", "service login",
                "local initSdk", "local registerAccountCallback"), calls);
    }

    /** A registration still waiting when the fallback client replaces the first goes to the fallback once. */
    @Test
    public void aWaitingRegistrationReachesTheFallbackClientOnce() throws Exception {
        List<String> calls = new ArrayList<>();
        SdkInitQueue queue = new SdkInitQueue();
        queue.enqueue(new ReflectiveCall(ISdkClient.class.getMethod("registerAccountCallback", Activity.class,
                VivoAccountCallback.class), new Object[]{null, null}));
        // the clients come from a worker thread, so the calls wait on the UI thread meanwhile
        Thread worker = new Thread(() -> {
            queue.init(client("service", calls), RuntimeEnvironment.getApplication(), "appId", new HashMap<>(), () -> { }, null);
            queue.init(client("local", calls), RuntimeEnvironment.getApplication(), "appId", new HashMap<>(), () -> { }, null);
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Collections.frequency(calls, "local registerAccountCallback"));
    }

    private static ISdkClient client(String name, List<String> calls) {
        return (ISdkClient) Proxy.newProxyInstance(ISdkClient.class.getClassLoader(), new Class<?>[]{ISdkClient.class},
                (proxy, method, args) -> {
                    calls.add(name + " " + method.getName());
                    return null;
                });
    }
}
