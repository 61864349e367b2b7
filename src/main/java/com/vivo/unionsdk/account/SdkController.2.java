package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.AuthHelper;
import com.vivo.unionsdk.SdkInfoStore;
import com.vivo.unionsdk.activity.ActivityStackManager;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.service.AccountInfo;
import com.vivo.unionsdk.service.StateController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Connects the game-facing API to the remote command service. It queues one pending action while
 * the session is not ready and replays it from initSession after a successful login result.
 */
public class SdkController {
    Context context;
    private boolean initialized;
    private MissOrderManager pluginAccount;
    private StateController loginHelper;
    private FillRealNameCallback realNameCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private FaceVerifyCallback faceVerifyCallback;

    private SdkCallback sdkCallback2;
    private VivoCommunityCallback communityCallback;
    private GameTaskCallback gameTaskCallback;
    private Handler handler;

    private VivoExitCallback exitCallback;
    private int appType;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private String packageName;
    private String pendingCallbackTag;
    private String pendingOrderId;
    private String gameRoleId;
    private String pendingExtra2;
    private PayFlow commandDispatcher;
    private AuthHelper authHelper;
    private int pendingAction = -1;
    private Activity pendingActivity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private int orderStatus;
    private VivoRechargeInfo rechargeInfo;
    private SecretaryHandler secretaryHandler;
    private boolean messageListenerReady = false;
    private SignPayInfo signPayInfo;
    private SignPayResultCallback signPayCallback;
    private boolean sdkEnabled = true;
    private boolean enableRetry = true;
    private Thread workerThread = null;

    /**
     * Preconditions: loginHelper must be non-null even for a failing result code, because the log
     * message reads loginHelper.getHandler() before any check. On the success path,
     * commandDispatcher and authHelper are also dereferenced without a null check.
     */
    public void initSession(final int loginResultCode) {
        String tag = decrypt_string.decrypt(new int[]{6643, 166, 157, 154, 156, 157, 190, 146, 157, 146, 148, 150, 129});
        String message = decrypt_string.decrypt(new int[]{16554, 197, 196, 249, 206, 193, 227, 196, 195, 222, 203, 195,
                198, 207, 206, 134, 138, 217, 206, 193, 138, 195, 196, 204, 197, 144, 160, 163, 195, 196, 195, 222, 233,
                197, 206, 207, 138, 151, 138}) + loginResultCode
                + decrypt_string.decrypt(new int[]{2537, 227, 224, 128, 135, 159, 134, 130, 140, 155, 201, 212, 201})
                + String.valueOf(loginHelper.getHandler())
                + decrypt_string.decrypt(new int[]{31774, 20, 23, 127, 110, 110, 74, 103, 110, 123, 62, 35, 62})
                + getAppType2(context, context.getPackageName())
                + decrypt_string.decrypt(new int[]{41576, 98, 97, 27, 12, 3, 62, 13, 26, 27, 1, 7, 6, 72, 85, 72})
                + "4870" + decrypt_string.decrypt(new int[]{34494, 180, 183, 205, 218, 213, 232, 219, 204, 240, 223,
                211, 219, 158, 131, 158}) + decrypt_string.decrypt(new int[]{25310, 234, 240, 230, 240, 233, 240, 238})
                + decrypt_string.decrypt(new int[]{45611, 33, 34, 72, 71, 66, 78, 69, 95, 123, 64, 76, 11, 22, 11})
                + context.getPackageName();
        LOG.i(tag, message);
        // When ShortcutManager2 is disabled, the result code is handed over through setReportValue
        // and nothing else is initialised. This check runs before the result-code check, so a
        // failing code is forwarded too.
        if (!ShortcutManager2.getInstance().isEnabled()) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{52248, 119, 118, 75, 124, 115, 81, 118, 113, 108, 94, 113, 118,
                    113, 107, 112, 125, 124, 52, 56, 118, 119, 108, 56, 104, 121, 107, 107, 56, 104, 106, 113, 110, 121,
                    123, 97, 56, 106, 125, 108, 109, 106, 118}));
            ShortcutManager2.getInstance().setReportValue(loginResultCode);
            return;
        }

        // Only result code 0 continues. Any other code leaves pendingAction and its saved
        // arguments in place for a later call.
        if (loginResultCode != 0) {
            return;
        }
        if (context == null) {
            return;
        }
        // The registry must be initialised before findMessageByAlias below, and CommandClient
        // before the invoker is set and commands are sent.
        MessageRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
        CommandClient.getInstance().onInvokerChanged(loginHelper.getHandler());
        ClientLaunchCommand cmd = new ClientLaunchCommand();
        cmd.setParams(ChannelManager.getInstance().getChannel(), Helpers.formatPackageVersion(context));
        // ClientLaunchCommand is sent before the reconnect and restore-login commands, so the
        // server receives the channel and package version first.
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        PushMessage msg = MessageRegistry.getInstance().findMessageByAlias(context.getPackageName());

        if (msg != null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{14921, 38, 39, 26, 45, 34, 0, 39, 32, 61, 15, 32, 39, 32, 58,
                    33, 44, 45, 101, 105, 37, 38, 46, 32, 39, 105, 38, 57, 32, 45, 116}) + msg.getMessageId());
            final RestoreLoginStateCommand loginCmd = new RestoreLoginStateCommand();
            loginCmd.setCommandPrams(msg);
            // The parent message is attached only when the referenced key resolves. A dangling ref
            // key still sends the restore command without a parent.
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

        commandDispatcher.onActivityResumed();
        PayReporter.init(context);

        // Only appType 0 and 1 refresh authorisation.
        if ((appType == 0 || appType == 1)) {
            authHelper.refreshAuth();
        }

        // The hook thread is built only once per controller and runs hideAssitView for the stored
        // packageName when the JVM shuts down.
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
            // The same workerThread object is registered again on every successful initSession.
            // Runtime rejects a hook that is already registered, or any hook once shutdown has
            // begun, by throwing; that exception is caught and logged here, so repeated calls
            // still reach the replay below.
            Runtime.getRuntime().addShutdownHook(workerThread);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{16005, 234, 235, 214, 225, 238, 204, 235, 236, 241, 195, 236,
                    235, 236, 246, 237, 224, 225, 169, 165, 228, 225, 225, 214, 237, 240, 241, 225, 234, 242, 235, 205,
                    234, 234, 238, 165, 224, 253, 230, 224, 245, 241, 236, 234, 235, 191, 165}), e);
        }

        refreshAssitView(decrypt_string.decrypt(new int[]{43480, 131, 139, 176, 183, 175, 248, 156, 189, 190, 185, 173,
                180, 172, 133}));

        // Replay the action that was queued while the session was not ready yet.
        switch (pendingAction) {
            // Case 0 does not clear pendingActivity here; launchLoginFlow resets pendingAction
            // once it runs while ready.
            case 0:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null) {
                    launchLoginFlow(pendingActivity);
                }
                break;
            // Only cases 1 and 5 clear their saved arguments after replaying. Cases 2, 3 and 4
            // leave them set. dismissProgressDialog runs even when pendingActivity is null.
            case 1:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && payInfo != null && payCallback != null) {
                    pay(pendingActivity, payInfo, payCallback);
                    pendingActivity = null;
                    payInfo = null;
                    payCallback = null;
                }
                break;

            case 2:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && payInfo != null && payCallback != null) {
                    payWithExtra(pendingActivity, payInfo, payCallback, orderStatus);
                }
                break;

            case 3:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && rechargeInfo != null && payCallback != null) {
                    recharge(pendingActivity, rechargeInfo, payCallback);
                }
                break;

            case 4:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && pendingCallbackTag != null) {
                    registerLogin(pendingActivity, pendingCallbackTag, pendingOrderId, gameRoleId, pendingExtra2);
                }
                break;

            case 5:
                dismissProgressDialog(pendingActivity);
                if (pendingActivity != null && signPayInfo != null && signPayCallback != null) {
                    signPay(pendingActivity, signPayInfo, signPayCallback);
                    pendingActivity = null;
                    signPayInfo = null;
                    signPayCallback = null;
                }
                break;
            case 6:
                // Case 6 replays without a progress dialog to dismiss.
                bindMissOrderHandler();
                break;
            default:
                break;
        }
    }

    /**
     * Calls made before initialisation are logged and dropped. After initialisation, a null
     * pluginAccount is treated as a programming error and throws.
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

        // The report event is sent right away, whether or not the posted query has run yet.
        String[] values = {decrypt_string.decrypt(new int[]{21114, 74})};
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{31632, 169, 160, 162, 168}), values);
    }

    /**
     * Returns null until loginHelper has been set.
     */
    public AccountInfo getSessionInfo() {
        if (loginHelper == null) {
            return null;
        }
        return loginHelper.getHandler();
    }

    public Activity getCurrentActivity() {
        return ActivityStackManager.getInstance().getCurrentActivity();
    }

    /**
     * This does nothing without a loginHelper, and it skips start() while the helper is in state
     * 0.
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

    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Both checks run on the handler thread at execution time, not when showSecretary
                // is called.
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

    public void openAccountCenter() {
        requestLogout(20002);
    }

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

    public void startPay(Activity activity, VivoPayInfo orderInfo, VivoPayCallback payCallback) {
        // A null order, or one without a CP order number, fails immediately with code -1 and never
        // reaches pay.
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(orderInfo), payCallback);
            return;
        }

        // Orders entering through startPay are marked as pushed by the SDK before the shared pay
        // path runs.
        orderInfo.setPushBySdk(true);
        pay(activity, orderInfo, payCallback);
    }

    public void onLoginResult(int resultCode) {
        LOG.i(decrypt_string.decrypt(new int[]{15371, 94, 101, 98, 100, 101, 70, 106, 101, 106, 108, 110, 121}),
                decrypt_string.decrypt(new int[]{8819, 28, 29, 38, 0, 22, 1, 63, 28, 20, 28, 6, 7, 94, 94, 95, 83, 16,
                28, 23, 22, 83, 78, 83}) + resultCode);
        // Codes 0 and 1 are reported as account event 2. Every other code resets the pay state
        // instead.
        if (resultCode != 0 && resultCode != 1) {
            if (commandDispatcher != null) {
                commandDispatcher.resetPayState();
            }
        } else {
            dispatchAccountEvent(2, null, resultCode);
        }
        // This runs for every result code and needs a non-null context.
        hideAssitView(context.getPackageName(), 0L,
                decrypt_string.decrypt(new int[]{46599, 92, 70, 100, 100, 104, 114, 105, 115, 39, 75, 104, 96, 104, 114,
                115, 90}));
    }

    public void notifyMessageCountChanged(int count) {
        // Counts that arrive before the listener is ready are dropped, not queued.
        if (!messageListenerReady) {
            LOG.e(decrypt_string.decrypt(new int[]{23893, 0, 59, 60, 58, 59, 24, 52, 59, 52, 50, 48, 39}),
                    decrypt_string.decrypt(new int[]{17244, 51, 50, 15, 57, 63, 46, 57, 40, 61, 46, 37, 9, 50, 46, 57,
                    61, 56, 31, 52, 61, 50, 59, 57, 56, 124, 49, 21, 47, 29, 63, 63, 57, 47, 47, 15, 57, 63, 46, 57, 40,
                    61, 46, 37, 124, 53, 47, 124, 58, 61, 48, 47, 57}));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    public void showCoolLight(final int color) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Readiness and pay ability are checked when the runnable executes, so a call made
                // too early is discarded.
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
                // The caller's color value is passed through unchanged as the command level.
                showCoolLightCommand.setLevel(color);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), showCoolLightCommand);
            }
        });
    }

    /**
     * The packageName parameter shadows the field and is only logged.
     */
    public void handleExitConfirm(String packageName) {
        LOG.d(decrypt_string.decrypt(new int[]{50501, 16, 43, 44, 42, 43, 8, 36, 43, 36, 34, 32, 55}),
                decrypt_string.decrypt(new int[]{63056, 63, 62, 5, 62, 57, 63, 62, 21, 40, 57, 36, 20, 57, 49, 60, 63,
                55, 21, 40, 57, 36, 19, 63, 62, 54, 57, 34, 61, 124, 112, 32, 59, 55, 30, 49, 61, 53, 112, 109, 112})
                + packageName);

        // The exit callback fires at most once per registration: logout is requested first, then
        // the callback runs and is cleared.
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        // Pay state is reset whether or not an exit callback was registered.
        if (commandDispatcher != null) {
            commandDispatcher.resetPayState();
        }
    }

    /**
     * The parameter named context shadows the field, so SdkController.this.context is used
     * wherever the application context is needed.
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
                // When the session is not ready, the request is stored as pending action 0 and a
                // loading view is shown. initSession replays it after a successful login result.
                if (!ready) {
                    pendingAction = 0;
                    pendingActivity = context;
                    showLoading(context);
                    LOG.i(tag, decrypt_string.decrypt(new int[]{14373, 70, 77, 64, 70, 78, 118, 65, 78, 108, 75, 76,
                            81, 5, 24, 5, 67, 68, 73, 86, 64}));
                    return;
                }
                ChannelManager.getInstance().fetchChannelInfo();
                // The pending marker is cleared before startLegacyPay, so a refused start is not
                // replayed later.
                pendingAction = -1;
                // A false return from startLegacyPay stops the flow before any report event or
                // jump command is sent.
                if (!commandDispatcher.startLegacyPay(context, appType)) {
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(decrypt_string.decrypt(new int[]{56740, 200, 203, 195, 205, 202, 226, 214, 203, 201, 229,
                        215, 215, 205, 215, 208}), String.valueOf(false));

                // This reads from the controller's stored context, not from the activity passed
                // in.
                SdkInfoStore store = SdkInfoStore.getInstance(SdkController.this.context);
                String openId = store.getLastLoginOpenId();
                params.put(decrypt_string.decrypt(new int[]{37120, 108, 97, 115, 116, 76, 111, 103, 105, 110, 79, 112,
                        101, 110, 73, 100}), openId);

                // The extra flag is added only when checkLogin reports an existing login for this
                // package. Otherwise only the two base entries are sent.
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
}
