package com.vivo.unionsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The proxy start: StateController.start picks the session for the installed service app. Without
 * the channel's service app the legacy session reports "service unavailable" (4): the state ends at
 * 4, the session is dropped and the player is told. An old service app is bound by the legacy
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateControllerTest {

    @Test
    public void startWithoutServiceAppEndsUnavailable() {
        // the controller a state change reports to (SdkController.init sets it up)
        com.vivo.unionsdk.account.SdkController.getInstance().init(RuntimeEnvironment.getApplication(), "appId", false,
                new com.vivo.unionsdk.open.VivoConfigInfo());
        StateController controller = new StateController(RuntimeEnvironment.getApplication(), "appId", 0);

        controller.start();
        assertTrue(controller.getHandler() instanceof LegacySessionHandler);
        assertEquals(2, controller.getState());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LegacySessionHandler.STATE_SERVICE_UNAVAILABLE, controller.getState());
        assertNull(controller.getHandler());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anOldServiceAppIsBoundWithItsSeparateCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        com.vivo.unionsdk.account.SdkController.getInstance().init(app, "appId", false,
                new com.vivo.unionsdk.open.VivoConfigInfo());
        ServiceAppRepliesTest.ServiceApp service = ServiceAppRepliesTest.ServiceApp.serve(app);
        // below the remote interface of channel 0 (version 9)
        ServiceAppRepliesTest.ServiceApp.install(app, 5, ServiceAppRepliesTest.SERVICE_APP);
        StateController controller = new StateController(app, "appId", 0);

        controller.start();
        assertTrue(controller.getHandler() instanceof LegacySessionHandler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(0, controller.getState());
        assertNotNull(service.accountCallBack);
    }

    @Test
    public void secondStartWhileStartingIsIgnored() {
        StateController controller = new StateController(RuntimeEnvironment.getApplication(), "appId", 2);
        controller.start();
        DownloadCallback first = controller.getHandler();

        controller.start();

        assertEquals(first, controller.getHandler());
    }
}
