package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GinkgoTest {

    private final Ginkgo ginkgo = Ginkgo.INSTANCE;
    private Application app;
    private HandlerThread thread;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        synchronized (AppContext.class) {
            AppContext.context = app;
        }
        thread = new HandlerThread("ginkgo");
        thread.start();
        ginkgo.storage = new Gooseberry();
        ginkgo.config = new Damson();
        ginkgo.handler = ginkgo.new RequestHandler(thread.getLooper(), app);
        ginkgo.cachedResult.set(null);
        ginkgo.requestPending.set(false);
    }

    @After
    public void tearDown() {
        thread.quit();
    }

    // On the main thread nothing is waited for: -10008, and the fetch is only queued.
    @Test
    public void mainThreadCallReturnsAtOnceWithMinus10008() {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        assertEquals(-10008, ginkgo.requestDeviceId(app, false, 0).code);
    }

    // From a worker thread the caller waits for the fetch. The native packer answers failure, so
    // no id is cached, the caller gets -10004 and the failure count behind the backoff goes to 1.
    @Test
    public void workerThreadCallGetsMinus10004WhenThePackerFails() throws Exception {
        Dew dew = Executors.newSingleThreadExecutor()
                .submit(() -> ginkgo.requestDeviceId(app, false, 0)).get(20, TimeUnit.SECONDS);

        assertEquals(-10004, dew.code);
        assertEquals(Dew.NO_ID, dew.deviceId);
        assertEquals("1", Gooseberry.readValue(app, Gooseberry.KEY_FAIL_COUNT));
        // the attempt is in the history before sending
        assertEquals(1, ginkgo.storage.loadHistory(app, 30).times.size());
    }

    // Without network permission the fetch stops first with -10012 and touches no history.
    @Test
    public void fetchWithoutInternetPermissionFailsWithMinus10012() {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        assertEquals(-10012, ginkgo.fetchFromServer(app, true, false, 3).code);
        assertEquals(0, ginkgo.storage.loadHistory(app, 30).times.size());
    }
}
