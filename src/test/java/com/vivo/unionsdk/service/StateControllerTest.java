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

/**
 * The proxy start: StateController.start picks the session for the installed service app. Here
 * the channel's service app is not installed, so the legacy session reports "service
 * unavailable" (4): the state ends at 4, the session is dropped and the player is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateControllerTest {

    @Test
    public void startWithoutServiceAppEndsUnavailable() {
        // the controller a state change reports to (SdkController.init2 sets it up)
        com.vivo.unionsdk.account.SdkController.getInstance().init2(RuntimeEnvironment.getApplication(), "appId", false,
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
    public void secondStartWhileStartingIsIgnored() {
        StateController controller = new StateController(RuntimeEnvironment.getApplication(), "appId", 2);
        controller.start();
        DownloadCallback first = controller.getHandler();

        controller.start();

        assertEquals(first, controller.getHandler());
    }
}
