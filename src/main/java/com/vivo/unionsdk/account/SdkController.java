package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PluginEventListener;
import com.vivo.sdkplugin.callback.PluginEventReceiver;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AuthHelper;
import com.vivo.unionsdk.SessionManager;
import com.vivo.unionsdk.activity.ActivityStackListener;
import com.vivo.unionsdk.activity.ActivityStackManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.service.AccountInfo;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.service.StateController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * sdk控制类。 Sdk control class.
 */
@SuppressWarnings("PMD.TooManyFields")
public class SdkController {
    Context context;

    private SecretaryHandler secretaryHandler;
    private VivoExitCallback exitCallback;

    private SdkCallback sdkCallback;
    private FillRealNameCallback realNameCallback;

    private SdkCallback sdkCallback2;
    private HashSet<VivoAccountCallback> accountCallbacks;

    private StateController loginHelper;
    private VivoPayCallback payCallback;

    private MissOrderManager pluginAccount;
    private AuthHelper authHelper;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private GameTaskCallback gameTaskCallback;
    private FaceVerifyCallback faceVerifyCallback;
    private VivoPayInfo payInfo;
    private VivoRechargeInfo rechargeInfo;
    private SignPayInfo signPayInfo;
    private boolean autoPayEnabled = true;
    private boolean enableRetry = true;
    private Thread workerThread = null;
    private int appType;
    /**
     * Pending pay callbacks keyed by transNo. Entries leave through removePendingPayCallback or
     * all at once in recoverPendingOrders.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();

    @SuppressWarnings("PMD.SingularField")
    private StatusChangeCallback accountCallback;

    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    private Handler handler;
    private String packageName;
    private Map<String, VivoCallback> callbacks = new HashMap<String, VivoCallback>();

    private MissOrderEventHandler missOrderHandler;

    private String pendingCallbackTag;
    private SignPayResultCallback signPayCallback;

    private int pendingAction = -1;
    private String pendingExtra2;
    private VivoCommunityCallback communityCallback;
    private ProgressDialog progressDialog;
    private Activity pendingActivity;
    private int[] assitViewPosition;
    private String gameRoleId;
    private int orderStatus;
    /**
     * Set to true only after the secretary registration command has been sent.
     */
    private boolean messageListenerReady = false;
    private static SdkController instance;
    private static int sInvokeCount = 0;
    /**
     * Set to true only after the miss-order command has been sent and the MissOrderManager has
     * been built.
     */
    private boolean initialized;
    private int retryCount;
    private String pendingOrderId;
    private VibrateStatusCallback vibrateStatusCallback;
    private PluginEventReceiver pluginEventReceiver;
    private PluginEventListener pluginEventListener;
    /**
     * Starts as null, so the state of never having been set is kept apart from true and false.
     */
    public Boolean dynamicShortcutsEnabled = null;

    private SdkController() {
    }

    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                command);

        messageListenerReady = true;
    }

    private void bindMissOrderHandler() {
        MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), missOrderHandlerCommand);
        // The manager receives whatever missOrderHandler holds right now, which may still be null.
        pluginAccount = new MissOrderManager(context, missOrderHandler);
        initialized = true;
    }

    private void registerCallbacks() {
        ActivityStackManager.getInstance().addListener(new ActivityStackListener() {
            @Override
            public void onStateChanged(final int state) {
                switch (state) {
                    case 4:
                        if (appType == 0 || appType == 1) {
                            // Resuming only when paused keeps a repeated state 4 from calling
                            // resume twice. The pause in state 6 is guarded the same way.
                            if (authHelper.isPaused()) {
                                authHelper.resume();
                            }
                        }
                        sendPluginMessage(decrypt_string.decrypt(new int[]{34697,210,200,234,253,224,255,224,253,240,169,219,236,250,252,228,236,212}));
                        // Only appType 0 gets onForeground, while resume applies to both 0 and 1.
                        if (appType == 0) {
                            authHelper.onForeground();
                        }
                        break;
                    case 5:
                        // State 5 sends its message after 200 ms and state 7 sends immediately.
                        // Any state other than 4 to 7 is ignored.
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
                        // State 6 is acted on only if it still holds 200 ms later. A brief pass
                        // through state 6 that leaves within that window triggers neither the
                        // logout (code 20001) nor the pause.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStackManager.getInstance().getState() == 6) {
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
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Configuration changes reach the server only when isSdkAvailable(false) passes;
                // otherwise they are dropped, not queued.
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

    public void sendStatusMessage() {
        sendPluginMessage(decrypt_string.decrypt(new int[]{18832,203,209,227,227,249,228,176,194,245,252,245,241,227,245,205}));
    }

    /**
     * 同步未执行完毕的订单状态
     */
    public void recoverPendingOrders() {
        boolean isActivityOnTop = ActivityStackManager.getInstance().getCurrentActivity() != null;
        String message = decrypt_string.decrypt(new int[]{48341,186,187,135,176,184,186,161,176,134,176,167,163,188,182,176,145,188,166,182,186,187,
        187,176,182,161,249,245,161,186,245,182,180,185,185,183,180,182,190,245,165,180,172,245,128,155,158,155,154,130,155,249,245,188,166,135,176
        ,166,160,184,176,245,232,245}) + isActivityOnTop;
        String tag = decrypt_string.decrypt(new int[]{31381,192,251,252,250,251,216,244,251,244,242,240,231});
        LOG.i(tag, message);
        // This local named handler hides the Handler field within this method.
        AccountInfo handler;
        try {
            // Each outstanding pay callback gets exactly one result of -100 carrying its own
            // transNo. The map is cleared afterwards, so a second call sends nothing for these
            // orders.
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks
                    .entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                dispatchPayResult(-100, (new OrderResultInfo.Builder()).transNo(transNo).build(), callback);
            }
            payCallbacks.clear();
            SdkCallback listener = sdkCallback;
            String EVENT_ERR_CODE = decrypt_string.decrypt(new int[]{57652,71,81,70,66,93,87,81,20,80,93,71,87,91,90,90,81,87,64});
            String EVENT_ID_NOTIFY = decrypt_string.decrypt(new int[]{37456,125,97});
            // The phone-number and SDK listeners are notified only when set, each with the same
            // event id and error code.
            if (listener != null) {
                notifyPhoneNumResult(EVENT_ID_NOTIFY, EVENT_ERR_CODE, null, null);
            }
            if (sdkCallback2 != null) {
                notifySdkResult(EVENT_ID_NOTIFY, EVENT_ERR_CODE, null);
            }
            handler = loginHelper.getHandler();
            // The resend needs a RemoteServiceClient, a current activity and a non-legacy client.
            // It happens only while retryCount is below 5, so at most five times per count.
            if ((handler instanceof RemoteServiceClient) && isActivityOnTop && !((RemoteServiceClient) handler).isLegacySdk() && retryCount < 5) {
                retryCount ++;
                LOG.d(tag, decrypt_string.decrypt(new int[]{14147,44,45,17,38,46,44,55,38,16,38,49,53,42,32,38,7,42,48,32,44,45,45,38,32,55,111,99,42,48,17,
                38,48,54,46,42,45,36,99,42,48,99,55,49,54,38,111,99,55,44,99,48,43,44,52,99,2,48,48,42,55,21,42,38,52}));
                sendPluginMessage(decrypt_string.decrypt(new int[]{20652,247,239,192,197,201,194,216,140,254,201,223,217,193,201,140,248,196,201,194,140,232,
                197,223,207,195,194,194,201,207,216,241}));
            }
            // Session restore runs last and is skipped if any earlier step throws.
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
        // Code that reads context (command sending, reporting, version lookup) needs it set, so
        // call this only once those are no longer needed.
        context = null;
    }

    /**
     * 获取sdk中心控制类。
     * @return SdkController
     */
    public static synchronized SdkController getInstance() {
        // Lazy singleton; the synchronized method keeps two threads from each building an
        // instance, and the private constructor leaves this as the only way to get one.
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    private void removePendingPayCallback(String transNo) {
        LOG.d(decrypt_string.decrypt(new int[]{28587,254,197,194,196,197,230,202,197,202,204,206,217}), decrypt_string.decrypt(new int[]{16754,29,28,36,27,4,29,34,19,11,52,27,28,27,1,26,94,82,17,19,30,30,48,19,17,25,57,23,11,82,79,82}) + transNo);
        // Removing a transNo that is not present leaves the map unchanged.
        payCallbacks.remove(transNo);
    }

    private void reportEvent2(String eventId) {
        // Params are passed as a flat key/value pair: a fixed key followed by eventId.
        String[] params = {decrypt_string.decrypt(new int[]{25879,39}), eventId};
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{5037,156,148,149}), params);
    }

    /**
     * 启动论坛
     */
    @SuppressWarnings("PMD.ExcessiveMethodLength")
    private void openForumPage() {
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{12166,229,233,235,168,240,239,240,233,168,245,226,237,246,234,243,225,239,232}));
        // The chosen path depends on the plugin binding and versionCode. With a bound plugin, 1600
        // uses the indirect command and 1200 builds the URL. Without one, 1520 jumps with type 2.
        // Any version below 600 with a binding, or below 1500 without one, falls to the client
        // activity.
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

                // The placeholder inside the template is replaced with this package name before
                // the jump.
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
            // This branch also catches a bound plugin whose versionCode is below 600, which then
            // always ends in the client activity jump.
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
        // A null payInfo or an empty agreement number fails at once with code -1 through the
        // callback, and no payment is started.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            dispatchPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo), signPayCallback);
            return;
        }
        // The withhold flag is set on the caller's payInfo object itself before it is passed to
        // startPay.
        payInfo.setWithHoldPay(true);
        startPay(activity,payInfo, signPayCallback);
    }
}
