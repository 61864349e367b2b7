/*
 * Central singleton that games call for login, payment, recharge, signed payment, exit, assist
 * view, notifications, real-name, vibration and shortcut features. Each request becomes a command
 * that CommandClient sends to the service package, and results come back through the notify, on
 * and dispatch methods, which find the stored callbacks. init must run first: it keeps the
 * application context and builds the main-looper Handler, AuthHelper, PayFlow and StateController.
 * Most requests run through postToHandler and check readiness with isSdkAvailable. When the
 * service is not ready they park the request in pendingAction and related fields behind a loading
 * dialog, and initSession replays it after a login result code of 0. Async results reach callers
 * through maps keyed by transaction number, agreement number or command name, and through
 * single-slot callbacks that are cleared after one use.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;
import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.sdkplugin.callback.PluginEventListener;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.message.TextMasker;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.AuthHelper;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.SdkInfoStore;
import com.vivo.unionsdk.SessionManager;
import com.vivo.unionsdk.activity.ActivityStackListener;
import com.vivo.unionsdk.activity.ActivityStackManager;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cache2.EventCache;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameTaskNotifyCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryFaceVerifyCommand;
import com.vivo.unionsdk.cmd.QueryMsChannelCommand;
import com.vivo.unionsdk.cmd.QueryPhoneNumCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.ResourceUtils;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.parser.ConfigItem;
import com.vivo.unionsdk.parser.ItemListParser;
import com.vivo.unionsdk.parser.ShortcutFilter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.service.DownloadCallback;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.service.StateController;
import com.vivo.unionsdk.shortcuts.ui.ShortcutsRouterActivity;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UIUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * sdk控制类。 Sdk control class.
 */
@SuppressWarnings("PMD.TooManyFields")
public class SdkController {
    /**
     * Application context set once by init. It stays null before init and after releaseContext,
     * and many methods return early or throw while it is null; init's repeat-call guard also tests
     * it.
     */
    Context context;

    private SecretaryHandler secretaryHandler;
    private VivoExitCallback exitCallback;

    private SdkCallback phoneNumCallback;
    private FillRealNameCallback realNameCallback;

    private SdkCallback msChannelCallback;
    /**
     * Listeners registered through addAccountCallback. The set is created lazily on the handler
     * thread, and being a HashSet, adding the same callback twice keeps one entry.
     * dispatchAccountEvent iterates it for login, logout and cancel events.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;

    /**
     * Built in init. getState feeds isSdkAvailable, where 0 is the only ready value. getHandler
     * returns the session object, which is tested for RemoteServiceClient before version-specific
     * choices.
     */
    private StateController loginHelper;
    private VivoPayCallback payCallback;

    /**
     * Created only by bindMissOrderHandler. invokeSdkAction and submitMissedOrders throw once
     * initialized is true but this is still null, and setAccountId skips it while null.
     */
    private MissOrderManager pluginAccount;
    private AuthHelper authHelper;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private GameTaskCallback gameTaskCallback;
    private FaceVerifyCallback faceVerifyCallback;
    /**
     * Parked pay request plus its callback, used when the service is not ready; initSession
     * replays them for pending actions 1 and 2.
     */
    private VivoPayInfo payInfo;
    private VivoRechargeInfo rechargeInfo;
    private SignPayInfo signPayInfo;
    /**
     * Reset to true by init and read by refreshAssitView: with it false and no stored push
     * message, the assist view is not shown.
     */
    private boolean autoPayEnabled = true;
    /**
     * Copied from configInfo.isSelfCheck() in init and returned as is by isFloatingEnabled.
     */
    private boolean enableRetry = true;
    /**
     * Created once by initSession and handed to Runtime as a shutdown hook; when the JVM shuts
     * down it hides the assist view for the host package.
     */
    private Thread workerThread = null;
    /**
     * App type from VivoConfigInfo. Types 0 and 1 drive AuthHelper on activity state changes. Type
     * 1 fills pay data from the stored push message, and type 2 copies the extUid into uid and the
     * registration id. requestLogout only sends a command for types other than 0 and 2.
     */
    private int appType;
    /**
     * Pending pay callbacks. pay and payWithExtra key them by getCallbackKey and recharge by its
     * counter transaction number. The notifyPayResult variants look them up by trans number or CP
     * order number and remove them. recoverPendingOrders answers every entry with -100 and clears
     * the map.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();

    @SuppressWarnings("PMD.SingularField")
    private PluginEventListener accountCallback;

    /**
     * Sign-pay callbacks keyed by the agreement number given to signPay; onSignPayResult removes
     * the entry whose key equals the token it receives.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    private Handler handler;
    private String packageName;
    /**
     * Union command callbacks keyed by command name, so a second send with the same name replaces
     * the first one's callback before any result arrives. onCallbackResult removes the entry.
     */
    private Map<String, VivoCallback> callbacks = new HashMap<String, VivoCallback>();

    /**
     * Stored by init3 and read by bindMissOrderHandler when it builds the MissOrderManager. Once
     * set, a later init3 call while ready does not replace it.
     */
    private MissOrderEventHandler missOrderHandler;

    /**
     * Parked registerLogin arguments: the title goes here and the content into pendingOrderId, and
     * case 4 of the initSession replay passes both back in that order.
     */
    private String pendingCallbackTag;
    private SignPayResultCallback signPayCallback;

    /**
     * Action parked while the service was not ready, or -1 for none: 0 login flow, 1 pay, 2
     * payWithExtra, 3 recharge, 4 registerLogin, 5 signPay, 6 bind the miss-order handler. Each
     * ready path sets it back to -1, and only the latest parked action survives.
     */
    private int pendingAction = -1;
    private VivoCommunityCallback communityCallback;
    /**
     * Loading dialog shared by every parked action. showLoading replaces it, and
     * dismissProgressDialog and showLoading's delayed task close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Activity of the parked request, used for dismissing the dialog and as the target of the
     * replayed call.
     */
    private Activity pendingActivity;
    /**
     * Two-element array [x, y]. refreshAssitView loads it lazily from SdkInfoStore and
     * saveAssitViewPosition overwrites it; index 0 is x, index 1 is y.
     */
    private int[] assitViewPosition;
    /**
     * The addition value parked by payWithExtra, passed back to it when initSession replays action
     * 2.
     */
    private int orderStatus;
    /**
     * Set by registerSecretary; until then notifyMessageCountChanged logs and drops counts instead
     * of calling secretaryHandler.
     */
    private boolean messageListenerReady = false;
    private static SdkController instance;
    /**
     * Static counter that supplies recharge transaction numbers: the first ready recharge gets "0"
     * and the next "1". It is shared across all calls and only grows.
     */
    private static int sInvokeCount = 0;
    /**
     * Set true by bindMissOrderHandler and false when init3 finds the pay version not ready;
     * invokeSdkAction and submitMissedOrders only log while it is false.
     */
    private boolean initialized;
    /**
     * Counts resend logs in recoverPendingOrders, which stop once it reaches 5.
     */
    private int retryCount;
    private String pendingOrderId;
    private VibrateStatusCallback vibrateStatusCallback;
    private PluginEventListener pluginEventListener;
    /**
     * Null until updateDynamicShortcuts runs; from then it holds the isLogged value of the latest
     * call, set before any of that call's checks.
     */
    public Boolean dynamicShortcutsEnabled = null;
    /**
     * PayFlow built in init. It answers the capability checks (hasPayAbility, hasPayAbilityAlt,
     * hasPayAbilityExt, version support), gates pay starts and resets pay state after logout, exit
     * and failed logins.
     */
    private PayFlow commandDispatcher;
    /**
     * Set by sendPayCommand and read by notifyPayResult(VivoPayInfo); releasePluginHelper clears
     * it.
     */
    private PayInfoCallback payCallback2;

    /**
     * Private so getInstance is the only way to get the controller.
     */
    private SdkController() {
    }

    /**
     * The secretary command goes out first; the ready flag is then set so
     * notifyMessageCountChanged starts forwarding counts to secretaryHandler.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                command);

        messageListenerReady = true;
    }

    /**
     * Reached from init3 when ready or from the case 6 replay in initSession. It sends the
     * miss-order command, wraps the stored missOrderHandler in a new MissOrderManager and sets
     * initialized, which unlocks invokeSdkAction and submitMissedOrders.
     */
    private void bindMissOrderHandler() {
        MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), missOrderHandlerCommand);
        pluginAccount = new MissOrderManager(context, missOrderHandler);
        initialized = true;
    }

    /**
     * Called once from init after the handler and authHelper exist, because both listeners use
     * them. The stack listener reacts to ActivityStackManager state values 4, 5, 6 and 7 and
     * ignores the rest; the component callbacks forward configuration changes.
     */
    private void registerCallbacks() {
        ActivityStackManager.getInstance().addListener(new ActivityStackListener() {
            @Override
            public void onStateChanged(final int state) {
                switch (state) {
                    case 4:
                        // AuthHelper is resumed only when paused, so repeated state 4 reports do
                        // not resume it twice.
                        if (appType == 0 || appType == 1) {
                            if (authHelper.isPaused()) {
                                authHelper.resume();
                            }
                        }
                        // Logged through the handler, so it lands after the current main-thread
                        // work finishes.
                        sendPluginMessage(decrypt_string.decrypt(new int[]{34697,210,200,234,253,224,255,224,253,240,169,219,236,250,252,228,236,212}));
                        if (appType == 0) {
                            authHelper.onForeground();
                        }
                        break;
                    case 5:
                        // State 5 posts its message after 200 ms; state 7 posts it with no delay.
                        // Both reset AuthHelper for app type 0.
                        sendPluginMessageDelayed(200L,decrypt_string.decrypt(new int[]{27256,35,57,27,12,17,14,17,12,1,88,40,25,13,11,29,37}));
                        if (appType == 0) {
                            authHelper.onReset();
                        }
                        break;
                    case 7:
                        sendPluginMessageDelayed(0L,decrypt_string.decrypt(new int[]{8016,11,17,51,36,57,38,57,36,41,112,3,36,63,32,13}));
                        if (appType == 0) {
                            authHelper.onReset();
                        }
                        break;
                    case 6:
                        // State 6 is acted on only if the stack still reports 6 after 200 ms. A
                        // quick move back to another state skips the logout request and the
                        // AuthHelper pause.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStackManager.getInstance().getState() == 6) {
                                    // Reason code 20001 goes to requestLogout, which sends a
                                    // logout command or resets pay state depending on the app
                                    // type.
                                    requestLogout(20001);
                                    if (appType == 0 || appType == 1) {
                                        if (!authHelper.isPaused()) {
                                            authHelper.pause();
                                        }
                                    }
                                }
                            }
                        },200L);
                        break;
                }

            }
        });
        // Registered on the application context. A configuration change is forwarded only when
        // isSdkAvailable(false) returns true, which needs StateController state 0.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (isSdkAvailable(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * A state line for the plugin side (activity state, pending-order resend). No plugin is loaded
     * into this process, so it goes to the SDK log, on the controller's handler.
     */
    private void sendPluginMessage(String message) {
        // Zero delay still goes through the handler, so the message is logged after whatever is
        // running on the main looper now.
        sendPluginMessageDelayed(0L, message);
    }

    /**
     * Needs the Handler from init. Each call posts a separate runnable that logs the message under
     * a fixed tag after delayMillis.
     */
    private void sendPluginMessageDelayed(long delayMillis, final String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LOG.i("SdkController", message);
            }
        }, delayMillis);
    }

    /** Whether the bound service app offers ability `ability` to the package (false when none is bound). */
    public boolean isSupported(String packageName, int ability) {
        // Without a StateController or a RemoteServiceClient session that exposes an execute
        // service, the answer is false.
        DownloadCallback session = loginHelper == null ? null : loginHelper.getHandler();
        if (!(session instanceof RemoteServiceClient) || ((RemoteServiceClient) session).getExecuteService() == null) {
            return false;
        }
        try {
            // The ability number travels as its decimal string, so 4870 is sent as "4870". A
            // RemoteException counts as not supported.
            return ((RemoteServiceClient) session).getExecuteService().checkApkAbility(String.valueOf(ability), packageName, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** The device's stable id the SDK reports with, for the web pages. */
    public String getFingerCode() {
        return ReportParams.getInstance(context).getUuid();
    }

    /** A failed shortcut load keeps the shortcuts already published. */
    void onShortcutsLoadFailed(Context context) {
        // The failure only leaves a debug line; no shortcut is touched, so whatever was published
        // before stays.
        LOG.d("SdkController", "shortcut list not loaded, published shortcuts kept");
    }

    /**
     * Posts a fixed status line to the log through the handler.
     */
    public void sendStatusMessage() {
        sendPluginMessage(decrypt_string.decrypt(new int[]{18832,203,209,227,227,249,228,176,194,245,252,245,241,227,245,205}));
    }

    /**
     * 同步未执行完毕的订单状态
     */
    public void recoverPendingOrders() {
        // An activity counts as on top when ActivityStackManager reports a non-null current
        // activity; this flag gates the resend log below.
        boolean isActivityOnTop = ActivityStackManager.getInstance().getCurrentActivity() != null;
        String message = decrypt_string.decrypt(new int[]{48341,186,187,135,176,184,186,161,176,134,176,167,163,188,182,176,145,188,166,182,186,187,
        187,176,182,161,249,245,161,186,245,182,180,185,185,183,180,182,190,245,165,180,172,245,128,155,158,155,154,130,155,249,245,188,166,135,176
        ,166,160,184,176,245,232,245}) + isActivityOnTop;
        String tag = decrypt_string.decrypt(new int[]{31381,192,251,252,250,251,216,244,251,244,242,240,231});
        LOG.i(tag, message);
        DownloadCallback handler;
        try {
            // Every pending pay callback is answered with code -100 and an OrderResultInfo that
            // carries only its transaction number. The map is then cleared, so a late result for
            // one of these orders finds no callback.
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks
                    .entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                dispatchPayResult(-100, (new OrderResultInfo.Builder()).transNo(transNo).build(), callback);
            }
            payCallbacks.clear();
            SdkCallback listener = phoneNumCallback;
            String EVENT_ERR_CODE = decrypt_string.decrypt(new int[]{57652,71,81,70,66,93,87,81,20,80,93,71,87,91,90,90,81,87,64});
            String EVENT_ID_NOTIFY = decrypt_string.decrypt(new int[]{37456,125,97});
            // A pending phone-number query and a pending MS channel query each get the same two
            // fixed strings, so those callers are not left waiting; each notify method then clears
            // its slot.
            if (listener != null) {
                notifyPhoneNumResult(EVENT_ID_NOTIFY, EVENT_ERR_CODE, null, null);
            }
            if (msChannelCallback != null) {
                notifySdkResult(EVENT_ID_NOTIFY, EVENT_ERR_CODE, null);
            }
            handler = loginHelper.getHandler();
            // The resend log runs only for a non-legacy RemoteServiceClient session with an
            // activity on top and fewer than five earlier resends. The sixth qualifying call sees
            // retryCount 5 and skips it.
            if ((handler instanceof RemoteServiceClient) && isActivityOnTop && !((RemoteServiceClient) handler).isLegacySdk() && retryCount < 5) {
                retryCount ++;
                LOG.d(tag, decrypt_string.decrypt(new int[]{14147,44,45,17,38,46,44,55,38,16,38,49,53,42,32,38,7,42,48,32,44,45,45,38,32,55,111,99,42,48,17,
                38,48,54,46,42,45,36,99,42,48,99,55,49,54,38,111,99,55,44,99,48,43,44,52,99,2,48,48,42,55,21,42,38,52}));
                sendPluginMessage(decrypt_string.decrypt(new int[]{20652,247,239,192,197,201,194,216,140,254,201,223,217,193,201,140,248,196,201,194,140,232,
                197,223,207,195,194,194,201,207,216,241}));
            }
            // Session state for the host package is restored last; any exception in this method is
            // logged instead of thrown.
            SessionManager.getInstance().restore(this.packageName);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{15221,26,27,39,16,24,26,1,16,38,16,7,3,28,22,16,49,28,6,22,26,27,27,16,22,1,85,16,7,7,26,
            7,85}) + e);
        }
    }

    /**
     * 释放context资源
     */
    public void releaseContext() {
        // After this, context-guarded methods return early and isSdkAvailable throws. init's guard
        // passes again, so init can run once more.
        context = null;
    }

    /**
     * 获取sdk中心控制类。
     * @return SdkController
     */
    public static synchronized SdkController getInstance() {
        // Synchronized lazy creation, so concurrent first calls still share one instance.
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    /**
     * HashMap accepts a null key, so a result without a transaction number removes nothing and
     * does not throw.
     */
    private void removePendingPayCallback(String transNo) {
        LOG.d(decrypt_string.decrypt(new int[]{28587,254,197,194,196,197,230,202,197,202,204,206,217}), decrypt_string.decrypt(new int[]{16754,29,28,36,27,4,29,34,19,11,52,27,28,27,1,26,94,82,17,19,30,30,48,19,17,25,57,23,11,82,79,82}) + transNo);
        payCallbacks.remove(transNo);
    }

    /**
     * Sends a two-value event: a fixed first value, then eventId. pay and payWithExtra pass the
     * extUid here.
     */
    private void reportEvent2(String eventId) {
        String[] params = {decrypt_string.decrypt(new int[]{25879,39}), eventId};
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{5037,156,148,149}), params);
    }

    /**
     * 启动论坛
     */
    @SuppressWarnings("PMD.ExcessiveMethodLength")
    private void openForumPage() {
        // Picks one of three routes from a package version code and whether a push message is
        // stored for the host package. With a message and version 600 or more, 1540 and above
        // sends an indirect jump command and lower versions open a URL. Without a message and
        // version 1500 or more, it uses jump type 2. Every other case opens a client activity.
        // Example: message stored and version 1200 gives the URL route; no message and version
        // 1400 gives the client activity.
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{12166,229,233,235,168,240,239,240,233,168,245,226,237,246,234,243,225,239,232}));
        boolean hasBoundPlugin = MessageRegistry.getInstance().findMessageByAlias(packageName) != null;
        if (hasBoundPlugin && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(decrypt_string.decrypt(new int[]{17728,48,33,39,37,19,41,58,37}), decrypt_string.decrypt(new int[]{60014,95}));

                params.put(decrypt_string.decrypt(new int[]{10033,89,88,85,84,127,80,71,115,80,67}), decrypt_string.decrypt(new int[]{60014,95}));
                String gameName = packageName;

                // The URL template's placeholder is replaced with the host package name before the
                // jump.
                String string = decrypt_string.decrypt(new int[]{59682,84,75,84,77,87,76,75,77,76,24,13,13,87,
                        76,75,77,76,12,84,75,84,77,12,65,77,79,13,77,82,71,76,72,87,79,82,29,72,
                        125,86,91,82,71,31,19,4,86,75,86,78,71,31,7,103,26,7,99,103,7,96,99,7,
                        103,23,7,27,102,7,27,96,4,74,23,125,78,75,76,73,31,74,86,86,82,81,7,17,
                        99,7,16,100,7,16,100,69,67,79,71,79,64,64,81,12,84,75,84,77,12,65,77,79,
                        12,65,76,7,16,100,79,84,65,7,16,100,79,77,70,87,78,71,64,64,81,7,17,100,
                        77,80,75,69,75,76,7,17,102,23,23,23,7,16,20,82,67,65,73,108,67,79,71,7,
                        17,102,70,71,68,67,87,78,86,114,67,65,73,67,69,71,108,67,79,71,4,68,77,
                        80,65,71,114,77,80,86,80,67,75,86,31,86,80,87,71})
                        .replace(decrypt_string.decrypt(new int[]{3877,65,64,67,68,80,73,81,117,68,70,78,68,66,64,107,68,72,64}),
                    gameName);

                JumpUtils.jumpTo(getCurrentActivity(), string, packageName, params);
            }
        } else {
            // Also reached when a message is stored but the version is below 600. hasBoundPlugin
            // is then true, so that case falls through to the client-activity route.
            if (!hasBoundPlugin && versionCode >= 1500) {
                HashMap<String, String> params = new HashMap<String, String>();
                String isMainApp = String.valueOf(true);
                params.put(decrypt_string.decrypt(new int[]{26949,41,42,34,44,43,3,55,42,40,4,54,54,44,54,49}), isMainApp);
                JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                String actionParam = String.valueOf(26);
                params.put(decrypt_string.decrypt(new int[]{44329,67,118,93,80,89,76}), actionParam);
                String isMainApp = String.valueOf(true);
                params.put(decrypt_string.decrypt(new int[]{32596,50,59,38,55,49,29,58,39,32,53,56,56}), isMainApp);
                JumpUtils.jumpToClientActivity(getCurrentActivity(), decrypt_string.decrypt(new int[]{28361,191,160,191,166,188,167,160,166,167,243,230,230,188,167,160,166,167,231,191,160,191,166,231,170,166,164,230,166,185,172,167,163,
                188,164,185}), context.getPackageName(), params);
            }
        }
    }

    /**
     * 代扣支付
     * @param payInfo 支付信息
     * @param signPayCallback 代扣回调接口
     */
    public void startWithholdPay(Activity activity,VivoPayInfo payInfo, VivoPayCallback signPayCallback) {
        // A null info or an empty agreement number gets -1 through dispatchPayResult, which calls
        // back only when both the result info and the callback are non-null.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            dispatchPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo), signPayCallback);
            return;
        }
        // The withhold flag makes pay choose jump type 45 with buildPayParams. startPay still
        // requires a CP order number, so both numbers must be present.
        payInfo.setWithHoldPay(true);
        startPay(activity,payInfo, signPayCallback);
    }

    /**
     * Entry point after the service answers a login attempt. Only code 0 with ShortcutManager2
     * enabled and a context set runs the setup. That setup sends launch and reconnect commands,
     * restores any stored login message, resumes pay flow and reporting, and refreshes auth for
     * app types 0 and 1. It then registers the shutdown hook, refreshes the assist view and
     * replays the parked action. Any other code, or a disabled ShortcutManager2, leaves the parked
     * action untouched.
     */
    public void initSession(final int loginResultCode) {
        String tag = decrypt_string.decrypt(new int[]{6643, 166, 157, 154, 156, 157, 190, 146, 157, 146, 148, 150, 129});
        String message = decrypt_string.decrypt(new int[]{16554, 197, 196, 249, 206, 193, 227, 196, 195, 222, 203, 195,
                198, 207, 206, 134, 138, 217, 206, 193, 138, 195, 196, 204, 197, 144, 160, 163, 195, 196, 195, 222, 233,
                197, 206, 207, 138, 151, 138}) + loginResultCode
                + decrypt_string.decrypt(new int[]{2537, 227, 224, 128, 135, 159, 134, 130, 140, 155, 201, 212, 201})
                + String.valueOf(loginHelper.getHandler())
                + decrypt_string.decrypt(new int[]{31774, 20, 23, 127, 110, 110, 74, 103, 110, 123, 62, 35, 62})
                + getAppType(context, context.getPackageName())
                + decrypt_string.decrypt(new int[]{41576, 98, 97, 27, 12, 3, 62, 13, 26, 27, 1, 7, 6, 72, 85, 72})
                + "4870" + decrypt_string.decrypt(new int[]{34494, 180, 183, 205, 218, 213, 232, 219, 204, 240, 223,
                211, 219, 158, 131, 158}) + decrypt_string.decrypt(new int[]{25310, 234, 240, 230, 240, 233, 240, 238})
                + decrypt_string.decrypt(new int[]{45611, 33, 34, 72, 71, 66, 78, 69, 95, 123, 64, 76, 11, 22, 11})
                + context.getPackageName();
        LOG.i(tag, message);
        // With ShortcutManager2 disabled, the code is only handed to it through setReportValue;
        // nothing else runs, including the replay of parked actions.
        if (!ShortcutManager2.getInstance().isEnabled()) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{52248, 119, 118, 75, 124, 115, 81, 118, 113, 108, 94, 113, 118,
                    113, 107, 112, 125, 124, 52, 56, 118, 119, 108, 56, 104, 121, 107, 107, 56, 104, 106, 113, 110, 121,
                    123, 97, 56, 106, 125, 108, 109, 106, 118}));
            ShortcutManager2.getInstance().setReportValue(loginResultCode);
            return;
        }

        // Non-zero codes return quietly. A parked action stays parked, and its loading dialog is
        // closed by showLoading's 3-second task.
        if (loginResultCode != 0) {
            return;
        }
        if (context == null) {
            return;
        }
        // Registries are initialized and CommandClient is told about the current session object
        // before any command is sent.
        MessageRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
        CommandClient.getInstance().onInvokerChanged(loginHelper.getHandler());
        ClientLaunchCommand cmd = new ClientLaunchCommand();
        cmd.setParams(ChannelManager.getInstance().getChannel(), Helpers.formatPackageVersion(context));
        // The launch command, carrying channel and formatted package version, goes before the
        // reconnect command.
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        // A stored push message for the host package means an earlier login exists. It is re-sent
        // as a restore command, with its parent message attached when a ref key resolves.
        PushMessage msg = MessageRegistry.getInstance().findMessageByAlias(context.getPackageName());

        if (msg != null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{14921, 38, 39, 26, 45, 34, 0, 39, 32, 61, 15, 32, 39, 32, 58,
                    33, 44, 45, 101, 105, 37, 38, 46, 32, 39, 105, 38, 57, 32, 45, 116}) + msg.getMessageId());
            final RestoreLoginStateCommand loginCmd = new RestoreLoginStateCommand();
            loginCmd.setCommandPrams(msg);
            if (msg.hasRefKey()) {
                PushMessage parentMsg = MessageRegistry.getInstance().getMessage(msg.getRefKey());
                if (parentMsg != null) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{21226, 133, 132, 185, 142, 129, 163, 132, 131, 158,
                            172, 131, 132, 131, 153, 130, 143, 142, 198, 202, 154, 152, 158, 202, 133, 154, 131, 142,
                            215}) + parentMsg.getMessageId());
                    loginCmd.addParentParam(parentMsg);
                }
            }

            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), loginCmd);
        }

        // Resumes PayFlow and initializes reporting before any replayed pay request runs below.
        commandDispatcher.onActivityResumed();
        PayReporter.init(context);

        if ((appType == 0 || appType == 1)) {
            authHelper.refreshAuth();
        }

        // Created only once; later initSession calls reuse the same thread object.
        if (workerThread == null) {
            workerThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(decrypt_string.decrypt(new int[]{27331, 150, 173, 170, 172, 173, 142, 162, 173, 162, 164, 166,
                            177}),
                            decrypt_string.decrypt(new int[]{21731, 171, 140, 140, 136, 183, 139, 145, 134, 130, 135,
                            217, 195, 144, 154, 144, 151, 134, 142, 195, 134, 155, 138, 151, 194}));
                    hideAssitView(packageName, 0L,
                            decrypt_string.decrypt(new int[]{61912, 131, 146, 142, 149, 248, 157, 160, 177, 172, 133}));
                }
            });
        }

        try {
            // Runtime rejects a thread already registered as a hook with IllegalArgumentException,
            // so repeated initSession calls reach the catch below, which only logs.
            Runtime.getRuntime().addShutdownHook(workerThread);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{16005, 234, 235, 214, 225, 238, 204, 235, 236, 241, 195, 236,
                    235, 236, 246, 237, 224, 225, 169, 165, 228, 225, 225, 214, 237, 240, 241, 225, 234, 242, 235, 205,
                    234, 234, 238, 165, 224, 253, 230, 224, 245, 241, 236, 234, 235, 191, 165}), e);
        }

        // Shows the assist view when the login state and version allow it and the activity stack
        // state is 4.
        refreshAssitView(decrypt_string.decrypt(new int[]{43480, 131, 139, 176, 183, 175, 248, 156, 189, 190, 185, 173,
                180, 172, 133}));

        // Replay the action that was queued while the session was not ready yet.
        switch (pendingAction) {
            // Action 0: the login flow is posted again and checks readiness itself, so it can park
            // once more if the service fell out of state 0 meanwhile.
            case 0:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null) {
                    launchLoginFlow(pendingActivity);
                }
                break;
            case 1:
                // Action 1: the parked fields are cleared after the replay, so a later initSession
                // cannot send the same payment twice.
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && payInfo != null && payCallback != null) {
                    pay(pendingActivity, payInfo, payCallback);
                    pendingActivity = null;
                    payInfo = null;
                    payCallback = null;
                }
                break;

            case 2:
                // Action 2 passes the parked addition from orderStatus back to payWithExtra.
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && payInfo != null && payCallback != null) {
                    payWithExtra(pendingActivity, payInfo, payCallback, orderStatus);
                }
                break;

            case 3:
                // Action 3 replays recharge with the parked recharge info and callback.
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && rechargeInfo != null && payCallback != null) {
                    recharge(pendingActivity, rechargeInfo, payCallback);
                }
                break;

            case 4:
                // Action 4 passes title and content from pendingCallbackTag and pendingOrderId,
                // plus the extra and headline fields that registerLogin parked.
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && pendingCallbackTag != null) {
                    registerLogin(pendingActivity, pendingCallbackTag, pendingOrderId, extra, headline);
                }
                break;

            case 5:
                // Action 5 replays signPay and then clears its parked fields.
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && signPayInfo != null && signPayCallback != null) {
                    signPay(pendingActivity, signPayInfo, signPayCallback);
                    pendingActivity = null;
                    signPayInfo = null;
                    signPayCallback = null;
                }
                break;
            // Action 6 binds the miss-order handler that init3 stored, without a dialog to dismiss
            // because init3 shows none.
            case 6:
                bindMissOrderHandler();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a prior successful bind: it only logs while initialized is false and throws if the
     * MissOrderManager is somehow missing. The order query runs on the handler thread, while the
     * event is reported right away on the caller's thread.
     */
    public void invokeSdkAction(final String action) {
        if (!initialized) {
            LOG.e(decrypt_string.decrypt(new int[]{56016, 133, 190, 185, 191, 190, 157, 177, 190, 177, 183, 181, 162}),
                    decrypt_string.decrypt(new int[]{26447, 62, 58, 42, 61, 54, 0, 61, 43, 42, 61, 29, 42, 60, 58, 35,
                    59, 111, 34, 6, 60, 14, 44, 44, 42, 60, 60, 2, 38, 60, 60, 0, 61, 43, 42, 61, 111, 38, 60, 111, 41,
                    46, 35, 60, 42}));
            return;
        }

        if (pluginAccount == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{52353, 204, 244, 242, 245, 161, 226, 224, 237,
                    237, 161, 243, 228, 230, 232, 242, 245, 228, 243, 206, 243, 229, 228, 243, 211, 228, 242, 244, 237,
                    245, 196, 247, 228, 239, 245, 201, 224, 239, 229, 237, 228, 243, 161, 231, 232, 243, 242, 245}));
        }

        postToHandler(new Runnable() {

            @Override
            public void run() {
                pluginAccount.queryOrders();
            }
        });

        String[] values = {decrypt_string.decrypt(new int[]{21114, 74})};
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{31632, 169, 160, 162, 168}), values);
    }

    /**
     * Null before init; otherwise the StateController's current session object.
     */
    public DownloadCallback getSessionInfo() {
        if (loginHelper == null) {
            return null;
        }
        return loginHelper.getHandler();
    }

    public Activity getCurrentActivity() {
        return ActivityStackManager.getInstance().getCurrentActivity();
    }

    /**
     * State 0, the only value isSdkAvailable treats as ready, is left alone with a debug line; any
     * other state restarts the StateController. Before init nothing happens.
     */
    void refreshSession() {
        if (loginHelper != null) {
            if (loginHelper.getState() == 0) {
                LOG.d(decrypt_string.decrypt(new int[]{20385, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196,
                        211}),
                        decrypt_string.decrypt(new int[]{7203, 74, 77, 85, 76, 72, 70, 81, 106, 77, 74, 87, 15, 3, 75,
                        66, 80, 3, 74, 77, 74, 87, 74, 66, 79, 74, 89, 70, 71, 15, 3, 81, 70, 87, 86, 81, 77}));
                return;
            }
            loginHelper.start();
        }
    }

    public boolean isFloatingEnabled() {
        return enableRetry;
    }

    /**
     * Runs on the handler. It silently does nothing unless the state is 0 and PayFlow reports
     * hasPayAbilityAlt.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!isSdkAvailable(false)) {
                    return;
                }
                if (!commandDispatcher.hasPayAbilityAlt()) {
                    return;
                }
                ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(packageName, showSecretaryCommand);
            }
        });
    }

    /**
     * Only routes reason 20002 through requestLogout; what is sent depends on app type and service
     * version there.
     */
    public void openAccountCenter() {
        requestLogout(20002);
    }

    /**
     * Shows the assist view again, subject to the same login and version rules as
     * refreshAssitView.
     */
    public void openUserCenter() {
        refreshAssitView(decrypt_string.decrypt(new int[]{7798, 45, 37, 19, 2, 2, 31, 24, 17, 5, 86, 36, 19, 7, 3, 19,
                5, 2, 43}));
    }

    private String getPackageName() {
        return packageName;
    }

    private int getLoginType() {
        return appType;
    }

    /**
     * An empty CP order number gets -1 without posting anything. Otherwise the info is marked as
     * pushed by the SDK and goes through pay.
     */
    public void startPay(Activity activity, VivoPayInfo orderInfo, VivoPayCallback payCallback) {
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(orderInfo), payCallback);
            return;
        }

        orderInfo.setPushBySdk(true);
        pay(activity, orderInfo, payCallback);
    }

    /**
     * Codes 0 and 1 reach every account listener as onVivoAccountLogout with the code; any other
     * code resets PayFlow's pay state instead. The assist view is then hidden in both cases, which
     * needs a set context and takes effect only in state 0.
     */
    public void onLoginResult(int resultCode) {
        LOG.i(decrypt_string.decrypt(new int[]{15371, 94, 101, 98, 100, 101, 70, 106, 101, 106, 108, 110, 121}),
                decrypt_string.decrypt(new int[]{8819, 28, 29, 38, 0, 22, 1, 63, 28, 20, 28, 6, 7, 94, 94, 95, 83, 16,
                28, 23, 22, 83, 78, 83}) + resultCode);
        if (resultCode != 0 && resultCode != 1) {
            if (commandDispatcher != null) {
                commandDispatcher.resetPayState();
            }
        } else {
            dispatchAccountEvent(2, null, resultCode);
        }
        hideAssitView(context.getPackageName(), 0L,
                decrypt_string.decrypt(new int[]{46599, 92, 70, 100, 100, 104, 114, 105, 115, 39, 75, 104, 96, 104, 114,
                115, 90}));
    }

    /**
     * Counts that arrive before registerSecretary ran are logged and dropped, not queued.
     */
    public void notifyMessageCountChanged(int count) {
        if (!messageListenerReady) {
            LOG.e(decrypt_string.decrypt(new int[]{23893, 0, 59, 60, 58, 59, 24, 52, 59, 52, 50, 48, 39}),
                    decrypt_string.decrypt(new int[]{17244, 51, 50, 15, 57, 63, 46, 57, 40, 61, 46, 37, 9, 50, 46, 57,
                    61, 56, 31, 52, 61, 50, 59, 57, 56, 124, 49, 21, 47, 29, 63, 63, 57, 47, 47, 15, 57, 63, 46, 57, 40,
                    61, 46, 37, 124, 53, 47, 124, 58, 61, 48, 47, 57}));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * isReady shows a toast when the service is not ready. Without hasPayAbility only a warning is
     * logged. The color is passed to the command as its level.
     */
    public void showCoolLight(final int color) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    return;
                }

                if (!commandDispatcher.hasPayAbility()) {
                    LOG.w(decrypt_string.decrypt(new int[]{50620, 233, 210, 213, 211, 210, 241, 221, 210, 221, 219,
                            217, 206}),
                            decrypt_string.decrypt(new int[]{60153, 138, 145, 150, 142, 181, 144, 158, 145, 141, 184,
                            151, 144, 148, 217, 144, 138, 217, 151, 150, 141, 217, 138, 140, 137, 137, 150, 139, 141,
                            213, 217, 137, 149, 156, 152, 138, 156, 217, 140, 137, 157, 152, 141, 156, 217, 141, 145,
                            156, 217, 152, 137, 146, 217, 143, 156, 139, 138, 144, 150, 151}));
                    return;
                }

                ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                showCoolLightCommand.setLevel(color);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), showCoolLightCommand);
            }
        });
    }

    /**
     * A pending exit is confirmed only after a logout request with reason 20000, and the callback
     * is cleared so it fires once. PayFlow's pay state is reset even when no exit was pending.
     */
    public void handleExitConfirm(String packageName) {
        LOG.d(decrypt_string.decrypt(new int[]{50501, 16, 43, 44, 42, 43, 8, 36, 43, 36, 34, 32, 55}),
                decrypt_string.decrypt(new int[]{63056, 63, 62, 5, 62, 57, 63, 62, 21, 40, 57, 36, 20, 57, 49, 60, 63,
                55, 21, 40, 57, 36, 19, 63, 62, 54, 57, 34, 61, 124, 112, 32, 59, 55, 30, 49, 61, 53, 112, 109, 112})
                + packageName);

        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (commandDispatcher != null) {
            commandDispatcher.resetPayState();
        }
    }

    /**
     * The parameter named context is the calling Activity, while SdkController.this.context is the
     * application context used for the store and reporter. When not ready, the call parks as
     * action 0 behind a loading dialog. Otherwise it fetches channel info, lets
     * PayFlow.startLegacyPay veto, and sends jump type 2 with the last login openId and flags.
     */
    public void launchLoginFlow(final Activity context) {
        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean ready = isReady();
                String tag = decrypt_string.decrypt(new int[]{21931, 254, 197, 194, 196, 197, 230, 202, 197, 202, 204,
                        206, 217});
                if (!ready) {
                    pendingAction = 0;
                    pendingActivity = context;
                    showLoading(context);
                    LOG.i(tag, decrypt_string.decrypt(new int[]{14373, 70, 77, 64, 70, 78, 118, 65, 78, 108, 75, 76,
                            81, 5, 24, 5, 67, 68, 73, 86, 64}));
                    return;
                }
                ChannelManager.getInstance().fetchChannelInfo();
                pendingAction = -1;
                // A false answer ends the flow here; PayFlow handles whatever the caller is told.
                if (!commandDispatcher.startLegacyPay(context, appType)) {
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(decrypt_string.decrypt(new int[]{56740, 200, 203, 195, 205, 202, 226, 214, 203, 201, 229,
                        215, 215, 205, 215, 208}), String.valueOf(false));

                SdkInfoStore store = SdkInfoStore.getInstance(SdkController.this.context);
                String openId = store.getLastLoginOpenId();
                params.put(decrypt_string.decrypt(new int[]{37120, 108, 97, 115, 116, 76, 111, 103, 105, 110, 79, 112,
                        101, 110, 73, 100}), openId);

                // The extra flag is added only when AccountManager already sees a login for the
                // activity's package.
                if (AccountManager.getInstance(context).checkLogin(context.getPackageName(), false)) {
                    LOG.i(tag, decrypt_string.decrypt(new int[]{48137, 101, 102, 110, 96, 103, 37, 41, 123, 108, 121,
                            102, 123, 125, 72, 106, 125, 96, 127, 104, 125, 108, 41, 96, 122, 41, 125, 123, 124, 108}));
                    params.put(decrypt_string.decrypt(new int[]{33795, 106, 112, 66, 96, 119, 106, 117, 98, 119, 102}),
                            String.valueOf(true));
                }

                String[] values = {decrypt_string.decrypt(new int[]{22876, 108})};
                PayReporter.sendEvent(SdkController.this.context,
                        decrypt_string.decrypt(new int[]{24165, 84, 92, 83}), values);

                JumpCommand jumpCommand = new JumpCommand(context, 2, params);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), jumpCommand);
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Context context, String appId, boolean useOnlineUrl,
                     VivoConfigInfo configInfo) {
        // Runs on every call, before the repeat-call guard below.
        EventCache.prepare(context);

        // Only the first call configures the controller. The context field doubles as the marker,
        // so after releaseContext a new init runs the full setup again.
        String tag = decrypt_string.decrypt(new int[]{47549, 232, 211, 212, 210, 211, 240, 220, 211, 220, 218, 216,
                207});
        // A set context means init already ran. A repeat call only flushes cached events and
        // returns, so its appId and configInfo are ignored and the first configuration stays in
        // effect.
        if (this.context != null) {
            LOG.w(tag, decrypt_string.decrypt(new int[]{665, 239, 240, 239, 246, 185, 234, 253, 242, 185, 241, 248,
                    234, 185, 240, 247, 240, 237, 248, 240, 245, 252, 253, 184}));
            EventCache.flush(false, this.context);
            return;
        }

        // Only the application context is kept, so the passed Activity is not held by the
        // singleton.
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.autoPayEnabled = true;
        // AuthConfig gets the caller's context, appId and configInfo before anything reads
        // configInfo; a null configInfo fails at the isSelfCheck call below.
        AuthConfig.getInstance().init(context, appId, configInfo);
        this.enableRetry = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.packageName = appContext.getPackageName();
        // what getAppType answers for this package where the controller isn't set up
        CommandServer.getInstance(appContext).setAppType(packageName, appType);
        LOG.i(tag, decrypt_string.decrypt(new int[]{60309, 214, 197, 181, 252, 251, 227, 250, 254, 240, 181, 252, 251,
                252, 225, 185, 181, 229, 254, 242, 181, 168, 181}) + this.packageName);
        // Every postToHandler runnable and delayed task runs on the main looper from here on;
        // before this line postToHandler drops work.
        this.handler = new Handler(appContext.getMainLooper());
        this.authHelper = new AuthHelper(appContext, appType);
        this.commandDispatcher = new PayFlow(appContext);
        // The StateController is started at once only when ShortcutManager2 is enabled; otherwise
        // refreshSession or isSdkAvailable may start it later.
        this.loginHelper = new StateController(appContext, appId, appType);
        if (ShortcutManager2.getInstance().isEnabled()) {
            this.loginHelper.start();
        }
        // Launch reporting goes to ShortcutManager2 only when AccountManager reports the package
        // as enabled.
        if (AccountManager.getInstance(context).isPackageEnabled(context.getPackageName(), false)) {
            ShortcutManager2.getInstance().reportLaunch(context);
        }
        registerCallbacks();
    }

    /**
     * 获取userToken
     */
    public String getUserToken() {
        // Needs init; before that AccountManager is given a null context.
        return AccountManager.getInstance(context).getUserToken();
    }

    /**
     * Builds the pay parameter map and, for some app types, rewrites the info itself. Type 1 keeps
     * the caller's extUid as the local openId, then copies uid, extUid and token from the stored
     * push message when one exists. Type 2 copies extUid into uid, and other types only log.
     * Example: type 1, extUid "a", message user id "b" gives local openId "a", CP openId "b", and
     * the info's extUid becomes "b".
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String cpOpenId = null;
        String localOpenId = null;

        if (appType == 1) {
            localOpenId = payInfo.getExtUid();

            PushMessage uMsg = MessageRegistry.getInstance().findMessageByAlias(packageName);
            if (uMsg != null) {
                cpOpenId = uMsg.getUserId();
                payInfo.setUid(uMsg.getDisplayTitle());
                payInfo.setExtUid(uMsg.getUserId());
                payInfo.setToken(uMsg.resolveContent());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(decrypt_string.decrypt(new int[]{57379, 118, 77, 74, 76, 77, 110, 66, 77, 66, 68, 70, 81}),
                    decrypt_string.decrypt(new int[]{47499, 251, 234, 242, 167, 171, 230, 202, 251, 251, 223, 242,
                    251, 238, 171, 226, 248, 171, 226, 229, 253, 234, 231, 226, 239, 171, 255, 242, 251, 238}));
        }

        Map<String, String> mapParams = payInfo.toMapParams();
        // The CP openId is put even when null, so the key exists with a null value for types other
        // than 1 or without a stored message.
        mapParams.put(decrypt_string.decrypt(new int[]{2459, 232, 255, 240, 212, 235, 254, 245, 242, 255}), cpOpenId);

        if(null != localOpenId && !TextUtils.isEmpty(localOpenId)) {
            mapParams.put(decrypt_string.decrypt(new int[]{31650, 193, 210, 235, 204, 210, 215, 214, 231, 218, 214,
                    237, 210, 199, 204, 203, 198}), localOpenId);
        }
        return mapParams;
    }

    /**
     * 封装了PayCallback的回调
     */
    public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int showLoading) {
        // Same guard as startPay. The int named showLoading is forwarded as payWithExtra's
        // addition value, not used for a dialog.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }

        payInfo.setPushBySdk(true);
        payWithExtra(activity, payInfo, payCallback, showLoading);
    }

    /**
     * Same as startPay.
     */
    public void pay2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        startPay(activity, payInfo, payCallback);
    }

    /**
     * Ignored until bindMissOrderHandler has created the MissOrderManager.
     */
    public void setAccountId(String uid) {
        MissOrderManager pluginAccount = this.pluginAccount;
        if (pluginAccount != null) {
            pluginAccount.handleQueryResult(uid);
        }
    }

    /**
     * 震动状态回调
     */
    public void onVibrateStatus(int status) {
        // One-shot: the callback is cleared after delivery, so a second status report is dropped
        // until queryVibrateStatus stores a new one.
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    /**
     * 打印支付信息
     * @param info
     */
    private void logPayInfo(VivoPayInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{1579, 68, 69, 125, 66, 93, 68, 123, 74, 82, 120, 95, 74, 89, 95, 7,
                11, 91, 74, 82, 98, 69, 77, 68, 11, 22, 11})).append(info);
        LOG.d(decrypt_string.decrypt(new int[]{9251, 118, 77, 74, 76, 77, 110, 66, 77, 66, 68, 70, 81}), sb.toString());
    }

    /**
     * 判断是否为宿主包名
     * @param context
     * @return
     */
    private static boolean isHostPackage(Context context) {
        // False before init, when the stored package name is empty; afterwards true only when the
        // given context belongs to the same package as the init context.
        boolean isHostPackage = false;
        String hostPackage = getInstance().getPackageName();
        if (!TextUtils.isEmpty(hostPackage)) {
            isHostPackage = hostPackage.equals(context.getPackageName());
        }
        return  isHostPackage;
    }

    /**
     * Drops the listener set by sendAccountCommand, so later notifyPluginResult calls do nothing.
     */
    public void clearEventListener() {
        accountCallback = null;
    }

    /**
     * 同步用户登出
     */
    public void requestLogout(int reason) {
        // App types 0 and 2 only reset PayFlow's pay state. Other types need init, then send the
        // logout command when the service version is at least 1500 or a push message is stored.
        // Example: version 1400 with no message sends nothing; the same version with a stored
        // message sends the command.
        if(appType != 0 && appType != 2){
            // Context is null until init has run, and nothing is sent before then.
            if(context == null){
                return;
            }

            boolean hasPush = MessageRegistry.getInstance().findMessageByAlias(context.getPackageName()) != null;
            String template = decrypt_string.decrypt(new int[]{27475, 33, 54, 34, 38, 54, 32, 39, 31, 60, 52, 60, 38,
                    39, 127, 115, 33, 54, 34, 38, 54, 32, 39, 16, 60, 55, 54, 115, 110, 115}) + reason
                    + decrypt_string.decrypt(new int[]{40743, 11, 7, 78, 84, 107, 72, 64, 78, 73, 7, 26, 7});
            String desc = template + hasPush;
            LOG.i(decrypt_string.decrypt(new int[]{6124, 185, 130, 133, 131, 130, 161, 141, 130, 141, 139, 137, 158}),
                    desc);
            int version = Helpers.getAppVersionCode(context,
                    decrypt_string.decrypt(new int[]{41588, 23, 27, 25, 90, 2, 29, 2, 27, 90, 7, 16, 31, 4, 24, 1, 19,
                    29, 26}));
            int min_version = 1500;
            if(min_version <= version || hasPush){
                ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
                command.setCommandParams(reason);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        } else {
            if (commandDispatcher != null) {
                commandDispatcher.resetPayState();
            }
        }
    }

    public void notifySecretaryEnable(boolean isEnable, int code) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(isEnable, code);
        }
    }

    /**
     * 游戏震动
     * @param libType
     */
    public void vibrateEffect(final int libType) {
        // Runs on the handler; the effect id reaches the service only in state 0 with
        // hasPayAbilityExt, otherwise it is dropped after a toast or warning.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    return;
                }

                if (!commandDispatcher.hasPayAbilityExt()) {
                    LOG.w(decrypt_string.decrypt(new int[]{18357, 224, 219, 220, 218, 219, 248, 212, 219, 212, 210,
                            208, 199}),
                            decrypt_string.decrypt(new int[]{45605, 66, 68, 72, 64, 115, 76, 71, 87, 68, 81, 64, 5,
                            76, 86, 5, 75, 74, 81, 5, 86, 80, 85, 85, 74, 87, 81, 9, 5, 85, 73, 64, 68, 86, 64, 5,
                            80, 85, 65, 68, 81, 64, 5, 81, 77, 64, 5, 68, 85, 78, 5, 83, 64, 87, 86, 76, 74, 75}));
                    return;
                }

                GameVibrateCommand command = new GameVibrateCommand();
                command.setEffectID(libType);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * 关闭游戏震动
     */
    public void cancelVibrate() {
        // Same gates as vibrateEffect: state 0 and hasPayAbilityExt.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    return;
                }

                if (!commandDispatcher.hasPayAbilityExt()) {
                    LOG.w(decrypt_string.decrypt(new int[]{46657, 20, 47, 40, 46, 47, 12, 32, 47, 32, 38, 36, 51}),
                            decrypt_string.decrypt(new int[]{20853, 22, 20, 27, 22, 16, 25, 35, 28, 23, 7, 20, 1,
                            16, 85, 28, 6, 85, 27, 26, 1, 85, 6, 0, 5, 5, 26, 7, 1, 89, 85, 5, 25, 16, 20, 6, 16,
                            85, 0, 5, 17, 20, 1, 16, 85, 1, 29, 16, 85, 20, 5, 30, 85, 3, 16, 7, 6, 28, 26, 27}));
                    return;
                }

                CancelVibrateCommand command = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * 回传SDK结果，并按状态上报
     * @param state
     * @param token
     */
    public void notifySdkResult(String state, String msg, String token) {
        // One-shot result for queryMsChannel. The map always carries the state, and token and msg
        // only when non-empty. The callback is cleared after it returns, and for three fixed
        // states a report map is filled, with the token added only for the first. Any Throwable is
        // logged; if onSdkResult throws, the clearing and reporting are skipped.
        String firstState = decrypt_string.decrypt(new int[]{39567, 191});
        String tag = decrypt_string.decrypt(new int[]{59401, 92, 103, 96, 102, 103, 68, 104, 103, 104, 110, 108, 123});
        try {
            if (msChannelCallback == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{5663, 112, 113, 88, 122, 107, 82, 108, 92, 119, 126, 113, 113,
                    122, 115, 77, 122, 108, 106, 115, 107, 51, 63, 124, 119, 126, 113, 113, 122, 115, 63, 34, 63})
                    + token);
            Map<String, String> map = new HashMap<String, String>();
            map.put(decrypt_string.decrypt(new int[]{24255, 218, 205, 205, 252, 208, 219, 218}), state);
            if (!TextUtils.isEmpty(token)) {
                map.put(decrypt_string.decrypt(new int[]{12933, 232, 246, 218, 230, 237, 228, 235, 235, 224, 233}),
                        token);
            }
            if (!TextUtils.isEmpty(msg)) {
                map.put(decrypt_string.decrypt(new int[]{4927, 90, 77, 77, 118, 81, 89, 80}), msg);
            }
            msChannelCallback.onSdkResult(map);
            msChannelCallback = null;

            String thirdState = decrypt_string.decrypt(new int[]{43611, 108});
            String secondState = decrypt_string.decrypt(new int[]{24262, 243});
            if (TextUtils.equals(state, firstState)
                    || TextUtils.equals(state, secondState)
                    || TextUtils.equals(state, thirdState)) {
                HashMap<String, String> eventMap = new HashMap<String, String>();

                eventMap.put(decrypt_string.decrypt(new int[]{53817, 82, 92, 64}),
                        decrypt_string.decrypt(new int[]{23272, 220, 220, 218}));
                String codeKey = decrypt_string.decrypt(new int[]{63120, 226, 245, 227, 229, 252, 228});
                if (TextUtils.equals(state, firstState)) {
                    eventMap.put(codeKey, decrypt_string.decrypt(new int[]{34917, 84}));
                    eventMap.put(decrypt_string.decrypt(new int[]{44587, 70, 88, 116, 72, 67, 74, 69, 69, 78, 71, 116,
                            66, 69, 77, 68}), token);
                }
                if (TextUtils.equals(state, secondState)) {
                    eventMap.put(codeKey, decrypt_string.decrypt(new int[]{59221, 120, 97}));
                }
                if (TextUtils.equals(state, thirdState)) {
                    eventMap.put(codeKey, decrypt_string.decrypt(new int[]{28404, 217, 199}));
                }

                PayReporter.fillBaseParams(eventMap, context);
            }

        } catch (Throwable t) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{64874, 5, 4, 45, 15, 30, 39, 25, 41, 2, 11, 4, 4, 15, 6, 56, 15,
                    25, 31, 6, 30}), t);
        }
    }

    /**
     * 签名充值结果回调
     * @param code
     * @param msg
     * @param token
     */
    public void onSignPayResult(String code, String msg, String token) {
        // Only a non-empty token selects a callback. The code becomes an int, with -100 when it is
        // empty or not a number: "0" gives 0 and "x1" gives -100. The callback is removed before
        // it is called, so it fires once per token.
        String message = decrypt_string.decrypt(new int[]{14521, 214, 215, 234, 208, 222, 215, 233, 216, 192, 235, 220,
                202, 204, 213, 205, 149, 153, 203, 220, 202, 204, 213, 205, 250, 214, 221, 220, 132}) + code
                + decrypt_string.decrypt(new int[]{44999, 231, 235, 166, 160, 181, 162, 162, 170, 162, 169, 179, 137,
                168, 250}) + msg + decrypt_string.decrypt(new int[]{31688, 232, 228, 171, 184, 137, 175, 186, 173,
                173, 165, 173, 166, 188, 134, 167, 245}) + token;
        String tag = decrypt_string.decrypt(new int[]{36769, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196,
                211});
        LOG.d(tag, message);
        if (!TextUtils.isEmpty(token)) {
            int stateCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    stateCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(tag, e.toString());
            }
            SignPayResultCallback signResultCb = this.signPayCallbacks.remove(token);
            if (signResultCb != null) {
                signResultCb.onSignPayResult(stateCode, msg);
            }
        }
    }

    /**
     * Same as isSdkAvailable(true): a toast is shown when the state is not 0 or 2.
     */
    private boolean isReady() {
        return isSdkAvailable(true);
    }

    /**
     * 用户取消退出
     * @param token
     */
    public void onExitCancel(String token) {
        // The callback is cleared after onExitCancel, so a later confirm or cancel for the same
        // request does nothing.
        String message = decrypt_string.decrypt(new int[]{21708, 163, 162, 153, 162, 165, 163, 162, 137, 180, 165, 184,
                136, 165, 173, 160, 163, 171, 136, 165, 191, 161, 165, 191, 191, 224, 236, 188, 167, 171, 130, 173,
                161, 169, 236, 241, 236}) + token;
        LOG.d(decrypt_string.decrypt(new int[]{60330, 255, 196, 195, 197, 196, 231, 203, 196, 203, 205, 207, 216}),
                message);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Shown only for a live activity. An earlier dialog is dismissed and replaced, so at most one
     * is tracked. It cannot be cancelled by the user. After 3 seconds the current dialog is
     * dismissed, and a toast appears if the StateController is still not in state 0.
     */
    private void showLoading(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog. Only the delayed task below, or the next loading view,
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(GlobalConfig.resolveText(decrypt_string.decrypt(new int[]{26790, 131, 195, 144, 131,
                199, 194, 131, 199, 149, 131, 195, 147, 131, 159, 197, 131, 199, 158, 131, 195, 147, 131, 158, 158,
                131, 159, 194, 131, 195, 147, 131, 199, 145, 131, 158, 196, 131, 195, 147, 131, 158, 197, 131, 159,
                144, 131, 195, 192, 131, 196, 197, 131, 158, 197, 131, 195, 158, 131, 199, 192, 131, 196, 145, 131,
                195, 145, 131, 199, 158, 131, 158, 194, 131, 195, 147, 131, 158, 150, 131, 159, 159})));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog(activity);

                if (loginHelper != null && loginHelper.getState() != 0) {
                    Toast.makeText(context, GlobalConfig.resolveText(decrypt_string.decrypt(new int[]{43894, 0, 31,
                            0, 25, 83, 19, 64, 83, 79, 21, 83, 78, 18, 83, 19, 67, 83, 78, 23, 83, 23, 71, 83, 19, 67,
                            83, 23, 19, 83, 78, 79, 83, 19, 67, 83, 78, 67, 83, 23, 78, 83, 19, 64, 83, 78, 16, 83, 79,
                            68, 83, 19, 66, 83, 20, 20, 83, 20, 64, 83, 19, 64, 83, 23, 18, 83, 23, 69, 83, 19, 67, 83,
                            79, 21, 83, 23, 78, 83, 19, 67, 83, 78, 78, 83, 79, 18, 83, 19, 67, 83, 23, 65, 83, 78, 20,
                            83, 19, 67, 83, 78, 21, 83, 79, 64, 83, 19, 16, 83, 20, 21, 83, 78, 21, 83, 19, 78, 83, 23,
                            16, 83, 20, 65, 83, 19, 65, 83, 23, 78, 83, 78, 18, 83, 19, 67, 83, 78, 70, 83, 79, 79, 88,
                            88, 88})), Toast.LENGTH_SHORT).show();
                }
            }
        }, 3 * 1000);
    }

    /**
     * 注册补单事件处理器
     */
    public void init3(Context context, MissOrderEventHandler handler) {
        // Order matters: PayFlow checks the pay version first, before the context check. A failed
        // check reports an event, clears initialized and returns without throwing.
        boolean result = commandDispatcher.isPayVersionReady(context);
        String tag = decrypt_string.decrypt(new int[]{44857, 108, 87, 80, 86, 87, 116, 88, 87, 88, 94, 92, 75});
        if (!result) {
            PayReporter.sendEvent(this.context, decrypt_string.decrypt(new int[]{26074, 227, 234, 233, 232}),
                    new String[0]);
            initialized = false;
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{22635, 25, 14, 12, 2, 24, 31, 14, 25, 36, 25, 15, 14, 25, 57, 14,
                    24, 30, 7, 31, 46, 29, 14, 5, 31, 35, 10, 5, 15, 7, 14, 25, 75, 8, 3, 14, 8, 0, 45, 4, 25, 42, 8, 8,
                    14, 24, 24, 38, 2, 24, 24, 36, 25, 15, 14, 25, 75, 2, 24, 75, 13, 10, 7, 24, 14}));
            return;
        }
        if (this.context == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{33856, 13, 53, 51, 52, 96, 35, 33, 44, 44, 96,
                    41, 46, 41, 52, 19, 36, 43, 96, 38, 41, 50, 51, 52}));
        }

        // This handler is the MissOrderEventHandler parameter, not the Handler field.
        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{1266, 191, 155, 129, 129, 189, 128, 150, 151,
                    128, 183, 132, 151, 156, 134, 186, 147, 156, 150, 158, 151, 128, 210, 156, 157, 134, 210, 156, 135,
                    158, 158}));
        }

        // When not ready the handler is parked as action 6 with no dialog. When ready, a handler
        // stored earlier is kept and the new one is used only if none exists, then the bind runs
        // right away.
        if (!isReady()) {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(tag,
                    decrypt_string.decrypt(new int[]{36258, 193, 202, 199, 193, 201, 241, 198, 201, 235, 204, 203, 214,
                    130, 159, 130, 196, 195, 206, 209, 199}));
            return;
        } else {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            bindMissOrderHandler();
        }
    }

    /**
     * 通知结果
     *
     * @param code 结果码
     */
    public void notifyPluginResult(int code) {
        // Delivered to the listener of the most recent sendAccountCommand; nothing happens after
        // clearEventListener.
        if (accountCallback != null) {
            accountCallback.onEvent(code);
        }
    }

    /**
     * 移除指定前缀的动态快捷方式 (a new shortcut list arrived and replaces them)
     *
     * @param context 上下文
     */
    void onShortcutsLoaded(Context context) {
        // On API 25 and above, dynamic shortcuts whose id starts with a fixed prefix are first
        // disabled, which also covers pinned copies, and then removed. An empty match returns
        // without logging, and any exception is logged.
        String tag = decrypt_string.decrypt(new int[]{32918, 195, 248, 255, 249, 248, 219, 247, 248, 247, 241, 243, 228});
        if (Build.VERSION.SDK_INT >= 25) {
            String serviceName = decrypt_string.decrypt(new int[]{45353, 90, 65, 70, 91, 93, 74, 92, 93});
            try {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(serviceName);
                List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
                List<String> shortcutIds = new ArrayList<String>();
                for (ShortcutInfo shortcutInfo : shortcutInfos) {
                    String shortcutId = shortcutInfo.getId();
                    if (shortcutId.startsWith(decrypt_string.decrypt(new int[]{14875, 109, 114, 109, 116, 68, 110, 117,
                            114, 116, 117, 68, 104, 115, 116, 105, 111, 120, 110, 111, 68}))) {
                        shortcutIds.add(shortcutInfo.getId());
                    }
                }
                if (shortcutIds.isEmpty()) {
                    return;
                }
                shortcutManager.disableShortcuts(shortcutIds);
                shortcutManager.removeDynamicShortcuts(shortcutIds);
                LOG.d(tag, decrypt_string.decrypt(new int[]{58173, 79, 88, 80, 82, 75, 88, 121, 68, 83, 92, 80, 84, 94,
                        110, 85, 82, 79, 73, 94, 72, 73, 78}));
            } catch (Exception e) {
                LOG.e(tag,
                        decrypt_string.decrypt(new int[]{14574, 156, 139, 131, 129, 152, 139, 170, 151, 128, 143, 131,
                        135, 141, 189, 134, 129, 156, 154, 141, 155, 154, 157, 206, 139, 156, 156, 129, 156}), e);
            }
        } else {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{41824, 18, 5, 13, 15, 22, 5, 36, 25, 14, 1, 13, 9, 3, 51, 8, 15,
                    18, 20, 3, 21, 20, 19, 64, 51, 57, 51, 52, 37, 45, 63, 54, 37, 50, 51, 41, 47, 46, 63, 46, 47, 52,
                    63, 51, 53, 48, 48, 47, 50, 52}));
        }
    }

    /**
     * 提交补单
     *
     * @param orderIds 订单号列表
     */
    public void submitMissedOrders(final List<String> orderIds) {
        // Rejects a null or empty list and does nothing before initialized is true. The completion
        // is sent on the handler thread, while the report is built at once. The ids are joined
        // with a one-character separator, so ["a", "b"] gives "a", separator, "b". The first
        // report value depends on whether MissOrderManager already holds any of them.
        String tag = decrypt_string.decrypt(new int[]{44387, 54, 13, 10, 12, 13, 46, 2, 13, 2, 4, 6, 17});
        if (orderIds == null || orderIds.isEmpty()) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{30142, 207, 203, 219, 204, 199, 241, 204, 218, 219, 204, 236, 219,
                    205, 203, 210, 202, 158, 210, 215, 205, 202, 158, 215, 205, 158, 208, 203, 210, 210}));
        } else if (!initialized) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{26063, 190, 186, 170, 189, 182, 128, 189, 171, 170, 189, 157,
                    170, 188, 186, 163, 187, 239, 162, 134, 188, 142, 172, 172, 170, 188, 188, 130, 166, 188, 188,
                    128, 189, 171, 170, 189, 239, 166, 188, 239, 169, 174, 163, 188, 170}));
        } else {
            if (pluginAccount == null) {
                throw new RuntimeException(decrypt_string.decrypt(new int[]{25620, 89, 97, 103, 96, 52, 119, 117, 120,
                        120, 52, 102, 113, 115, 125, 103, 96, 113, 102, 91, 102, 112, 113, 102, 70, 113, 103, 97, 120,
                        96, 81, 98, 113, 122, 96, 92, 117, 122, 112, 120, 113, 102, 52, 114, 125, 102, 103, 96}));
            }
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    pluginAccount.sendCompleteOrders(orderIds);
                }
            });

            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < orderIds.size(); i++) {
                builder.append(orderIds.get(i));
                if (i < orderIds.size() - 1) {
                    builder.append(decrypt_string.decrypt(new int[]{21890, 174}));
                }
            }
            boolean flag = pluginAccount.containsAnyOrder(orderIds);
            // The report is skipped when the joined text is empty, as for a list holding only
            // empty ids.
            if (!TextUtils.isEmpty(builder.toString())) {
                PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{22730, 243, 250, 249, 250}),
                        new String[]{flag ? decrypt_string.decrypt(new int[]{54847, 14})
                                : decrypt_string.decrypt(new int[]{56287, 239}), builder.toString()});
            }

        }
    }

    /**
     * 请求退出游戏
     *
     * @param activity     当前界面
     * @param exitCallback 退出回调
     */
    public void requestExit(final Activity activity, final VivoExitCallback exitCallback) {
        // A null activity is ignored and the callback is never called. For a RemoteServiceClient
        // below 600, or any other session type, the exit is confirmed at once on the handler.
        // Otherwise jump type 31 is sent, and handleExitConfirm or onExitCancel answers later.
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                SdkController.this.exitCallback = exitCallback;
                DownloadCallback s = loginHelper.getHandler();
                if (s instanceof RemoteServiceClient) {
                    if (((RemoteServiceClient) s).isBelow600()) {
                        SdkController.this.exitCallback.onExitConfirm();
                        SdkController.this.exitCallback = null;
                    } else {
                        JumpCommand command = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    SdkController.this.exitCallback.onExitConfirm();
                    SdkController.this.exitCallback = null;
                }
            }
        });
    }

    /**
     * Reports the status before calling back, then clears the slot; callers check that the
     * callback is non-null.
     */
    private void notifyRealNameStatus(int result) {
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{47853, 223, 222, 219}),
                new String[]{String.valueOf(result)});
        realNameCallback.onRealNameStatus(result);
        realNameCallback = null;
    }

    /**
     * 添加账号回调
     *
     * @param activity        {@link Activity}
     * @param accountCallback {@link VivoAccountCallback}
     */
    public void addAccountCallback(final Activity activity, final VivoAccountCallback accountCallback) {
        // Null callbacks are ignored. Adding runs on the handler, so a callback added just before
        // an event on another thread may miss it.
        if (accountCallback == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                accountCallbacks.add(accountCallback);
            }
        });
    }

    /**
     * 请求社区
     *
     * @param communityCallback 社区回调
     */
    public void requestCommunity(final VivoCommunityCallback communityCallback) {
        // When not ready, only the isReady toast appears and the callback is never called. A
        // legacy RemoteServiceClient gets (false, null, null) at once. Otherwise the command is
        // sent and dispatchCommunityResult answers later.
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    return;
                } else {
                    SdkController.this.communityCallback = communityCallback;
                    DownloadCallback s = loginHelper.getHandler();
                    if (s instanceof RemoteServiceClient && ((RemoteServiceClient) s).isLegacySdk()) {
                        SdkController.this.communityCallback.onCommunityResult(false, null, null);
                        SdkController.this.communityCallback = null;
                    } else {
                        RequestCommunityCommand requestCommunityCommand = new RequestCommunityCommand();
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), requestCommunityCommand);
                    }
                }
            }
        });

    }

    /**
     * 通知退出
     */
    public void notifyLogout(String openid) {
        // Event 1 falls into dispatchAccountEvent's last branch, so every listener gets
        // onVivoAccountLoginCancel and the stored login flag becomes false. The report carries a
        // fixed first value and the openid.
        LOG.i(decrypt_string.decrypt(new int[]{39027, 38, 29, 26, 28, 29, 62, 18, 29, 18, 20, 22, 1}),
                decrypt_string.decrypt(new int[]{133, 234, 235, 208, 246, 224, 247, 201, 234, 226, 236, 235, 198, 228,
                235, 230, 224, 233, 168, 168}));
        dispatchAccountEvent(1, null, -1);
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{49093, 244, 252, 242}),
                new String[]{decrypt_string.decrypt(new int[]{19778, 115}), openid});
    }

    /**
     * 社区结果分发
     */
    public void dispatchCommunityResult(boolean isClose, String fapp, String fext) {
        // One-shot: cleared after delivery.
        if (communityCallback != null) {
            communityCallback.onCommunityResult(isClose, fapp, fext);
            communityCallback = null;
        }
    }


    /**
     * 游戏场景信息上报
     *
     * @param roleInfo 角色信息
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {

        // Dropped silently before init, and after the isReady toast when not ready.
        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {

                if (!isReady()) {
                    return;
                }

                RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                cmd.setCommandParams(roleInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });

    }

    /**
     * 释放
     */
    public void releasePluginHelper() {
        // Only clears the pay-info listener set by sendPayCommand.
        payCallback2 = null;
    }

    /**
     * 拉起sdk充值界面，充值的详细信息全部封装在info中
     *
     * @param activity        {@link Activity}
     * @param info            {@link VivoPayInfo}
     * @param vivoPayCallback {@link VivoPayCallback}
     */
    public void pay(final Activity activity, final VivoPayInfo info, final VivoPayCallback vivoPayCallback) {
        // A null info or activity returns without calling the callback. For app type 2 the
        // registration id comes from extUid before posting.
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            MessageRegistry.getInstance().setRegistrationId(info.getExtUid());
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Parks as action 1 behind a loading dialog; initSession replays it once the login
                // result code is 0.
                if (!isReady()) {
                    pendingAction = 1;
                    pendingActivity = activity;
                    payInfo = info;
                    payCallback = vivoPayCallback;
                    showLoading(activity);
                    return;
                }

                pendingAction = -1;

                // Orders with a second number need PayFlow's v2 version support; PayFlow.startPay
                // can also veto. In both cases the callback is not stored here.
                if (info.hasSecondNum() && !commandDispatcher.isApkVersionSupportedV2(activity)) {
                    return;
                }

                if (!commandDispatcher.startPay(activity, info, vivoPayCallback, appType)) {
                    return;
                }

                String cpOrderNo = info.getExtUid();
                reportEvent2(cpOrderNo);

                // Stored under getCallbackKey, which the notifyPayResult variants must match
                // through either the trans number or the CP order number.
                payCallbacks.put(info.getCallbackKey(), vivoPayCallback);

                JumpCommand command = null;

                int versionCode = Helpers.getAppVersionCode(context,
                        decrypt_string.decrypt(new int[]{18785, 2, 14, 12, 79, 23, 8, 23, 14, 79, 18, 5, 10, 17, 13, 20,
                        6, 8, 15}));
                // Jump type by order kind. Withhold uses 45 with buildPayParams. With no extUid
                // and no access openid, versions below 1500 use 27 after unit conversion and
                // version 0, or 1500 and above use 39, both with the raw map. All other orders use
                // 3 with buildPayParams, and for versions below 1500 the service version is first
                // set from the app type, with -1 turned into 1.
                if (info.isWithHoldPay()) {
                    command = new JumpCommand(activity, 45, buildPayParams(info));
                } else if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                    // The 27 command is built only for a RemoteServiceClient session; for any
                    // other session the command stays null here.
                    if (versionCode < 1500) {
                        info.unitConvert();
                        DownloadCallback s = loginHelper.getHandler();
                        if (s instanceof RemoteServiceClient) {
                            RemoteServiceClient remoteServiceClient = (RemoteServiceClient) s;
                            remoteServiceClient.updateSdkVersion(0);
                            command = new JumpCommand(activity, 27, info.toMapParams());
                        }
                    } else {
                        command = new JumpCommand(activity, 39, info.toMapParams());
                    }
                } else {
                    int sdkType = appType;
                    if (versionCode < 1500) {
                        if (sdkType == -1) {
                            sdkType = 1;
                        }
                        DownloadCallback s = loginHelper.getHandler();
                        if (s instanceof RemoteServiceClient) {
                            RemoteServiceClient remoteServiceClient = (RemoteServiceClient) s;
                            remoteServiceClient.updateSdkVersion(sdkType);
                        }
                    }
                    Map<String, String> params = buildPayParams(info);
                    command = new JumpCommand(activity, 3, params);

                }
                logPayInfo(info);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                PayReporter.reportPayOrder(activity, info);
            }
        });

    }

    /**
     * 带附加参数的支付
     *
     * @param activity        activity
     * @param info            支付信息
     * @param vivoPayCallback 支付回调
     * @param addition        附加参数
     */
    public void payWithExtra(final Activity activity, final VivoPayInfo info, final VivoPayCallback vivoPayCallback, final int addition) {
        // Same guards, parking and callback storage as pay, parked as action 2 with the addition
        // kept in orderStatus.
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    pendingAction = 2;
                    pendingActivity = activity;
                    payInfo = info;
                    payCallback = vivoPayCallback;
                    orderStatus = addition;

                    showLoading(activity);
                    return;
                }

                pendingAction = -1;

                // Whether extUid is non-empty is passed to PayFlow.startClientPay, which may veto
                // the pay.
                boolean isClient = !TextUtils.isEmpty(info.getExtUid());

                if (info.hasSecondNum() && !commandDispatcher.isApkVersionSupportedV2(activity)) {
                    return;
                }

                if (!commandDispatcher.startClientPay(activity, info, vivoPayCallback, addition, appType, isClient)) {
                    return;
                }

                String cpOrderNo = info.getExtUid();
                reportEvent2(cpOrderNo);

                payCallbacks.put(info.getCallbackKey(), vivoPayCallback);

                JumpCommand command = null;

                // Every route adds the addition under this key as a decimal string, e.g. addition
                // 1 becomes "1". Orders without ids use 27 below version 1500, only for a
                // RemoteServiceClient, or 39 otherwise. Orders with ids use 40 built from
                // buildPayParams, again only for a RemoteServiceClient.
                String extraKey = decrypt_string.decrypt(new int[]{10761, 111, 123, 102, 103, 125, 89, 104, 112, 93,
                        112, 121, 108});
                if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                    int versionCode = Helpers.getAppVersionCode(context,
                            decrypt_string.decrypt(new int[]{12744, 171, 167, 165, 230, 190, 161, 190, 167, 230, 187,
                            172, 163, 184, 164, 189, 175, 161, 166}));
                    if (versionCode < 1500) {
                        info.unitConvert();
                        Map<String, String> payInfoMap = info.toMapParams();
                        payInfoMap.put(extraKey, String.valueOf(addition));
                        DownloadCallback s = loginHelper.getHandler();
                        if (s instanceof RemoteServiceClient) {
                            RemoteServiceClient remoteServiceClient = (RemoteServiceClient) s;
                            remoteServiceClient.updateSdkVersion(0);
                            command = new JumpCommand(activity, 27, payInfoMap);
                        }
                    } else {
                        Map<String, String> payInfoMap = info.toMapParams();
                        payInfoMap.put(extraKey, String.valueOf(addition));
                        command = new JumpCommand(activity, 39, payInfoMap);
                    }
                } else {
                    DownloadCallback s = loginHelper.getHandler();
                    Map<String, String> params = buildPayParams(info);
                    params.put(extraKey, String.valueOf(addition));
                    if (s instanceof RemoteServiceClient) {
                        command = new JumpCommand(activity, 40, params);
                    }
                }

                logPayInfo(info);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                PayReporter.reportPayOrder(activity, info);
            }
        });

    }


    /**
     * A null callback ends the call silently. A null info gets -3 at once, and a null activity is
     * ignored. When ready: an info that fails check() gets -3 and an unsupported service gets -1.
     * Otherwise the callback is stored under the agreement number, an empty uid is filled from the
     * stored push message, and jump type 49 is sent. When not ready the call parks as action 5.
     */
    public void signPay(final Activity activity, final SignPayInfo info, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (info == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    pendingAction = -1;
                    if (info.check()) {
                        if (commandDispatcher.isApkVersionSupported(activity)) {
                            signPayCallbacks.put(info.getCpAgreementNo(), callback);
                            if(TextUtils.isEmpty(info.getUid())) {
                                PushMessage pm = MessageRegistry.getInstance().findMessageByAlias(packageName);
                                if(pm != null) {
                                    info.setUid(pm.getDisplayTitle());
                                }
                            }
                            JumpCommand cmd = new JumpCommand(activity, 49, info.toMapParams());
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                        } else {
                            callback.onSignPayResult(-1, null);
                        }
                    } else {
                        LOG.d(decrypt_string.decrypt(new int[]{33297, 68, 127, 120, 126, 127, 92, 112, 127, 112, 118,
                                116, 99}), info.toString());
                        callback.onSignPayResult(-3, null);
                    }
                } else {
                    pendingAction = 5;
                    pendingActivity = activity;
                    signPayInfo = info;
                    signPayCallback = callback;
                    showLoading(activity);

                }
            }
        });
    }

    /**
     * A null activity is ignored. When ready the info gets the next counter value as trans number
     * and a fixed key set to "true". Below service version 622 the callback gets -1 at once and is
     * removed; otherwise jump type 13 is sent and the result comes through the notifyPayResult
     * variants.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    pendingAction = -1;
                    info.setTransNo(String.valueOf(sInvokeCount++));
                    Map<String, String> map = info.toMapParams();
                    payCallbacks.put(info.getTransNo(), callback);
                    map.put(decrypt_string.decrypt(new int[]{56259, 170, 176, 145, 166, 160, 171, 162, 177, 164, 166}),
                            "true");
                    int versionCode = Helpers.getAppVersionCode(activity,
                            decrypt_string.decrypt(new int[]{25594, 153, 149, 151, 212, 140, 147, 140, 149, 212, 137,
                            158, 145, 138, 150, 143, 157, 147, 148}));
                    if (versionCode < 622) {
                        String transNo = info.getTransNo();
                        dispatchPayResult(
                                -1,
                                new OrderResultInfo.Builder().transNo(transNo).build(),
                                payCallbacks.get(transNo)
                        );
                        payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand cmd = new JumpCommand(activity, 13, map);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                } else {
                    // Parks the request for initSession to replay (action 3).
                    pendingAction = 3;
                    pendingActivity = activity;
                    rechargeInfo = info;
                    payCallback = callback;
                    showLoading(activity);
                }
            }
        });
    }

    /**
     * Sends only in state 0; in any other state the call returns after isSdkAvailable's checks.
     */
    private void showAssitView(String pkg, int default_x, int default_y, boolean isFullScreen, String trace) {
        if (!isSdkAvailable(false)) {
            return;
        }
        ShowAssitViewCommand cmd = new ShowAssitViewCommand();
        cmd.setCommandParams(default_x, default_y, isFullScreen, trace);
        CommandClient.getInstance().sendCommandToServer(pkg, cmd);
    }

    /**
     * Same state-0 requirement as showAssitView; the delay and trace go to the service with the
     * command.
     */
    private void hideAssitView(String pkg, long delay, String trace) {
        if (!isSdkAvailable(false)) {
            return;
        }
        HideAssitViewCommand cmd = new HideAssitViewCommand();
        cmd.setCommandParams(delay, trace);
        CommandClient.getInstance().sendCommandToServer(pkg, cmd);
    }

    /**
     * Skipped when no push message is stored and either the service version is below 1500 or
     * autoPayEnabled is false. For example, no message, version 1600 and autoPayEnabled true still
     * shows it. Even then the view is shown only when the activity stack state is 4, using the
     * stored position and the current activity's full-screen flag, with true as the default when
     * there is no activity.
     */
    private void refreshAssitView(String trace) {
        String tag = decrypt_string.decrypt(new int[]{51944, 189, 134, 129, 135, 134, 165, 137, 134, 137, 143, 141, 154});
        LOG.d(tag, decrypt_string.decrypt(new int[]{28859, 218, 206, 207, 212, 232, 211, 212, 204, 250, 200, 200, 210,
                207, 237, 210, 222, 204}));
        boolean isLogined = MessageRegistry.getInstance().findMessageByAlias(context.getPackageName()) != null;
        boolean isLowProgramVersion = (Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{9637, 198, 202, 200, 139, 211, 204, 211, 202, 139, 214, 193, 206, 213,
                201, 208, 194, 204, 203})) < 1500);

        if (!isLogined && (isLowProgramVersion || !autoPayEnabled)) {
            String reason = decrypt_string.decrypt(new int[]{39469, 68, 67, 89, 72, 95, 78, 72, 93, 89, 13, 94, 69, 66,
                    90, 13, 76, 94, 94, 68, 94, 89, 13, 91, 68, 72, 90, 23, 13});
            String separator = decrypt_string.decrypt(new int[]{31003, 55});
            LOG.i(tag, reason + isLogined + separator + isLowProgramVersion + separator + autoPayEnabled);
            return;
        }

        if (ActivityStackManager.getInstance().getState() == 4) {
            if (assitViewPosition == null) {
                assitViewPosition = SdkInfoStore.getInstance(context).getAssitViewPosition();
            }
            Activity activity = getCurrentActivity();
            boolean isFullScreen = true;
            if (activity != null) {
                isFullScreen = Helpers.isFullScreen(activity);
            }
            showAssitView(context.getPackageName(), assitViewPosition[0], assitViewPosition[1], isFullScreen, trace);
        }
    }

    /**
     * The hide is sent only when the activity stack state is not 4, and then only in
     * StateController state 0.
     */
    private void hideAssitViewFor(long delay, String trace) {
        String reason = decrypt_string.decrypt(new int[]{23105, 32, 52, 53, 46, 9, 40, 37, 36, 0, 50, 50, 40, 50, 53,
                23, 40, 36, 54, 97}) + trace;
        LOG.d(decrypt_string.decrypt(new int[]{14869, 64, 123, 124, 122, 123, 88, 116, 123, 116, 114, 112, 103}),
                reason);
        if (ActivityStackManager.getInstance().getState() != 4) {
            hideAssitView(context.getPackageName(), delay, trace);
        }
    }

    /**
     * Throws without a context and when the controller's package differs from the context's. For
     * any state other than 0 or 2 it logs a warning, and shows a toast when show is true. States
     * other than 0, 1 and 2 also get a StateController restart posted on the handler. Only state 0
     * returns true: state 2 returns false silently, state 1 warns, and state 3 warns and restarts.
     */
    private boolean isSdkAvailable(boolean show) {
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{49381, 147, 140, 147, 138, 197, 150,
                    129, 142, 197, 139, 138, 145, 197, 140, 139, 140, 145, 132, 140, 137, 128, 129, 197, 156, 128, 145,
                    196}));
        }
        int state = loginHelper.getState();
        if (state != 2 && state != 0) {
            if (show) {
                Toast.makeText(context,
                        GlobalConfig.resolveText(decrypt_string.decrypt(new int[]{56542, 168, 183, 168, 177, 251,
                        187, 232, 251, 231, 189, 251, 230, 186, 251, 187, 235, 251, 230, 191, 251, 191, 239, 251, 187,
                        235, 251, 191, 187, 251, 230, 231, 251, 187, 235, 251, 230, 235, 251, 191, 230, 251, 187, 232,
                        251, 230, 184, 251, 231, 236, 251, 187, 234, 251, 188, 188, 251, 188, 232, 251, 187, 235, 251,
                        230, 230, 251, 231, 186, 251, 187, 235, 251, 191, 233, 251, 230, 188, 251, 187, 235, 251, 230,
                        189, 251, 231, 232, 251, 187, 235, 251, 191, 234, 251, 188, 239, 251, 187, 230, 251, 188, 234,
                        251, 191, 235, 251, 187, 184, 251, 188, 189, 251, 230, 189, 251, 187, 230, 251, 191, 184, 251,
                        188, 233, 251, 187, 235, 251, 231, 236, 251, 191, 230, 251, 187, 230, 251, 191, 184, 251, 191,
                        236, 168, 183, 168, 177, 251, 187, 232, 251, 188, 230, 251, 188, 230, 251, 187, 232, 251, 230,
                        230, 251, 230, 184, 251, 187, 234, 251, 188, 230, 251, 191, 186, 251, 187, 235, 251, 188, 184,
                        251, 230, 237, 251, 187, 235, 251, 191, 187, 251, 191, 236, 251, 187, 232, 251, 231, 189, 251,
                        230, 186})), Toast.LENGTH_SHORT).show();
            }
            String reason = decrypt_string.decrypt(new int[]{3483, 237, 242, 237, 244, 187, 232, 255, 240, 187, 245,
                    244, 239, 187, 242, 245, 242, 239, 250, 242, 247, 254, 255, 187, 226, 254, 239, 183, 187, 248, 244,
                    255, 254, 187, 166, 187}) + state;
            LOG.w(decrypt_string.decrypt(new int[]{36561, 132, 191, 184, 190, 191, 156, 176, 191, 176, 182, 180, 163}),
                    reason, new Throwable());
        }
        if (!isHostPackage(context)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{33397, 54, 20, 27, 85, 27, 26, 1, 85,
                    28, 27, 3, 26, 30, 16, 7, 85, 28, 27, 85, 38, 16, 7, 3, 16, 7, 85, 37, 7, 26, 22, 16, 6, 6, 84}));
        }
        boolean isInitSuccess = false;
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    String reason = decrypt_string.decrypt(new int[]{53231, 140, 135, 138, 140, 132, 188, 139, 132,
                            166, 129, 134, 155, 195, 207, 157, 138, 134, 129, 134, 155, 195, 207, 134, 129, 134, 155,
                            172, 128, 139, 138, 207, 210, 207}) + state;
                    LOG.i(decrypt_string.decrypt(new int[]{45564, 169, 146, 149, 147, 146, 177, 157, 146, 157, 155,
                            153, 142}), reason);
                    loginHelper.start();
                }
            });
        }
        if (state == 0) {
            isInitSuccess = true;
        }
        return isInitSuccess;
    }

    /**
     * Before init the handler is null and the runnable is dropped, so callers that only answer
     * from inside their runnable never call back.
     */
    private void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }


    /**
     * A plain login, not an account change, with a fixed reason.
     */
    public void login(PushMessage pm) {
        loginInternal(pm, false, decrypt_string.decrypt(new int[]{50880, 240}));
    }


    /**
     * Before init it only logs. Otherwise it refreshes the assist view and sends the login command
     * with the stored account id and the change flag. Only a non-change login tells the account
     * listeners about the login and sends the report.
     */
    public void loginInternal(PushMessage pm, boolean change_account, String reason) {
        String reasonDetail = decrypt_string.decrypt(new int[]{13352, 71, 70, 125, 91, 77, 90, 100, 71, 79, 65, 70, 5,
                5, 4, 8, 90, 77, 91, 92, 71, 90, 77, 106, 81, 75, 68, 65, 77, 70, 92, 8, 21, 8}) + change_account;
        LOG.i(decrypt_string.decrypt(new int[]{36554, 159, 164, 163, 165, 164, 135, 171, 164, 171, 173, 175, 184}),
                reasonDetail);
        if (context == null) {
            return;
        }
        refreshAssitView(decrypt_string.decrypt(new int[]{40361, 242, 232, 202, 202, 198, 220, 199, 221, 137, 229, 198,
                206, 192, 199, 244}));
        ClientLoginCommand cloc = new ClientLoginCommand();
        cloc.setCommandParams(SdkInfoStore.getInstance(context).getAccountId(), change_account);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cloc);
        if (!change_account) {
            dispatchAccountEvent(0, pm, -1);
            PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{21791, 46, 38, 40}),
                    new String[] { decrypt_string.decrypt(new int[]{13184, 176}), reason });
        }
    }


    /**
     * Always delivers code 0. The key is the CP order number or the trans number as the flag
     * selects, and the entry is removed after delivery.
     */
    public void notifyPayResult(OrderResultInfo payInfo, boolean isUseCpOrderNumber) {
        LOG.d(decrypt_string.decrypt(new int[]{60555, 222, 229, 226, 228, 229, 198, 234, 229, 234, 236, 238, 249}),
                decrypt_string.decrypt(new int[]{13562, 149, 148, 170, 155, 131, 169, 143, 153, 153, 159, 137, 137,
                214, 218}) + payInfo.toString());
        String transNo = null;
        if (isUseCpOrderNumber) {
            transNo = payInfo.getCpOrderNumber();
        } else {
            transNo = payInfo.getTransNo();
        }
        dispatchPayResult(0, payInfo, payCallbacks.get(transNo));
        removePendingPayCallback(transNo);
    }


    /**
     * The code becomes an int with -100 as fallback: "5" gives 5, an empty or non-numeric code
     * gives -100. The entry is removed even when no callback was found.
     */
    public void notifyPayResultWithCode(OrderResultInfo payInfo, String code, boolean isUseCpOrderNumber) {
        String tag = decrypt_string.decrypt(new int[]{38039, 194, 249, 254, 248, 249, 218, 246, 249, 246, 240, 242,
                229});
        LOG.d(tag, decrypt_string.decrypt(new int[]{5005, 226, 227, 221, 236, 244, 203, 236, 228, 225, 232, 233, 161,
                173}) + payInfo.toString() + decrypt_string.decrypt(new int[]{7236, 104, 100, 54, 33, 55, 49, 40, 48,
                7, 43, 32, 33, 100, 121, 100}) + code);
        String transNo = null;
        if (isUseCpOrderNumber) {
            transNo = payInfo.getCpOrderNumber();
        } else {
            transNo = payInfo.getTransNo();
        }
        VivoPayCallback callback = payCallbacks.get(transNo);
        if (callback != null) {
            int code_value = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    code_value = Integer.valueOf(code).intValue();
                }
            } catch (NumberFormatException e) {
                LOG.i(tag, e.toString());
            }
            dispatchPayResult(code_value, payInfo, callback);
        }
        removePendingPayCallback(transNo);
    }

    /**
     * Always delivers -1; isSuccess only appears in the log.
     */
    public void notifyPayResultSilently(OrderResultInfo payInfo, boolean isSuccess, boolean isUseCpOrderNumber) {
        LOG.d(decrypt_string.decrypt(new int[]{19033, 12, 55, 48, 54, 55, 20, 56, 55, 56, 62, 60, 43}),
                decrypt_string.decrypt(new int[]{31526, 73, 72, 118, 71, 95, 101, 71, 72, 69, 67, 74, 10, 6})
                + payInfo.toString()
                + decrypt_string.decrypt(new int[]{49083, 151, 155, 210, 200, 232, 218, 214, 222, 155, 134, 155})
                + isSuccess);
        String transNo = null;
        if (isUseCpOrderNumber) {
            transNo = payInfo.getCpOrderNumber();
        } else {
            transNo = payInfo.getTransNo();
        }
        dispatchPayResult(-1, payInfo, payCallbacks.get(transNo));
        removePendingPayCallback(transNo);
    }


    /**
     * Updates the in-memory position and persists it. Needs init, because SdkInfoStore is given
     * the controller's context.
     */
    public void saveAssitViewPosition(int x, int y) {
        if (assitViewPosition == null) {
            assitViewPosition = new int[2];
        }
        assitViewPosition[0] = x;
        assitViewPosition[1] = y;
        SdkInfoStore.getInstance(context).saveAssitViewPosition(x, y);
    }


    /**
     * Forwarded unchanged to PayFlow.handleFinish.
     */
    public void updateState(int state, boolean isAutoPayment) {
        commandDispatcher.handleFinish(state, isAutoPayment);
    }

    /**
     * Forwarded unchanged to PayFlow.onPayStateChanged.
     */
    public void updateStateFlags(boolean isAutoPayment, boolean status, int errorCode) {
        commandDispatcher.onPayStateChanged(isAutoPayment, status, errorCode);
    }

    /**
     * Ignored when no realNameCallback is pending. A null flag gives status 2. Otherwise
     * Boolean.parseBoolean decides, case-insensitively: "true" or "TRUE" gives 1, anything else
     * such as "yes" gives 2.
     */
    public void onRealNameResult(String state, String isRealNameReg) {
        LOG.d(decrypt_string.decrypt(new int[]{37889, 84, 111, 104, 110, 111, 76, 96, 111, 96, 102, 100, 115}),
                decrypt_string.decrypt(new int[]{36277, 218, 219, 243, 220, 217, 217, 231, 208, 212, 217, 251, 212,
                216, 208, 252, 219, 211, 218, 153, 149, 197, 222, 210, 251, 212, 216, 208, 149, 136, 149}) + state
                + decrypt_string.decrypt(new int[]{41471, 210, 210, 141, 154, 140, 138, 147, 139, 197})
                + isRealNameReg);
        if (realNameCallback != null) {
            if (isRealNameReg == null) {
                notifyRealNameStatus(2);
                return;
            }
            boolean isReg = Boolean.parseBoolean(isRealNameReg);
            if (isReg) {
                notifyRealNameStatus(1);
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Does nothing unless both the result info and the callback are non-null. The callback runs
     * before the report, which carries a null first value, the code and the trans number.
     */
    public void dispatchPayResult(int code, OrderResultInfo orderInfo, VivoPayCallback onVivoPayResult) {
        if (orderInfo != null && onVivoPayResult != null) {
            onVivoPayResult.onVivoPayResult(code, orderInfo);
            PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{54168, 169, 161, 161}),
                    new String[]{null, String.valueOf(code), orderInfo.getTransNo()});
        }
    }

    /**
     * Event 0 is login, 2 is logout with errorCode, and any other value is login cancel. With a
     * context, the default preferences get a login flag, true only for event 0 with a message,
     * written synchronously with commit. A non-null message also saves its display title as uid.
     * For event 0 each listener gets the masked account name, the openId or the token when the
     * openId is empty, and the token.
     */
    private void dispatchAccountEvent(int event, PushMessage uid, int errorCode) {
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogin = false;
            if (0 == event && uid != null) {
                isLogin = true;
            }
            sharedPreferences.edit().putBoolean(decrypt_string.decrypt(new int[]{18679, 148, 152, 154, 217, 129, 158,
                    129, 152, 217, 130, 153, 158, 152, 153, 132, 147, 156, 217, 190, 164, 168, 187, 184, 176, 190,
                    185}), isLogin).commit();
            if (uid != null) {
                SdkInfoStore.getInstance(context).saveUid(uid.getDisplayTitle());
            }
        }

        if (accountCallbacks != null) {
            Iterator<VivoAccountCallback> iterator = accountCallbacks.iterator();
            String openId = "";
            while (iterator.hasNext()) {
                VivoAccountCallback callback = iterator.next();
                if (callback == null) {
                    continue;
                }
                String tag = decrypt_string.decrypt(new int[]{26277, 240, 203, 204, 202, 203, 232, 196, 203, 196, 194,
                        192, 215});
                LOG.d(tag, decrypt_string.decrypt(new int[]{52152, 219, 217, 212, 212, 218, 217, 219, 211, 152, 133,
                        152}) + callback.toString());
                if (event == 0) {
                    openId = uid.getOpenId();
                    if (TextUtils.isEmpty(openId)) {
                        LOG.i(tag, decrypt_string.decrypt(new int[]{23618, 45, 50, 39, 44, 54, 45, 41, 39, 44, 98, 43,
                                49, 98, 44, 55, 46, 46, 110, 98, 33, 35, 46, 46, 32, 35, 33, 41, 98, 35, 55, 54, 42, 54,
                                45, 41, 39, 44}));
                        openId = uid.getToken();
                    }
                    callback.onVivoAccountLogin(TextMasker.mask(uid.getAccountName()), openId, uid.getToken());
                    // Runs once per listener in the loop, so several listeners mean several
                    // PayManager initializations from the same message.
                    PayManager.getInstance().initFromPlugin(uid);
                } else if (event == 2) {
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * The host package answers with the controller's app type. Other packages, or the host before
     * init, are looked up in CommandServer, which init also seeds for the host package.
     */
    public static int getAppType(Context context, String thirdAppName) {
        int appType;
        if (isHostPackage(context)) {
            appType = SdkController.getInstance().getLoginType();
        } else {
            appType = CommandServer.getInstance(context).getAppType(thirdAppName);
        }

        return appType;
    }


    private String appId;


    /**
     * A null activity is ignored, and when not ready the callback is never called. A version code
     * between 1 and 639 fails at once; 640 and above, or a value of 0 or less, sends the command,
     * answered through onRealNameInfoResult. Example: 639 fails, 640 and 0 both send.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    SdkController.this.realNameInfoCallback = realNameInfoCallback;
                    int versionCode = Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{52807, 36, 40, 42, 105, 49, 46, 49, 40, 105, 52, 35, 44, 55, 43, 50, 32, 46, 41}));
                    if (versionCode > 0 && versionCode < 640) {
                        if (SdkController.this.realNameInfoCallback != null) {
                            SdkController.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            SdkController.this.realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), getRealNameInfoCommand);
                    }
                }
            }
        });

    }

    /**
     * <br>功能简述:查询实名制是否结束回调
     * <br>-1:查询失败
     */
    public void onRealNameInfoResult(boolean vivoEnv, int isVerify) {
        // -1 means the query failed; any other value is passed to onGetRealNameInfoSucc as is. The
        // slot is cleared either way.
        if (realNameInfoCallback != null) {
            if (-1 == isVerify) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(vivoEnv, isVerify);
            }
            realNameInfoCallback = null;
        }
    }


    /**
     * 发送消息给服务器
     *
     * @param context     上下文
     * @param commandName 命令key
     * @param commandData 命令数据
     * @param callback    结果回调
     */
    public void sendUnionCommand(final Context context, final String commandName, final String commandData, final VivoCallback callback) {
        // Ignored without a context and dropped when not ready. A service version of 640 or lower
        // answers at once with a fixed code and message and sends nothing; above that the callback
        // is stored under the command name and the command is sent. Example: 640 answers at once,
        // 641 sends.
        LOG.d(decrypt_string.decrypt(new int[]{45219, 246, 205, 202, 204, 205, 238, 194, 205, 194, 196, 198, 209}), decrypt_string.decrypt(new int[]{14833, 130, 149, 154, 209, 130, 148, 159, 149, 209, 146, 158, 156, 144, 159, 149, 221, 209, 146, 158, 149, 148, 209, 204, 209}) + commandName);

        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    // 账户服务版本过低时不发送命令，直接回调结果
                    int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{22053, 70, 74, 72, 11, 83, 76, 83, 74, 11, 86, 65, 78, 85, 73, 80, 66, 76, 75}));
                    if (versionCode <= 640) {
                        callback.onCallbackResult(commandName, decrypt_string.decrypt(new int[]{658, 191, 163}), decrypt_string.decrypt(new int[]{18884}));
                        return;
                    }

                    callbacks.put(commandName, callback);
                    VivoUnionCommand vivoUnionCommand = new VivoUnionCommand();
                    vivoUnionCommand.setCommandParams(commandName, commandData);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), vivoUnionCommand);
                }
            }
        });
    }

    /**
     * 调用结果回调
     *
     * @param callbackName 回调名称
     * @param resultCode   结果代码
     * @param resultMsg    结果信息
     */
    public void onCallbackResult(String callbackName, String resultCode, String resultMsg) {
        // The entry is removed even when no callback was stored, so a second result for the same
        // name is dropped.
        VivoCallback callback = callbacks.get(callbackName);
        if (callback != null) {
            callback.onCallbackResult(callbackName, resultCode, resultMsg);
        }
        callbacks.remove(callbackName);
    }



    /**
     * Dismisses only for a live activity; with a finishing or null activity the dialog waits for
     * showLoading's 3-second task.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Parked registerLogin extra and headline, read by the case 4 replay in initSession.
     */
    private String extra;
    private String headline;

    /**
     * 注册通知栏登录
     */
    public void registerLogin(final Activity activity, final String title, final String content, final String extra, final String headline) {
        // Readiness is checked on the caller's thread here, not inside a posted runnable. When
        // ready, the message is registered and the command sent on the handler. Otherwise all four
        // values and the activity are parked as action 4 behind a loading dialog.
        if (context == null) {
            return;
        }

        if (isReady()) {
            pendingAction = -1;
            final PushMessage message = new PushMessage();
            message.setTitle(title);
            message.setContent(content);
            message.setExtra(extra);
            message.setHeadline(headline);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageRegistry.getInstance().register(context.getPackageName(), message, null);
                    RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                    registerLoginCommand.setCommandParams(title, content, extra, headline);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerLoginCommand);
                }
            });

        } else {
            pendingAction = 4;
            showLoading(activity);
            pendingCallbackTag = title;
            pendingActivity = activity;
            pendingOrderId = content;

            this.extra = extra;
            this.headline = headline;
        }
    }

    /**
     * 调用联运SDK指定界面
     *
     * @param jumpType 界面类型。目前只支持两个：{@link VivoConstants.JumpType#FORUM} {@link VivoConstants.JumpType#SECRETARY}
     */
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Null types and a missing context are logged and ignored. FORUM goes to openForumPage and
        // SECRETARY to showSecretary; any other type does nothing.
        final String TAG = decrypt_string.decrypt(new int[]{28990, 107, 80, 87, 81, 80, 115, 95, 80, 95, 89, 91, 76});
        if (jumpType == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{18946, 104, 119, 111, 114, 34, 114, 99, 112, 99, 111, 113, 34, 107, 113, 34, 108, 119, 110, 110}));
            return;
        }

        if (context == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{34956, 252, 224, 233, 237, 255, 233, 172, 239, 237, 224, 224, 172, 229, 226, 229, 248, 223, 232, 231, 172, 234, 229, 254, 255, 248}));
            return;
        }

        switch (jumpType) {
            case FORUM:
                openForumPage();
                break;
            case SECRETARY:
                showSecretary();
                break;
        }
    }

    /**
     * 查询通知栏小助手是否可用
     *
     * @param onSecretaryEnable 通知栏小助手是否注册的结果回调
     */
    public void querySecretaryEnable(Context context, SecretaryHandler onSecretaryEnable) {
        // A null handler throws. The handler is stored first and always gets an answer. In state 0
        // with hasPayAbilityAlt the secretary is registered, and later counts flow through
        // notifyMessageCountChanged. In state 0 without that ability it gets (false, 2), and in
        // any other state (false, 1).
        if (onSecretaryEnable == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{47920, 99, 85, 83, 66, 85, 68, 81, 66, 73, 101, 94, 66, 85, 81, 84, 120, 81, 94, 84, 92, 85, 66, 16, 94, 95, 68, 16, 94, 69, 92, 92}));
        }
        secretaryHandler = onSecretaryEnable;
        if (isSdkAvailable(false)) {
            if (!commandDispatcher.hasPayAbilityAlt()) {
                secretaryHandler.onSecretaryEnable(false, 2);
            } else {
                registerSecretary();
            }

        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }


    /**
     * Runs on the handler. The callback is stored first, so onVibrateStatus can answer it: 1 when
     * not ready, 2 without hasPayAbilityExt. Otherwise the query command is sent and the service's
     * answer later arrives through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                vibrateStatusCallback = callback;
                if (!isReady()) {
                    onVibrateStatus(1);
                } else if (!commandDispatcher.hasPayAbilityExt()) {
                    onVibrateStatus(2);
                } else {
                    QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, so only the latest account command's listener gets
     * notifyPluginResult events.
     */
    public void sendAccountCommand(BaseCommand command, PluginEventListener l, String targetPackage) {
        accountCallback = l;
        AuthVerifier.getInstance().sendCommand(targetPackage, command);
    }

    /** The plugin's verification request: answered through the account listener like any account command. */
    public void startPluginRequest(RequestParams params, PluginEventListener l, String targetPackage) {
        // RequestParams goes through sendAccountCommand, so it also replaces the current account
        // listener.
        sendAccountCommand(params, l, targetPackage);
    }

    /**
     * Replaces any earlier pay-info listener before the command goes out through AuthVerifier.
     */
    public void sendPayCommand(BaseCommand command, PayInfoCallback l, String targetPackage) {
        payCallback2 = l;
        AuthVerifier.getInstance().sendCommand(targetPackage, command);
    }

    /**
     * Does nothing without a listener from sendPayCommand or after releasePluginHelper.
     */
    public void notifyPayResult(VivoPayInfo info) {
        if (payCallback2 != null) {
            payCallback2.onPayInfo(info);
        }
    }


    /**
     * 功能简述: 更新当前应用的动态快捷入口
     *
     * @param appContext 游戏的上下文
     * @param isLogged   当前是否已登录
     * @param callback   获取Shortcut设置结果的Callback
     */
    public void updateDynamicShortcuts(final Context appContext, final boolean isLogged, final DynamicShortcutsCallback callback) {

        // Runs on the UI thread and records isLogged before any check. Failures answer -1 for a
        // null context, -9 when the feature is not supported, -3 when Helpers.isVivoMobile() is
        // false and -2 below API 25 (N_MR1). When the remote config value equals a fixed string,
        // SDK shortcuts are removed and -4 is returned. A logged-in user then goes through slot
        // counting; a logged-out user has the shortcuts removed and gets 1.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                dynamicShortcutsEnabled = isLogged;

                final String TAG = decrypt_string.decrypt(new int[]{61136, 133, 190, 185, 191, 190, 157, 177, 190, 177, 183, 181, 162});

                if (appContext == null) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{61252, 55, 33, 48, 0, 61, 42, 37, 41, 45, 39, 23, 44, 43, 54, 48, 39, 49, 48, 55, 126, 100, 23, 0, 15, 100, 45, 55, 100, 42, 43, 48, 100, 45, 42, 45, 48}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-1);
                    }
                    return;
                }

                if (!FeatureSupport.getInstance().isSupported()) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{46605, 126, 104, 121, 73, 116, 99, 108, 96, 100, 110, 94, 101, 98, 127, 121, 110, 120, 121, 126, 55, 45, 67, 66, 89, 45, 108, 106, 127, 104, 104, 45, 106, 108, 96, 104, 45, 125, 98, 97, 100, 110, 116, 33, 45, 126, 101, 98, 120, 97, 105, 45, 110, 108, 97, 97, 45, 108, 107, 121, 104, 127, 45, 91, 100, 123, 98, 88, 99, 100, 98, 99, 94, 73, 70, 35, 98, 99, 93, 127, 100, 123, 108, 110, 116, 76, 106, 127, 104, 104, 105, 37, 36}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-9);
                    }
                    return;
                }

                if (!Helpers.isVivoMobile()) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{10680, 203, 221, 204, 252, 193, 214, 217, 213, 209, 219, 235, 208, 215, 202, 204, 219, 205, 204, 203, 130, 152, 209, 203, 152, 214, 215, 204, 152, 206, 209, 206, 215, 152, 200, 208, 215, 214, 221}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-3);
                    }
                    return;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{41131, 216, 206, 223, 239, 210, 197, 202, 198, 194, 200, 248, 195, 196, 217, 223, 200, 222, 223, 216, 145, 139, 248, 239, 224, 244, 226, 229, 255, 139, 151, 139, 153, 158}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-2);
                    }
                    return;
                }

                String vShowStatus = com.vivo.unionsdk.cache.ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{31815, 36, 40, 41, 51, 34, 63, 51, 10, 34, 41, 50, 20, 48, 46, 51, 36, 47}), decrypt_string.decrypt(new int[]{10154, 155}));
                if (decrypt_string.decrypt(new int[]{56166, 86}).equals(vShowStatus)) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{32807, 84, 66, 83, 99, 94, 73, 70, 74, 78, 68, 116, 79, 72, 85, 83, 68, 82, 83, 84, 29, 7, 68, 75, 72, 84, 66, 7, 99, 94, 73, 70, 74, 78, 68, 116, 79, 72, 85, 83, 68, 82, 83, 84}));
                    removeDynamicShortcuts(appContext);
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-4);
                    }
                    return;
                }

                if (isLogged) {
                    int enableSize = 0;

                    try {
                        ShortcutManager shortcutManager = (ShortcutManager) appContext.getSystemService(decrypt_string.decrypt(new int[]{42968, 171, 176, 183, 170, 172, 187, 173, 172}));

                        // 先获取当前App动态入口的数量
                        int manifestSize = shortcutManager.getManifestShortcuts().size();
                        // Dynamic shortcuts whose id starts with a fixed prefix are not counted,
                        // because they are the ones this code may replace.
                        final List<ShortcutInfo> infoList = shortcutManager.getDynamicShortcuts();
                        List<ShortcutInfo> dynamicList = new ArrayList<ShortcutInfo>();
                        for (ShortcutInfo info : infoList) {
                            String id = info.getId();
                            if (!id.startsWith(decrypt_string.decrypt(new int[]{18460, 106, 117, 106, 115, 67, 105, 114, 117, 115, 114, 67, 111, 116, 115, 110, 104, 127, 105, 104, 67}))) {
                                dynamicList.add(info);
                            }
                        }
                        int dynamicSize = dynamicList.size();
                        LOG.d(TAG, decrypt_string.decrypt(new int[]{21635, 228, 226, 238, 230, 163, 226, 239, 241, 230, 226, 231, 250, 163, 226, 231, 231, 163, 238, 226, 237, 234, 229, 230, 240, 247, 208, 235, 236, 241, 247, 224, 246, 247, 240, 205, 246, 238, 163}) + manifestSize + decrypt_string.decrypt(new int[]{22672, 176, 244, 233, 254, 241, 253, 249, 243, 195, 248, 255, 226, 228, 243, 229, 228, 227, 222, 229, 253, 176}) + dynamicSize);
                        // Free slots are min(4, per-activity maximum) minus manifest shortcuts
                        // minus other dynamic shortcuts. Example: maximum 5, one manifest and one
                        // other dynamic shortcut give 4 - 1 - 1 = 2. If counting throws,
                        // enableSize stays 0.
                        int totalSize = shortcutManager.getMaxShortcutCountPerActivity();
                        int maxSize = Math.min(4, totalSize);
                        enableSize = maxSize - manifestSize - dynamicSize;
                        LOG.d(TAG, decrypt_string.decrypt(new int[]{53393, 252, 240, 233, 208, 245, 245, 194, 249, 254, 227, 229, 242, 228, 229, 210, 254, 228, 255, 229, 177}) + totalSize + decrypt_string.decrypt(new int[]{6330, 154, 200, 223, 215, 219, 211, 212, 233, 210, 213, 200, 206, 217, 207, 206, 249, 213, 207, 212, 206, 154}) + enableSize);
                    } catch (Exception e) {
                        LOG.e(TAG, decrypt_string.decrypt(new int[]{34377, 46, 44, 61, 105, 59, 44, 36, 40, 32, 39, 26, 33, 38, 59, 61, 42, 60, 61, 10, 38, 60, 39, 61, 105, 44, 59, 59, 38, 59}), e);
                    }

                    // Zero or fewer free slots remove the SDK shortcuts and answer -5; otherwise
                    // the count goes on to the server query.
                    if (enableSize <= 0) {
                        LOG.e(TAG, decrypt_string.decrypt(new int[]{64856, 42, 61, 53, 57, 49, 54, 11, 48, 55, 42, 44, 59, 45, 44, 27, 55, 45, 54, 44, 120, 100, 101, 120, 104}));
                        removeDynamicShortcuts(appContext);
                        if (callback != null) {
                            callback.onDynamicShortcutsStatus(-5);
                        }
                        return;
                    }

                    queryShortcutStatus(appContext, enableSize, callback);
                } else {
                    removeDynamicShortcuts(appContext);
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{26494, 12, 27, 19, 17, 8, 27, 58, 7, 16, 31, 19, 23, 29, 45, 22, 17, 12, 10, 29, 11, 10, 13, 94, 58, 39, 48, 63, 51, 55, 61, 33, 45, 54, 49, 44, 42, 61, 43, 42, 45, 33, 49, 46, 59, 44, 63, 42, 55, 49, 48, 33, 45, 43, 61, 61, 59, 45, 45}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(1);
                    }
                }
            }
        });

    }

    /**
     * Sent as the ability id in the shortcut list request.
     */
    private static final int VIVO_GAME_ABILITY = 4870;

    /**
     * Builds the request with package name, ability id, a service version code and the stored
     * openId. When Device.isSupportVaid() is true it adds two ConfigStore values, which share one
     * default. The request goes out only when ShortcutFilter reports the cache invalid; with a
     * valid cache nothing is sent and the callback is not called from here. The free-slot count
     * passed as eventType goes to ShortcutLoadListener.
     */
    private void queryShortcutStatus(Context context, final int eventType, DynamicShortcutsCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String packageName = context.getPackageName();
        params.put(com.common.decrypt_string.decrypt(new int[]
                {63753, 121, 104, 106, 98, 104, 110, 108, 71, 104, 100, 108}), packageName);
        String abilityId = String.valueOf(VIVO_GAME_ABILITY);
        params.put(com.common.decrypt_string.decrypt(new int[]
                {26472, 27, 12, 3, 62, 13, 26, 27, 1, 7, 6}), abilityId);
        String apkVerCode = String.valueOf(Helpers.getAppVersionCode(context, com.common.decrypt_string.decrypt(new int[]
                {1694, 253, 241, 243, 176, 232, 247, 232, 241, 176, 249, 255, 243, 251})));
        params.put(com.common.decrypt_string.decrypt(new int[]
                {31760, 119, 113, 125, 117, 83, 117, 126, 100, 117, 98, 70, 117, 98, 99, 121, 127, 126, 83, 127, 116, 117}), apkVerCode);
        String vivoAccountId = SdkInfoStore.getInstance(context).getOpenId();
        params.put(com.common.decrypt_string.decrypt(new int[]
                {55084, 67, 92, 73, 66, 69, 72}), vivoAccountId);
        if (Device.isSupportVaid()) {
            ConfigStore configStore = new ConfigStore(this.context);
            String keyItemSubIdStr = com.common.decrypt_string.decrypt(new int[]{21367, 1, 22, 30, 19});
            String valueDefault = com.common.decrypt_string.decrypt(new int[]{27673});
            String itemSubId = configStore.getString(keyItemSubIdStr, valueDefault);
            params.put(keyItemSubIdStr, itemSubId);
            String keyItemVerStr = com.common.decrypt_string.decrypt(new int[]{60733, 82, 92, 84, 89});
            String itemVer = configStore.getString(keyItemVerStr, valueDefault);
            params.put(keyItemVerStr, itemVer);
        }
        if (!ShortcutFilter.isCacheValid(context)) {
            LOG.d(com.common.decrypt_string.decrypt(new int[]{16080, 133, 190, 185, 191, 190, 157, 177, 190, 177, 183, 181, 162}),
                    com.common.decrypt_string.decrypt(new int[]{33564, 123, 121, 104, 88, 101, 114, 125, 113, 117, 127, 79, 116, 115,
                            110, 104, 127, 105, 104, 111, 88, 125, 104, 125}));
            DataRequest.request(GlobalConfig.serverUrl, params, new ShortcutLoadListener(this, context, callback, eventType), new ItemListParser());
        }
    }

    /**
     * Builds a ShortcutInfo per config item; the callback is called only when the system accepts
     * the list on the first try. Type 1 items are skipped unless ShortcutFilter.isVivoCompatible
     * is true, and items with an empty name or id are skipped too. Each shortcut opens
     * ShortcutsRouterActivity as a new cleared task with id, icon URL, title and start and end
     * times as extras. Its rank is the item's index in configItems, so skipped items leave gaps.
     */
    void pushDynamicShortcuts(final Context context, List<ConfigItem> configItems, DynamicShortcutsCallback callback) {
        int sdkVer = Build.VERSION.SDK_INT;
        final String promptTag = com.common.decrypt_string.decrypt(new int[]{7662, 187, 128, 135, 129, 128, 163, 143, 128, 143, 137, 139, 156});
        if (sdkVer < 25) {
            LOG.e(promptTag, com.common.decrypt_string.decrypt(new int[]{6626, 131, 134, 134, 166, 155, 140, 131, 143, 139, 129, 177, 138,
                    141, 144, 150, 129, 151, 150, 145, 194, 177, 187, 177, 182, 167, 175, 189, 180, 167, 176, 177, 171,
                    173, 172, 189, 172, 173, 182, 189, 177, 183, 178, 178, 173, 176, 182}));
            return;
        }
        final List<ShortcutInfo> shortcutInfos = new ArrayList<>();
        for (int i = 0; i < configItems.size(); i++) {
            ConfigItem item = configItems.get(i);
            if (1 != item.getType() || ShortcutFilter.isVivoCompatible(context)) {
                String name = item.getName();
                String id = item.getId();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, ShortcutsRouterActivity.class);
                    String action = com.common.decrypt_string.decrypt(new int[]
                            {34925, 12, 3, 9, 31, 2, 4, 9, 67, 4, 3, 25, 8, 3, 25, 67, 12, 14, 25, 4, 2, 3, 67, 59, 36, 40, 58});
                    intent.setAction(action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setPackage(context.getPackageName());
                    String idKey = com.common.decrypt_string.decrypt(new int[]{41325, 1, 4, 3, 6, 44, 9, 9, 31});
                    intent.putExtra(idKey, id);
                    String iconUrlKey = com.common.decrypt_string.decrypt(new int[]
                            {32200, 175, 169, 165, 173, 139, 173, 166, 188, 173, 186, 158, 173, 186, 187, 161, 167, 166, 154, 169, 166, 175, 173});
                    String iconUrl = item.getIconUrl();
                    intent.putExtra(iconUrlKey, iconUrl);
                    String titleKey = com.common.decrypt_string.decrypt(new int[]
                            {5547, 204, 202, 198, 206, 232, 206, 197, 223, 206, 217, 253, 206, 217, 216, 194, 196, 197, 238, 211, 200, 199, 222, 207, 206});
                    String title = item.getTitle();
                    intent.putExtra(titleKey, title);
                    String timeStartKey = com.common.decrypt_string.decrypt(new int[]{48751, 10, 9, 9, 10, 12, 27, 6, 25, 10, 46, 9, 27, 10, 29});
                    long timeStart = item.getStartTime();
                    intent.putExtra(timeStartKey, timeStart);
                    String timeEndKey = com.common.decrypt_string.decrypt(new int[]{15390, 123, 120, 120, 123, 125, 106, 119, 104, 123, 92, 123, 120, 113, 108, 123});
                    long timeEnd = item.getEndTime();
                    intent.putExtra(timeEndKey, timeEnd);

                    Icon icon;
                    // A downloaded bitmap wins; otherwise the icon is a default resource looked up
                    // by the item's name.
                    if (null != item.getBitmap()) {
                        icon = Icon.createWithBitmap(item.getBitmap());
                    } else {
                        String iconDeFaultName = item.getName();
                        int resId = ResourceUtils.getIconDefaultResId(context, iconDeFaultName);
                        icon = Icon.createWithResource(context, resId);
                    }
                    String shortcutPrefix = com.common.decrypt_string.decrypt(new int[]
                            {37695, 73, 86, 73, 80, 96, 74, 81, 86, 80, 81, 96, 76, 87, 80, 77, 75, 92, 74, 75, 96});
                    // The id is a fixed prefix plus the item's suffix; the prefix filters in
                    // updateDynamicShortcuts and onShortcutsLoaded select ids by their start.
                    String shortcutId = shortcutPrefix + item.getSuffix();
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId).setShortLabel(name)
                            .setLongLabel(name).setRank(i).setIcon(icon).setIntent(intent).build();
                    shortcutInfos.add(shortcutInfo);
                }
            }
        }
        try {
            // An empty list returns without calling the callback.
            if (shortcutInfos.isEmpty()) {
                return;
            }
            String serviceName = com.common.decrypt_string.decrypt(new int[]{52988, 143, 148, 147, 142, 136, 159, 137, 136});
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(serviceName);
            if (!shortcutManager.addDynamicShortcuts(shortcutInfos)) {
                // Retry once after a delay when the system rejects the shortcuts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry runs once after 3 seconds and its result is not checked, so
                        // the callback gets nothing on this route.
                        shortcutManager.addDynamicShortcuts(shortcutInfos);
                    }
                }, 3 * 1000);
            } else {
                String msg = com.common.decrypt_string.decrypt(new int[]
                        {28106, 171, 174, 174, 142, 179, 164, 171, 167, 163, 169, 153, 162, 165, 184, 190, 169, 191, 190, 185, 234, 153, 191, 169, 169, 175, 185, 185, 234});
                LOG.d(promptTag, msg + shortcutInfos.size());
                if (callback != null) {
                    callback.onDynamicShortcutsStatus(1);
                }
            }
        } catch (Exception e) {
            LOG.e(promptTag, com.common.decrypt_string.decrypt(new int[]
                    {65045, 116, 113, 113, 81, 108, 123, 116, 120, 124, 118, 70, 125, 122, 103, 97, 118, 96, 97, 102, 53, 112, 103, 103, 122, 103}), e);
        }
    }

    /**
     * Below API 25 it does nothing. Otherwise ShortcutFilter picks the ids from the current
     * dynamic shortcuts, and those are disabled, which also covers pinned copies, then removed;
     * exceptions are logged.
     */
    private void removeDynamicShortcuts(Context context) {
        boolean isSdkVerSupport = Build.VERSION.SDK_INT >= 25;
        String promptTag = com.common.decrypt_string.decrypt(new int[]
                {16343, 130, 185, 190, 184, 185, 154, 182, 185, 182, 176, 178, 165});
        if (isSdkVerSupport) {
            try {
                String serviceName = com.common.decrypt_string.decrypt(new int[]{30435, 144, 139, 140, 145, 151, 128, 150, 151});
                ShortcutManager shortcutManager = (ShortcutManager)
                        context.getSystemService(serviceName);
                List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
                List<String> idList = ShortcutFilter.getInvalidShortcutIds(context, shortcutInfos);
                if (!idList.isEmpty()) {
                    shortcutManager.disableShortcuts(idList);
                    shortcutManager.removeDynamicShortcuts(idList);
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {3842, 100, 107, 110, 118, 103, 112, 78, 99, 113, 118, 70, 123, 108, 99, 111, 107, 97, 81, 106, 109, 112, 118, 97, 119, 118, 113, 34, 81, 87, 65, 65, 71, 81, 81});
                    LOG.d(promptTag, msg);
                }
            } catch (Exception e) {
                LOG.e(promptTag, com.common.decrypt_string.decrypt(new int[]
                        {35694, 8, 7, 2, 26, 11, 28, 34, 15, 29, 26, 42, 23, 0, 15, 3, 7, 13, 61, 6, 1, 28, 26, 13, 27, 26, 29, 78, 11, 28, 28, 1, 28}), e);
            }
        }
    }

    /**
     * Runs on the UI thread, and only the first callback is kept: while one is stored, later calls
     * return at once. It is stored before the checks, so even after a failure later calls return
     * there. Failures report -1 for a null context, -2 when AdChannelHelper is not available, -3
     * when Helpers.isVivoMobile() is false and -4 for a negative version code, each with a fixed
     * game id.
     */
    public void initGameTask(final Context context, final GameTaskCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                if (SdkController.this.gameTaskCallback != null) {
                    return;
                }
                SdkController.this.gameTaskCallback = callback;

                String promptTag = com.common.decrypt_string.decrypt(new int[]
                        {11737, 140, 183, 176, 182, 183, 148, 184, 183, 184, 190, 188, 171});
                String gameId = com.common.decrypt_string.decrypt(new int[]{26250});
                if (context == null) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {64081, 35, 52, 54, 56, 34, 37, 52, 35, 22, 48, 60, 52, 5, 48, 34, 58, 18, 48, 61, 61, 51, 48, 50, 58, 107, 113, 2, 21, 26, 113, 56, 34, 113, 63, 62, 37, 113, 56, 63, 56, 37});
                    LOG.e(promptTag, msg);
                    gameTaskCallback.onGameTaskFail(gameId, -1);
                    return;
                }

                if (!AdChannelHelper.getInstance().isAvailable()) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {37801, 219, 204, 206, 192, 218, 221, 204, 219, 238, 200, 196, 204, 253, 200, 218, 194, 234, 200, 197, 197, 203, 200, 202, 194, 147, 137, 231, 230,
                                    253, 137, 200, 206, 219, 204, 204, 137, 206, 200, 196, 204, 137, 217, 198, 197, 192, 202, 208, 133, 137, 218, 193, 198, 220, 197, 205, 137, 202, 200, 197, 197, 137, 200, 207, 221,
                                    204, 219, 137, 255, 192, 223, 198, 252, 199, 192, 198, 199, 250, 237, 226, 135, 198, 199, 249, 219, 192, 223, 200, 202, 208, 232, 206, 219, 204, 204, 205, 129, 128});
                    LOG.e(promptTag, msg);
                    gameTaskCallback.onGameTaskFail(gameId, -2);
                    return;
                }

                boolean isVivoPhone = Helpers.isVivoMobile();
                if (!isVivoPhone) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {4068, 150, 129, 131, 141, 151, 144, 129, 150, 163, 133, 137, 129, 176, 133, 151, 143, 167, 133, 136, 136, 134, 133, 135, 143, 222, 196, 141, 151,
                                    196, 138, 139, 144, 196, 146, 141, 146, 139, 196, 148, 140, 139, 138, 129});
                    LOG.e(promptTag, msg);
                    gameTaskCallback.onGameTaskFail(gameId, -3);
                    return;
                }

                int gameVersionCode = Helpers.getAppVersionCode(context, com.common.decrypt_string.decrypt(new int[]
                        {11426, 193, 205, 207, 140, 212, 203, 212, 205, 140, 209, 198, 201, 210, 206, 215, 197, 203, 204}));
                if (gameVersionCode < 0) {
                    gameTaskCallback.onGameTaskFail(gameId, -4);
                    return;
                }

                String msg = com.common.decrypt_string.decrypt(new int[]
                        {16781, 255, 232, 234, 228, 254, 249, 232, 255, 202, 236, 224, 232, 217, 236, 254, 230, 206, 236, 225, 225, 239, 236, 238, 230, 183, 173, 250, 236,
                                228, 249, 228, 227, 234, 173, 235, 226, 255, 173, 234, 236, 224, 232, 173, 249, 236, 254, 230, 173, 238, 236, 225, 225, 239, 236, 238, 230, 173, 235, 255, 226, 224, 173, 248, 227,
                                228, 226, 227, 173, 236, 253, 230});
                LOG.d(promptTag, msg);
            }
        });
    }

    /**
     * Without a callback from initGameTask nothing happens. The action is matched against three
     * fixed strings for start, fail and end; any other action is ignored.
     */
    public void dispatchGameTaskStatus(String action, String id, int code) {
        if (gameTaskCallback != null) {
            String actionStart = com.common.decrypt_string.decrypt(new int[]{44268, 131, 130, 171, 141, 129, 137, 184, 141, 159, 135, 191, 152, 141, 158, 152});
            String actionEnd = com.common.decrypt_string.decrypt(new int[]{65247, 176, 177, 152, 190, 178, 186, 139, 190, 172, 180, 154, 177, 187});
            String actionFail = com.common.decrypt_string.decrypt(new int[]{19579, 20, 21, 60, 26, 22, 30, 47, 26, 8, 16, 61, 26, 18, 23});
            if (TextUtils.equals(action, actionStart)) {
                gameTaskCallback.onGameTaskStart(id);
            } else if (TextUtils.equals(action, actionFail)) {
                gameTaskCallback.onGameTaskFail(id, code);
            } else if (TextUtils.equals(action, actionEnd)) {
                gameTaskCallback.onGameTaskEnd(id, code);
            }
        }
    }

    /**
     * Calls that UIUtils.isFastClick flags are dropped. In state 0 with the service's game-task
     * ability the info is sent. Without the ability the callback gets -5, and when the service is
     * not available -6, both with the task's id.
     */
    public void notifyGameTask(final Context context, GameTaskInfo gameTaskInfo) {
        if (UIUtils.isFastClick()) return;
        String promptTag = com.common.decrypt_string.decrypt(new int[]
                {50593, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196, 211});
        boolean sdkAvailable = isSdkAvailable(false);
        if (sdkAvailable) {
            String groupName = com.common.decrypt_string.decrypt(new int[]{16528, 247, 241, 253, 245, 196, 241, 227, 251});
            boolean isApkAbilitySupport = CommandClient.getInstance().checkApkAbility(groupName);
            if (isApkAbilitySupport) {
                GameTaskNotifyCommand command = new GameTaskNotifyCommand();
                command.setCommandParams(gameTaskInfo);
                String packageName = context.getPackageName();
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                String msg = com.common.decrypt_string.decrypt(new int[]
                        {37663, 112, 113, 88, 126, 114, 122, 75, 126, 108, 116, 81, 112, 107, 118, 121, 102, 63, 122, 109, 109, 112, 109, 37, 63, 106, 113, 118, 112, 113, 63, 126, 111,
                                116, 63, 105, 122, 109, 108, 118, 112, 113, 63, 113, 112, 107, 63, 108, 106, 111, 111, 112, 109, 107});
                LOG.e(promptTag, msg);
                if (null != gameTaskCallback) {
                    gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -5);
                }
            }
        } else {
            String msg = com.common.decrypt_string.decrypt(new int[]
                    {63363, 236, 237, 196, 226, 238, 230, 215, 226, 240, 232, 205, 236, 247, 234, 229, 250, 163, 230, 241, 241, 236, 241, 185, 163, 208, 199, 200, 163, 234, 240, 163, 237,
                            236, 247, 163, 234, 237, 234, 247});
            LOG.e(promptTag, msg);
            if (null != gameTaskCallback) {
                gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -6);
            }
        }
    }

    /**
     * Runs on the UI thread. A null context, Helpers.isVivoMobile() being false, a service not in
     * state 0 or a missing face-verify ability each answer (2, 0) when a callback exists. Only the
     * success route stores the callback and sends the query, and its result arrives through
     * dispatchFaceVerifyResult.
     */
    public void queryFaceVerify(final Context context, final FaceVerifyCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String promptTag = com.common.decrypt_string.decrypt(new int[]{3031, 130, 185, 190, 184, 185, 154, 182, 185, 182, 176, 178, 165});
                if (context == null) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {11928, 233, 237, 253, 234, 225, 222, 249, 251, 253, 206, 253, 234, 241, 254, 225, 202, 253, 235, 237, 244, 236, 162, 184, 251, 247, 246, 236, 253,
                                    224, 236, 184, 241, 235, 184, 246, 237, 244, 244});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                boolean isVivoPhone = Helpers.isVivoMobile();
                if (!isVivoPhone) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {37086, 175, 171, 187, 172, 167, 152, 191, 189, 187, 136, 187, 172, 183, 184, 167, 140, 187, 173, 171, 178, 170, 228, 254, 183, 173, 254, 176, 177,
                                    170, 254, 168, 183, 168, 177, 254, 174, 182, 177, 176, 187});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                boolean isSdkAvailable = isSdkAvailable(false);
                if (!isSdkAvailable) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {34071, 102, 98, 114, 101, 110, 81, 118, 116, 114, 65, 114, 101, 126, 113, 110, 69, 114, 100, 98, 123, 99, 45, 55, 126, 100, 55, 121, 120, 99, 55, 126,
                                    121, 126, 99});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                String groupName = com.common.decrypt_string.decrypt(new int[]{19617, 199, 192, 194, 196, 240, 212, 196, 211, 216});
                boolean isApkAbilitySupport = CommandClient.getInstance().checkApkAbility(groupName);
                if (!isApkAbilitySupport) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {52324, 21, 17, 1, 22, 29, 34, 5, 7, 1, 50, 1, 22, 13, 2, 29, 54, 1, 23, 17, 8, 16, 94, 68, 7, 17, 22, 22, 1, 10, 16, 68, 17, 10, 13, 11, 10, 68, 5,
                                    20, 15, 68, 10, 11, 16, 68, 23, 17, 20, 20, 11, 22, 16});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }
                faceVerifyCallback = callback;
                QueryFaceVerifyCommand command = new QueryFaceVerifyCommand();
                String packageName = context.getPackageName();
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            }
        });
    }

    // 获取手机号回调接口
    // MS渠道查询回调接口
    // 实名认证填充回调接口
    // 人脸识别回调接口

    /**
     * 通知sdk人脸识别结果
     */
    public void dispatchFaceVerifyResult(int cmdId, long faceVerificationState) {
        // The callback is not cleared after delivery, so a later result reaches the same callback.
        // A Throwable from it is logged.
        String tag = decrypt_string.decrypt(new int[]{3410, 7, 60, 59, 61, 60, 31, 51, 60, 51, 53, 55, 32});
        try {
            if (faceVerifyCallback == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{1705, 198, 199, 238, 204, 221, 239, 200, 202, 204, 255, 204,
                    219, 192, 207, 208, 251, 204, 218, 220, 197, 221, 133, 137, 202, 198, 205, 204, 137, 148, 137})
                    + cmdId
                    + decrypt_string.decrypt(new int[]{44265, 197, 201, 157, 128, 132, 140, 201, 212, 201})
                    + faceVerificationState);
            faceVerifyCallback.onGetFaceVerifyResult(cmdId, faceVerificationState);
        } catch (Throwable throwable) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{37417, 70, 71, 110, 76, 93, 111, 72, 74, 76, 127, 76, 91, 64, 79,
                    80, 123, 76, 90, 92, 69, 93}), throwable);
        }
    }

    /**
     * 查询MS渠道
     *
     * @param callback 回调接口
     */
    public void queryMsChannel(final Context context, final SdkCallback callback) {
        // Runs on the UI thread. It answers with a code and message map for a null context, for
        // Helpers.isVivoMobile() being false, for a service not in state 0 and for a missing
        // channel ability. The two middle checks hand report maps to PayReporter.fillBaseParams.
        // Only the success route stores the callback, whose answer later comes through
        // notifySdkResult.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final Map<String, String> result = new HashMap<>();
                String messageKey = decrypt_string.decrypt(new int[]{59750, 3, 20, 20, 47, 8, 0, 9});
                String codeKey = decrypt_string.decrypt(new int[]{5416, 77, 90, 90, 107, 71, 76, 77});
                String tag = decrypt_string.decrypt(new int[]{38440, 125, 70, 65, 71, 70, 101, 73, 70, 73, 79, 77,
                        90});
                if (context == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{1574, 87, 83, 67, 84, 95, 107, 85, 101, 78, 71, 72, 72,
                            67, 74, 116, 67, 85, 83, 74, 82, 28, 6, 69, 73, 72, 82, 67, 94, 82, 6, 79, 85, 6, 72, 83,
                            74, 74}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{27418, 40}));
                        result.put(messageKey,
                                decrypt_string.decrypt(new int[]{11659, 232, 228, 229, 255, 238, 243, 255, 171, 226,
                                248, 171, 229, 254, 231, 231}));
                        callback.onSdkResult(result);
                    }
                    return;
                }
                String reportResultKey = decrypt_string.decrypt(new int[]{39054, 252, 235, 253, 251, 226, 250});
                String reportValue = decrypt_string.decrypt(new int[]{60434, 38, 38, 32});
                String reportKey = decrypt_string.decrypt(new int[]{65492, 191, 177, 173});
                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{39254, 39, 35, 51, 36, 47, 27, 37, 21, 62, 55, 56, 56, 51,
                            58, 4, 51, 37, 35, 58, 34, 108, 118, 63, 37, 118, 56, 57, 34, 118, 32, 63, 32, 57, 118, 38,
                            62, 57, 56, 51}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{64800, 17}));
                        result.put(messageKey,
                                decrypt_string.decrypt(new int[]{2741, 219, 218, 193, 149, 195, 220, 195, 218, 149, 197,
                                221, 218, 219, 208}));
                        callback.onSdkResult(result);
                    }

                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(reportKey, reportValue);
                    reportParams.put(reportResultKey, decrypt_string.decrypt(new int[]{37522, 191, 163}));
                    PayReporter.fillBaseParams(reportParams, context);
                    return;
                }

                if (!isSdkAvailable(false)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{60100, 181, 177, 161, 182, 189, 137, 183, 135, 172, 165,
                            170, 170, 161, 168, 150, 161, 183, 177, 168, 176, 254, 228, 173, 183, 228, 170, 171, 176,
                            228, 173, 170, 173, 176}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{10688, 243}));
                        result.put(messageKey, decrypt_string.decrypt(new int[]{53600, 14, 15, 20, 64, 9, 14, 9, 20}));
                        callback.onSdkResult(result);
                    }
                    return;
                }

                if (!CommandClient.getInstance()
                        .checkApkAbility(decrypt_string.decrypt(new int[]{62954, 135, 153, 169, 130, 139, 132, 132, 143,
                        134, 187, 159, 143, 152, 147}))) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{59788, 253, 249, 233, 254, 245, 193, 255, 207, 228, 237,
                            226, 226, 233, 224, 222, 233, 255, 249, 224, 248, 182, 172, 239, 249, 254, 254, 233, 226,
                            248, 172, 249, 226, 229, 227, 226, 172, 237, 252, 231, 172, 226, 227, 248, 172, 255, 249,
                            252, 252, 227, 254, 248}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{24044, 216}));
                        result.put(messageKey,
                                decrypt_string.decrypt(new int[]{40514, 33, 55, 48, 48, 39, 44, 54, 98, 55, 44, 43, 45,
                                44, 98, 35, 50, 41, 98, 44, 45, 54, 98, 49, 55, 50, 50, 45, 48, 54}));
                        callback.onSdkResult(result);
                    }

                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(reportKey, reportValue);
                    reportParams.put(reportResultKey, decrypt_string.decrypt(new int[]{58140, 49, 46}));
                    PayReporter.fillBaseParams(reportParams, context);
                    return;
                }

                msChannelCallback = callback;
                QueryMsChannelCommand command = new QueryMsChannelCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * 根据openId查找手机号
     *
     * @param callback 查询结果
     */
    public void queryPhoneNum(final Context context, final String openId, final SdkCallback callback) {
        // Runs on the UI thread. It answers with a code and message map for a null context or
        // empty openId, for Helpers.isVivoMobile() being false, for a service not in state 0, and
        // when no push message is stored. A missing phone ability also opens the phone binding
        // page with the error code. Only the success route stores the callback, and
        // notifyPhoneNumResult answers it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final Map<String, String> codeMap = new HashMap<>();
                String messageKey = decrypt_string.decrypt(new int[]{9030, 35, 52, 52, 15, 40, 32, 41});
                String codeKey = decrypt_string.decrypt(new int[]{46095, 106, 125, 125, 76, 96, 107, 106});
                String tag = decrypt_string.decrypt(new int[]{62870, 195, 248, 255, 249, 248, 219, 247, 248, 247, 241,
                        243, 228});
                if (context == null || TextUtils.isEmpty(openId)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{40075, 250, 254, 238, 249, 242, 219, 227, 228, 229, 238,
                            197, 254, 230, 217, 238, 248, 254, 231, 255, 177, 171, 232, 228, 229, 255, 238, 243, 255,
                            171, 228, 249, 171, 228, 251, 238, 229, 194, 239, 171, 226, 248, 171, 229, 254, 231,
                            231}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{13907, 97}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{31071, 60, 48, 49, 43, 58, 39, 43, 127, 54, 44, 127,
                                49, 42, 51, 51}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }
                String errorCode = decrypt_string.decrypt(new int[]{58155, 26});
                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{34059, 122, 126, 110, 121, 114, 91, 99, 100, 101, 110, 69,
                            126, 102, 89, 110, 120, 126, 103, 127, 49, 43, 98, 120, 43, 101, 100, 127, 43, 125, 98,
                            125, 100, 43, 123, 99, 100, 101, 110}));
                    if (callback != null) {
                        codeMap.put(codeKey, errorCode);
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{22661, 235, 234, 241, 165, 243, 236, 243, 234, 165,
                                245, 237, 234, 235, 224}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }

                if (!isSdkAvailable(false)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{23369, 56, 60, 44, 59, 48, 25, 33, 38, 39, 44, 7, 60, 36,
                            27, 44, 58, 60, 37, 61, 115, 105, 32, 58, 105, 39, 38, 61, 105, 32, 39, 32, 61}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{12935, 180}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{38577, 223, 222, 197, 145, 216, 223, 216, 197}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }

                if (!CommandClient.getInstance()
                        .checkApkAbility(decrypt_string.decrypt(new int[]{55098, 74, 82, 85, 84, 95, 116, 79, 87, 107,
                        79, 95, 72, 67}))) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{30309, 20, 16, 0, 23, 28, 53, 13, 10, 11, 0, 43, 16, 8, 55,
                            0, 22, 16, 9, 17, 95, 69, 6, 16, 23, 23, 0, 11, 17, 69, 16, 11, 12, 10, 11, 69, 4, 21, 14,
                            69, 11, 10, 17, 69, 22, 16, 21, 21, 10, 23, 17}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{61722, 46}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{15997, 30, 8, 15, 15, 24, 19, 9, 93, 8, 19, 20, 18, 19,
                                93, 28, 13, 22, 93, 19, 18, 9, 93, 14, 8, 13, 13, 18, 15, 9}));
                        callback.onSdkResult(codeMap);
                    }

                    jumpToPhoneBind(null, errorCode);
                    return;
                }

                if (MessageRegistry.getInstance().findMessageByAlias(context.getPackageName()) == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{98, 19, 23, 7, 16, 27, 50, 10, 13, 12, 7, 44, 23, 15, 48,
                            7, 17, 23, 14, 22, 88, 66, 11, 17, 66, 12, 13, 22, 66, 14, 13, 5, 11, 12}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{32200, 253}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{5821, 212, 206, 157, 211, 210, 201, 157, 209, 210, 218,
                                212, 211}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }
                phoneNumCallback = callback;
                // 获取手机号
                QueryPhoneNumCommand commandQueryPhoneNum = new QueryPhoneNumCommand();
                commandQueryPhoneNum.setOpenId(openId);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), commandQueryPhoneNum);
            }
        });
    }

    /**
     * 通知获取手机号码结果
     */
    public void notifyPhoneNumResult(String code, String openId, String message, String dialogPhoneNum) {
        // One-shot. The code is always put; message, dialog number and openId are added only when
        // non-empty. The callback is cleared after it returns, and if it throws, the Throwable is
        // logged and the slot stays set.
        try {
            if (phoneNumCallback == null) {
                return;
            }
            final Map<String, String> codeMap = new HashMap<>();
            codeMap.put(decrypt_string.decrypt(new int[]{864, 5, 18, 18, 35, 15, 4, 5}), code);
            if (!TextUtils.isEmpty(message)) {
                codeMap.put(decrypt_string.decrypt(new int[]{1733, 181, 173, 170, 171, 160, 154, 171, 176, 168}),
                        message);
            }
            if (!TextUtils.isEmpty(dialogPhoneNum)) {
                codeMap.put(decrypt_string.decrypt(new int[]{44428, 252, 228, 227, 226, 233, 211, 237, 249, 248, 228}),
                        dialogPhoneNum);
            }
            if (!TextUtils.isEmpty(openId)) {
                codeMap.put(decrypt_string.decrypt(new int[]{44049, 116, 99, 99, 88, 127, 119, 126}), openId);
            }
            phoneNumCallback.onSdkResult(codeMap);
            phoneNumCallback = null;
        } catch (Throwable throwable) {
            LOG.e(decrypt_string.decrypt(new int[]{18136, 141, 182, 177, 183, 182, 149, 185, 182, 185, 191, 189, 170}),
                    decrypt_string.decrypt(new int[]{14433, 14, 15, 38, 4, 21, 49, 9, 14, 15, 4, 47, 20, 12, 51, 4, 18,
                    20, 13, 21}), throwable);
        }
    }

    /**
     * Falls back to the current top activity and does nothing if there is none or it is finishing.
     * The same params, a fixed 1006 and the code, are appended to the page URL and also passed to
     * the jump.
     */
    private void jumpToPhoneBind(Activity activity, String code) {
        if (activity == null) {
            activity = SdkController.getInstance().getCurrentActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{47271, 205, 248, 211, 222, 215, 194}), String.valueOf(1006));
        params.put(decrypt_string.decrypt(new int[]{20495, 123, 118, 127, 106}), code);
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{2163, 5, 26,
                5, 28, 6, 29, 26, 28, 29, 73, 92, 92, 6, 29, 26, 28, 29, 93, 5, 26, 5, 28, 93, 16, 28, 30, 92, 28, 3, 22,
                29, 25, 6, 30, 3}), params)
                , activity.getPackageName(), params);
    }

    public void reportEvent(String eventId) {
    }
}
