package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.utils.VivoUnionHelper;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The YD server's auth and order requests: their addresses are hidden, so each request fails and
 * the SDK's failure path runs. The channel plugins (VIVOUser, VIVOPay) hand on to the vivo SDK.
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
    public void channelPluginStartsTheVivoSdkReportsInitAndAsksForTheLogin() {
        // YDSDK.init loads the user plugin of the plugin config asset (VIVOUser), which starts the
        // vivo account SDK (refused here by its check of its interface names, hidden strings),
        // reports init after 500 ms and then asks vivo for the login.
        assertTrue(logged("vivo sdk not started"));
        assertEquals(2, UConfigs.state);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(List.of("result 1"), results);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(5, UConfigs.state);
        // the login reached the vivo SDK's entry, which keeps it for the client it gets
        assertTrue(logged("ISdkClient.login(android.app.Activity)"));
    }

    @Test
    public void missedOrdersAreQueriedWithTheOrderHandlerRegisteredFirst() {
        VivoUnionHelper.queryMissOrderResult("open-1");

        List<String> calls = ShadowLog.getLogs().stream().map(l -> l.msg)
                .filter(m -> m.contains("ISdkClient.registerOrderResultEventHandler(") || m.contains("ISdkClient.queryOrderResult("))
                .collect(Collectors.toList());
        assertTrue(calls.get(0).contains("registerOrderResultEventHandler"));
        assertTrue(calls.get(calls.size() - 1).contains("queryOrderResult"));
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
    public void payGoesThroughTheVivoPayPluginToTheVivoPay() throws Exception {
        UConfigs.state = 6;
        VIVOSDK.getInstance().mVivoPayInfo = null;
        // the SDK's test mode makes no YD order: OrderTask hands the params to the pay plugin at once
        YDSDK.getInstance().setIsTest(true);
        try {
            ExecutorService net = ThreadServiceUtil.get().netThreads();
            YDPay.getInstance().pay(params());
            finishNetwork(net);
        } finally {
            YDSDK.getInstance().setIsTest(false);
        }

        VivoPayInfo info = VIVOSDK.getInstance().mVivoPayInfo;
        assertEquals("cp-1", info.getCpOrderNo());
        assertEquals("600", info.getOrderAmount());
        assertTrue(logged("ISdkClient.payV2("));
    }

    private static boolean logged(String part) {
        return ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains(part));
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
