package com.vivo.unionsdk.service;

import static com.vivo.sdkplugin.callback.ServiceReplyCallback.COMMAND_RESULT;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.EXIT_CONFIRM;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.LOGIN;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.LOGIN_STATE;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.MISSED_ORDERS;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.PAY_RESULT;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.PAY_STATE;
import static com.vivo.sdkplugin.callback.ServiceReplyCallback.REAL_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service-app client (ProxySdkApi -> SdkController) with a stand-in for the channel's service
 * app: the game's requests reach it as commands, and its answers, sent back through the IClient
 * the client registered, reach the game's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAppRepliesTest {
    /** The service app's package as StateController names it (a hidden string). */
    static final int[] SERVICE_APP = {16553, 202, 198, 196, 135, 223, 192, 223, 198, 135, 218, 205, 194, 217, 197, 220, 206, 192, 199};

    /**
     * initSession registers the controller's exit hook (it hides the assist view through the
     * controller's context); the tests' api.reset() has cleared that context by the time the JVM
     * exits, so the hook is taken off once the tests are done.
     */
    @AfterClass
    public static void removeTheControllersExitHook() throws Exception {
        Field hook = SdkController.class.getDeclaredField("workerThread");
        hook.setAccessible(true);
        Thread thread = (Thread) hook.get(SdkController.getInstance());
        if (thread != null) {
            Runtime.getRuntime().removeShutdownHook(thread);
        }
    }

    @Test
    public void theServiceAppsAnswersReachTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        ServiceApp service = ServiceApp.serve(app);
        ProxySdkApi api = startClient(app);
        try {
            api.registerAccountCallback(activity, new VivoAccountCallback() {
                @Override public void onVivoAccountLogin(String userName, String openId, String authToken) { events.add("login " + openId + " " + authToken); }
                @Override public void onVivoAccountLogout(int code) { events.add("logout " + code); }
                @Override public void onVivoAccountLoginCancel() { }
            });
            api.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
                @Override public void onGetRealNameInfoSucc(boolean isRealName, int age) { events.add("realName " + isRealName + " " + age); }
                @Override public void onGetRealNameInfoFailed() { events.add("realName failed"); }
            });
            api.exit(activity, new VivoExitCallback() {
                @Override public void onExitCancel() { events.add("exit cancel"); }
                @Override public void onExitConfirm() { events.add("exit"); }
            });
            api.sendCommand(activity, "gift", "{}", (name, code, msg) -> events.add("command " + name + " " + code));
            api.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("o1").setOrderAmount("100").build(),
                    (code, info) -> events.add("pay " + code));
            shadowOf(Looper.getMainLooper()).idle();
            // real-name query, custom command, and the pages for exit and pay
            assertTrue(service.commands.containsAll(List.of(109, 124, 134)));

            service.reply(LOGIN, "{name:'player',alias:'token',openId:'open-1'}");
            service.reply(REAL_NAME, "{vivoEnv:true,isVerify:18}");
            service.reply(EXIT_CONFIRM, "{packageName:'" + app.getPackageName() + "'}");
            service.reply(COMMAND_RESULT, "{name:'gift',code:'0',msg:'ok'}");
            service.reply(PAY_STATE, "{inProgress:false,isFinal:true,errorCode:-1}");
            service.reply(LOGIN_STATE, "{code:'0'}");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("login open-1 token", "realName true 18", "exit", "command gift 0", "pay -1", "logout 0"), events);
        } finally {
            // the next test's init starts the controller again
            api.reset();
        }
    }

    /**
     * A payment goes to the service app: after its client check (the service app lets it go on)
     * the pay page gets the order, and the service app's answer reaches the game's callback, paid
     * or refused with its code.
     */
    @Test
    public void thePaymentsResultFromTheServiceAppReachesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        ServiceApp service = ServiceApp.serve(app);
        ProxySdkApi api = startClient(app);
        try {
            VivoPayCallback callback = (code, info) -> results.add(code + " " + info.getCpOrderNumber() + " " + info.getTransNo());
            api.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("o1").setOrderAmount("100").build(), callback);
            shadowOf(Looper.getMainLooper()).idle();
            service.reply(PAY_STATE, "{inProgress:false,isFinal:false,errorCode:0}");
            shadowOf(Looper.getMainLooper()).idle();
            service.reply(PAY_RESULT, "{cpOrderNumber:'o1',transNo:'t1',code:'0'}");
            shadowOf(Looper.getMainLooper()).idle();
            api.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("o2").setOrderAmount("100").build(), callback);
            shadowOf(Looper.getMainLooper()).idle();
            service.reply(PAY_RESULT, "{cpOrderNumber:'o2',transNo:'t2',code:'2'}");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("0 o1 t1", "2 o2 t2"), results);
        } finally {
            api.reset();
        }
    }

    /**
     * Orders paid but not delivered: the game's query goes to the service app, its answer reaches
     * the game's handler, and the game's delivery report goes back to the service app.
     */
    @Test
    public void missedOrdersFromTheServiceAppReachTheGamesHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> orders = new ArrayList<>();
        ServiceApp service = ServiceApp.serve(app);
        ProxySdkApi api = startClient(app);
        // the pay app as the missed-order check names it, new enough for it
        ServiceApp.install(app, 5320, new int[]{3609, 122, 118, 116, 55, 111, 112, 111, 118, 55, 106, 125, 114, 105, 117, 108, 126, 112, 119});
        try {
            api.registerOrderResultEventHandler(app, list -> {
                for (OrderResultInfo order : list) {
                    orders.add(order.getCpOrderNumber() + " " + order.getTransNo());
                }
            });
            api.queryOrderResult("open-1");
            shadowOf(Looper.getMainLooper()).idle();
            // the order handler bound, the query sent
            assertTrue(service.commands.containsAll(List.of(112, 115)));

            // the order's keys as MissOrderManager.handleQueryResult names them (hidden strings)
            JSONObject order = new JSONObject()
                    .put(decrypt_string.decrypt(new int[]{30885, 198, 213, 234, 215, 193, 192, 215, 235, 208, 200, 199, 192, 215}), "o1")
                    .put(decrypt_string.decrypt(new int[]{4559, 160, 189, 171, 170, 189, 129, 186, 162, 173, 170, 189}), "t1");
            service.reply(MISSED_ORDERS, new JSONObject().put("orders", new JSONArray().put(order)).toString());
            shadowOf(Looper.getMainLooper()).idle();
            api.reportOrderComplete(List.of("t1"), true);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("o1 t1"), orders);
            assertTrue(service.commands.contains(131));
        } finally {
            api.reset();
        }
    }

    /** A recharge asked for before the service app is connected waits, and goes to it once it is. */
    @Test
    public void aRechargeMadeBeforeTheServiceAppConnectsReachesItOnceConnected() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceApp service = ServiceApp.serve(app);
        // the pay app as recharge names it, new enough for a recharge
        ServiceApp.install(app, 2000, new int[]{25594, 153, 149, 151, 212, 140, 147, 140, 149, 212, 137, 158, 145, 138, 150, 143, 157, 147, 148});
        ProxySdkApi api = initClient(app);
        try {
            api.recharge(activity, new VivoRechargeInfo("appId", null), (code, info) -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            // the recharge page asked of the service app
            assertEquals(1, Collections.frequency(service.commands, 134));
        } finally {
            api.reset();
        }
    }

    /** A command asked for while the service app is gone reaches it once it is back, and only then. */
    @Test
    public void aCommandWaitingForTheServiceAppIsSentOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceApp service = ServiceApp.serve(app);
        ProxySdkApi api = startClient(app);
        try {
            ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
            ComponentName name = new ComponentName("service", "app");
            connection.onServiceDisconnected(name);
            api.sendCommand(activity, "gift", "{}", (command, code, msg) -> { });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Collections.frequency(service.commands, 124));

            // the service app goes and comes back again
            connection.onServiceDisconnected(name);
            connection.onServiceConnected(name, service);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Collections.frequency(service.commands, 124));
        } finally {
            api.reset();
        }
    }

    /** The service-app client set up, with the service app and the pay app installed. */
    private static ProxySdkApi startClient(Application app) {
        ProxySdkApi api = initClient(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return api;
    }

    /** startClient without waiting for the service app's connection. */
    private static ProxySdkApi initClient(Application app) {
        ServiceApp.install(app, 700, SERVICE_APP);
        // the same app as PayFlow.startPay and sendUnionCommand name it, and as PayFlow.reset and
        // SdkController.pay do (each encoding is a name of its own under the stand-in)
        ServiceApp.install(app, 2000, new int[]{19375, 204, 192, 194, 129, 217, 198, 217, 192, 129, 220, 203, 196, 223, 195, 218, 200, 198, 193});
        ServiceApp.install(app, 2000, new int[]{35852, 111, 99, 97, 34, 122, 101, 122, 99, 34, 127, 104, 103, 124, 96, 121, 107, 101, 98});
        ServiceApp.install(app, 2000, new int[]{18785, 2, 14, 12, 79, 23, 8, 23, 14, 79, 18, 5, 10, 17, 13, 20, 6, 8, 15});
        ServiceApp.install(app, 700, new int[]{22053, 70, 74, 72, 11, 83, 76, 83, 74, 11, 86, 65, 78, 85, 73, 80, 66, 76, 75});
        ProxySdkApi api = new ProxySdkApi();
        api.reset();
        Map<String, String> config = new HashMap<>();
        VivoConfigInfo configInfo = new VivoConfigInfo();
        configInfo.setPassPrivacy(true);
        configInfo.appendToMap(config);
        api.initSdk(app, "appId", config, () -> { }, null);
        return api;
    }

    /** The channel's service app (test side): keeps the channels the client registers and the commands it gets. */
    static class ServiceApp extends ExecuteServiceAIDL.Stub {
        final List<Integer> commands = new ArrayList<>();
        IClient client;
        IAccountCallBack accountCallBack;

        /** Answers every bind of the app's service. */
        static ServiceApp serve(Application app) {
            ServiceApp service = new ServiceApp();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("service", "app"), service);
            return service;
        }

        /** Installs the app under a hidden name as the code builds it. */
        static void install(Application app, int versionCode, int[] hiddenName) {
            PackageInfo info = new PackageInfo();
            info.packageName = decrypt_string.decrypt(hiddenName);
            info.versionCode = versionCode;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }

        void reply(int commandNo, String json) throws RemoteException {
            client.doCommandCallback(commandNo, json);
        }

        @Override
        public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                     int orientation, ISinglePayCallBack singlePayCallBack) {
            this.accountCallBack = accountCallBack;
        }

        @Override
        public void registerClient(IClient client, String packageName, String appKey, int clientVersion, int sdkVersion) {
            this.client = client;
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) {
        }

        @Override
        public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) {
            commands.add(commandKey);
        }

        @Override
        public boolean checkApkAbility(String methodUrl, String extra1, String extra2) {
            return false;
        }
    }
}
