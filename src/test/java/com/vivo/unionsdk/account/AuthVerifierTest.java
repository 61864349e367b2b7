package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.open.AuthenticCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plugin authentication (doAuthentication -> AuthVerifier -> the steps). The configuration check
 * compares against hidden values that are not readable in this build, so a run ends in
 * verifyFailed(100); a second request within a second of the first is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthVerifierTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void authenticationFailsOnceAndRepeatsWithinASecondAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthenticCallback callback = new AuthenticCallback() {
            @Override
            public void verifyOk() {
                events.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                events.add("failed " + code);
            }
        };
        AuthVerifier.getInstance().setOpenId("open-1");
        ProxySdkApi api = new ProxySdkApi();

        api.doAuthentication(callback, activity, "appId");
        api.doAuthentication(callback, activity, "appId");
        assertEquals("[failed 100]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        api.doAuthentication(callback, activity, "appId");
        assertEquals("[failed 100, failed 100]", events.toString());
    }
}
