package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Proxy mode (the client that talks to the channel's service app, through SdkController). The
 * service app is not installed here: sign-in and pay wait for it behind a loading view and
 * nothing is signed in or paid; exit is confirmed at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxySdkApiTest {
    private final List<String> events = new ArrayList<>();
    private ProxySdkApi api;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new ProxySdkApi();
        api.initSdk(RuntimeEnvironment.getApplication(), "appId", new HashMap<String, String>(), new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                events.add("init");
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginAndPayWaitForTheServiceApp() {
        assertTrue(events.contains("init"));
        api.registerAccountCallback(activity, new VivoAccountCallback() {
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
        api.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        api.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("o1").setOrderAmount("100").build(), new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                events.add("pay " + code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
    }

    @Test
    public void aSecondWaitLeavesNoLoadingViewBehind() {
        api.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        api.login(activity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void exitWithoutTheServiceAppIsConfirmedOnce() {
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add("exitCancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("exitConfirm");
            }
        };
        api.exit(activity, callback);
        api.exit(null, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[init, exitConfirm]", events.toString());
    }

    @Test
    public void privacyConsentIsReportedOncePerPackage() {
        AccountManager store = AccountManager.getInstance(activity);
        assertTrue(!store.getBoolean(activity.getPackageName(), false));

        api.onPrivacyAgreed(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(store.getBoolean(activity.getPackageName(), false));
    }
}
