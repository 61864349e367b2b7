package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The YD server's auth and order requests: their addresses are hidden, so each request fails and
 * the SDK's failure path runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthPayTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void sdkOnAnActivity() {
        UConfigs.state = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().init(activity);
        YDSDK.getInstance().setSDKListener(new Listener());
    }

    @Test
    public void channelPluginReportsInitAndStartsTheVivoLogin() {
        // YDSDK.init loads the user plugin of the plugin config asset (VIVOUser), which inits the
        // vivo account SDK, reports init after 500 ms and then asks vivo for the login.
        assertEquals(2, UConfigs.state);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(List.of("result 1"), results);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(5, UConfigs.state);
    }

    @Test
    public void failedServerAuthEndsTheLoginAsFailed() throws Exception {
        int errors = UConfigs.loginErrorNum;

        ExecutorService net = ThreadServiceUtil.get().netThreads();
        YDSDK.getInstance().onLoginResult("channel-ticket");
        finishNetwork(net);

        assertEquals(List.of("login channel-ticket", "result 5"), results);
        assertEquals(4, UConfigs.state);
        assertEquals(errors + 1, UConfigs.loginErrorNum);
    }

    @Test
    public void orderThatFailsNeverReachesThePayPlugin() throws Exception {
        List<String> plugin = new ArrayList<>();
        setPayPlugin(new IPay() {
            @Override
            public boolean isSupportMethod(String methodName) {
                return true;
            }

            @Override
            public void pay(YDPayParams params) {
                plugin.add("pay");
            }

            @Override
            public String prepareOrder(YDPayParams params) {
                plugin.add("prepareOrder");
                return "";
            }
        });
        try {
            ExecutorService net = ThreadServiceUtil.get().netThreads();
            YDPay.getInstance().pay(params());
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            finishNetwork(net);

            assertEquals(List.of("prepareOrder"), plugin);
            assertFalse(loading.isShowing());
        } finally {
            setPayPlugin(null);
        }
    }

    @Test
    public void withoutPayPluginTheGameIsToldPayIsOff() {
        YDPay.getInstance().pay(params());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("result 10"), results);
    }

    private static YDPayParams params() {
        YDPayParams params = new YDPayParams();
        params.setProductId("gem_60");
        params.setPrice(6);
        params.setOrderID("cp-1");
        return params;
    }

    private static void setPayPlugin(IPay plugin) throws Exception {
        Field field = YDPay.class.getDeclaredField("payPlugin");
        field.setAccessible(true);
        field.set(YDPay.getInstance(), plugin);
    }

    /** Lets the queued network work end, then runs what it posted to the main thread. */
    private static void finishNetwork(ExecutorService net) throws InterruptedException {
        ThreadServiceUtil.get().unInit();
        assertTrue(net.awaitTermination(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class Listener extends ActivityListenerAdapter {
        @Override
        public void onResult(int code, String msg) {
            results.add("result " + code);
        }

        @Override
        public void onLoginResult(String result) {
            results.add("login " + result);
        }
    }

    private static class ActivityListenerAdapter implements IYDActivitySDKListener {
        @Override public void onResult(int code, String msg) { }
        @Override public void onLoginResult(String result) { }
        @Override public void onSwitchAccount() { }
        @Override public void onSwitchAccount(String result) { }
        @Override public void onLogout() { }
        @Override public void onAuthResult(UToken token) { }
        @Override public void onRealNameResult(URealNameInfo info) { }
        @Override public void onSureQuitResult() { }
        @Override public void onCancelQuitResult() { }
    }
}
