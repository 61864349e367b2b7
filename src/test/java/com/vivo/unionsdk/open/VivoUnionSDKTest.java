package com.vivo.unionsdk.open;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry (VivoUnionSDK, as VIVOSDK uses it). initSdk first checks the SDK's interface
 * names against hidden ones, which are not readable in this build, so the init stops there; the
 * calls the game makes are kept for a client that never comes: no callback reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {

    @Test
    public void initStopsAtTheInterfaceCheckAndCallsWaitForAClient() {
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            VivoUnionSDK.initSdk(RuntimeEnvironment.getApplication(), "appId", new VivoConfigInfo());
            fail("init passed the interface check");
        } catch (RuntimeException expected) {
            // the check's own failure
        }

        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                events.add("login");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        });
        VivoUnionSDK.onPrivacyAgreed(activity);
        VivoUnionSDK.login(activity);
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add("exitCancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("exitConfirm");
            }
        });
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
    }
}
