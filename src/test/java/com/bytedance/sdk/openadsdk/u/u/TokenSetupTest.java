package com.bytedance.sdk.openadsdk.u.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;

import app.env.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The security token's set-up (u/u/u) registers the app with the security SDK through its public
 * API (metasec), which starts app.env.TokenManager; the session is refused (no native service),
 * so no client signs and the token falls back to the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenSetupTest {

    @Test
    public void setUpStartsTheTokenManagerAndFallsBackToTheStoredToken() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);

        u token = u.u("5001", new AdConfigInfo());

        assertSame(token, u.u());
        // TokenManager.initSdk registered its Java handlers (65538 answers the package name)
        assertEquals(app.getPackageName(), ServiceRegistry.invokeHandler(65538, 0, 0L, null, null));
        token.u("device-1");
        assertTrue(token.u("sign", new byte[]{1}).isEmpty());

        SdkSettings.getInstance().setSessionToken("stored-token");
        assertEquals("stored-token", u.f());
    }
}
