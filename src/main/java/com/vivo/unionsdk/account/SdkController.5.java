package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.message.TextMasker;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.SdkInfoStore;
import com.vivo.unionsdk.account.state.StatusStackManager;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.service.StateController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Bridges game-side calls to the SDK service: pay and sign-pay callbacks wait in maps keyed by
 * order number until a notify method returns a result, and requests made before the SDK is ready
 * are parked in the pending fields.
 */
public class SdkController {
    private FillRealNameCallback realNameCallback;
    Context context;
    private boolean autoPayEnabled = true;
    private Handler handler;
    private String packageName;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private GameTaskCallback gameTaskCallback;
    private HashMap<String,VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    private HashMap<String,SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();
    /**
     * Static, so transaction numbers keep counting across every instance in the process, starting
     * at 0.
     */
    private static int sInvokeCount = 0;
    private int []assitViewPosition;
    /**
     * -1 means nothing is pending; signPay parks its request as 5.
     */
    private int pendingAction = -1;
    private Activity pendingActivity;
    private SignPayInfo signPayInfo;
    private VivoRechargeInfo rechargeInfo;
    private VivoPayCallback payCallback;
    private SignPayResultCallback signPayCallback;
    private StateController loginHelper;
    private PayFlow commandDispatcher;

    /**
     * A null callback or activity drops the call with no result, but a null info reports -3 at
     * once.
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
        // Runs on the handler thread, so readiness is checked at run time rather than at call
        // time.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    pendingAction = -1;
                    if (info.check()) {
                        if (commandDispatcher.isApkVersionSupported(activity)) {
                            // Keyed by the agreement number, so a second request with the same
                            // number replaces the earlier callback.
                            signPayCallbacks.put(info.getCpAgreementNo(), callback);
                            // With no uid given, the display title of the package's registry
                            // message stands in; if there is no message, the uid stays empty.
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
                    // Not ready: the request is parked so it can be replayed later, and only the
                    // latest one is kept.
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
     * Unlike signPay, a null callback is not rejected here; its map entry is simply null.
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
                    // The transaction number is assigned here, so any value the caller set is
                    // overwritten; for example the third recharge in the process gets "2".
                    info.setTransNo(String.valueOf(sInvokeCount++));
                    Map<String, String> map = info.toMapParams();
                    payCallbacks.put(info.getTransNo(), callback);
                    map.put(decrypt_string.decrypt(new int[]{56259, 170, 176, 145, 166, 160, 171, 162, 177, 164, 166}),
                            "true");
                    int versionCode = Helpers.getAppVersionCode(activity,
                            decrypt_string.decrypt(new int[]{25594, 153, 149, 151, 212, 140, 147, 140, 149, 212, 137,
                            158, 145, 138, 150, 143, 157, 147, 148}));
                    // Below version 622 the request is never sent: the caller gets -1 at once and
                    // the entry is removed so it cannot fire twice.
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
                    // Parks the request for later; pendingAction is left as it is.
                    pendingActivity = activity;
                    rechargeInfo = info;
                    payCallback = callback;
                    showLoading(activity);
                }
            }
        });
    }

    private void showAssitView(String pkg, int default_x, int default_y, boolean isFullScreen, String trace) {
        if (!isSdkAvailable(false)) {
            return;
        }
        ShowAssitViewCommand cmd = new ShowAssitViewCommand();
        cmd.setCommandParams(default_x, default_y, isFullScreen, trace);
        CommandClient.getInstance().sendCommandToServer(pkg, cmd);
    }

    private void hideAssitView(String pkg, long delay, String trace) {
        if (!isSdkAvailable(false)) {
            return;
        }
        HideAssitViewCommand cmd = new HideAssitViewCommand();
        cmd.setCommandParams(delay, trace);
        CommandClient.getInstance().sendCommandToServer(pkg, cmd);
    }

    private void refreshAssitView(String trace) {
        String tag = decrypt_string.decrypt(new int[]{51944, 189, 134, 129, 135, 134, 165, 137, 134, 137, 143, 141, 154});
        LOG.d(tag, decrypt_string.decrypt(new int[]{28859, 218, 206, 207, 212, 232, 211, 212, 204, 250, 200, 200, 210,
                207, 237, 210, 222, 204}));
        boolean isLogined = MessageRegistry.getInstance().findMessageByAlias(context.getPackageName()) != null;
        boolean isLowProgramVersion = (Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{9637, 198, 202, 200, 139, 211, 204, 211, 202, 139, 214, 193, 206, 213,
                201, 208, 194, 204, 203})) < 1500);

        // Hidden while logged out unless the version is 1500 or higher and auto pay is enabled;
        // for example version 1400 stays hidden even with auto pay on.
        if (!isLogined && (isLowProgramVersion || !autoPayEnabled)) {
            String reason = decrypt_string.decrypt(new int[]{39469, 68, 67, 89, 72, 95, 78, 72, 93, 89, 13, 94, 69, 66,
                    90, 13, 76, 94, 94, 68, 94, 89, 13, 91, 68, 72, 90, 23, 13});
            String separator = decrypt_string.decrypt(new int[]{31003, 55});
            LOG.i(tag, reason + isLogined + separator + isLowProgramVersion + separator + autoPayEnabled);
            return;
        }

        // Only shown in status 4; hideAssitViewFor hides only outside status 4, so the two never
        // act in the same status.
        if (StatusStackManager.getInstance().getState() == 4) {
            // The stored position is loaded once; later changes arrive through
            // saveAssitViewPosition.
            if (assitViewPosition == null) {
                assitViewPosition = SdkInfoStore.getInstance(context).getAssitViewPosition();
            }
            Activity activity = getCurrentActivity();
            // Defaults to full screen when there is no current activity.
            boolean isFullScreen = true;
            if (activity != null) {
                isFullScreen = Helpers.isFullScreen(activity);
            }
            showAssitView(context.getPackageName(), assitViewPosition[0], assitViewPosition[1], isFullScreen, trace);
        }
    }

    private void hideAssitViewFor(long delay, String trace) {
        String reason = decrypt_string.decrypt(new int[]{23105, 32, 52, 53, 46, 9, 40, 37, 36, 0, 50, 50, 40, 50, 53,
                23, 40, 36, 54, 97}) + trace;
        LOG.d(decrypt_string.decrypt(new int[]{14869, 64, 123, 124, 122, 123, 88, 116, 123, 116, 114, 112, 103}),
                reason);
        if (StatusStackManager.getInstance().getState() != 4) {
            hideAssitView(context.getPackageName(), delay, trace);
        }
    }

    /**
     * Returns true only for state 0. A null context or a non-host package throws. States other
     * than 0 and 2 log a warning with a stack trace, and the toast shows only when show is true.
     */
    private boolean isSdkAvailable(boolean show) {
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{49381, 147, 140, 147, 138, 197, 150,
                    129, 142, 197, 139, 138, 145, 197, 140, 139, 140, 145, 132, 140, 137, 128, 129, 197, 156, 128, 145,
                    196}));
        }
        // Read once, so the log inside the posted runnable reports this value, not a later one.
        int state = loginHelper.getState();
        if (state != 2 && state != 0) {
            if (show) {
                Toast.makeText(context,
                        GlobalConfig.translate(decrypt_string.decrypt(new int[]{56542, 168, 183, 168, 177, 251,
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
        // For any state other than 0, 1 or 2, a restart is queued on the handler. This call still
        // returns false, so callers must retry.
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
     * Without a handler the runnable is dropped silently, so posted requests never run and get no
     * callback.
     */
    private void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }


    public void login(PushMessage pm) {
        loginInternal(pm, false, decrypt_string.decrypt(new int[]{50880, 240}));
    }


    /**
     * When change_account is true, the command is still sent, but no login event or report is
     * raised here.
     */
    public void loginInternal(PushMessage pm, boolean change_account, String reason) {
        String reasonDetail = decrypt_string.decrypt(new int[]{13352, 71, 70, 125, 91, 77, 90, 100, 71, 79, 65, 70, 5,
                5, 4, 8, 90, 77, 91, 92, 71, 90, 77, 106, 81, 75, 68, 65, 77, 70, 92, 8, 21, 8}) + change_account;
        LOG.i(decrypt_string.decrypt(new int[]{36554, 159, 164, 163, 165, 164, 135, 171, 164, 171, 173, 175, 184}),
                reasonDetail);
        // Logs before this check, so a call made without a context still shows in the log.
        if (context == null) {
            return;
        }
        // Refreshes the assist view before the login command goes out, using the login state as it
        // is now.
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
     * Always reports code 0. The flag picks which number is used as the key, and recharge keys by
     * the transaction number it assigned.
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
        // Removed after dispatch, so a repeated notification for the same order finds no callback.
        removePendingPayCallback(transNo);
    }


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
        // With no registered callback nothing is dispatched, but the entry is still removed below.
        VivoPayCallback callback = payCallbacks.get(transNo);
        if (callback != null) {
            // An empty or non-numeric code is passed on as -100; for example "abc" gives -100 and
            // "7" gives 7.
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
     * Always reports -1; isSuccess only appears in the log.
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
     * Updates the in-memory copy and the stored copy so refreshAssitView and later sessions agree.
     */
    public void saveAssitViewPosition(int x, int y) {
        if (assitViewPosition == null) {
            assitViewPosition = new int[2];
        }
        assitViewPosition[0] = x;
        assitViewPosition[1] = y;
        SdkInfoStore.getInstance(context).saveAssitViewPosition(x, y);
    }


    public void updateState(int state, boolean isAutoPayment) {
        commandDispatcher.updateState(state, isAutoPayment);
    }

    public void updateStateFlags(boolean isAutoPayment, boolean status, int errorCode) {
        commandDispatcher.onPayStateChanged(isAutoPayment, status, errorCode);
    }

    /**
     * Ignored when no real-name callback is set. Null and anything parseBoolean reads as false
     * report 2; "true" in any letter case reports 1.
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
     * Does nothing, and reports nothing, unless both the order and the callback are non-null; this
     * is how missing map entries are passed over.
     */
    public void dispatchPayResult(int code, OrderResultInfo orderInfo, VivoPayCallback onVivoPayResult) {
        if (orderInfo != null && onVivoPayResult != null) {
            onVivoPayResult.onVivoPayResult(code, orderInfo);
            PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{54168, 169, 161, 161}),
                    new String[]{null, String.valueOf(code), orderInfo.getTransNo()});
        }
    }

    /**
     * Event 0 is login and expects a non-null uid; 2 is logout; any other value is treated as
     * cancel.
     */
    private void dispatchAccountEvent(int event, PushMessage uid, int errorCode) {
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogin = false;
            // The stored login flag is true only for event 0 with a uid; every other event clears
            // it.
            if (0 == event && uid != null) {
                isLogin = true;
            }
            // commit() writes synchronously, so the flag is on disk before the callbacks run.
            sharedPreferences.edit().putBoolean(decrypt_string.decrypt(new int[]{18679, 148, 152, 154, 217, 129, 158,
                    129, 152, 217, 130, 153, 158, 152, 153, 132, 147, 156, 217, 190, 164, 168, 187, 184, 176, 190,
                    185}), isLogin).commit();
            // The uid is saved for any event, as long as it is non-null.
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
                    // With an empty open id, the token is passed in its place.
                    if (TextUtils.isEmpty(openId)) {
                        LOG.i(tag, decrypt_string.decrypt(new int[]{23618, 45, 50, 39, 44, 54, 45, 41, 39, 44, 98, 43,
                                49, 98, 44, 55, 46, 46, 110, 98, 33, 35, 46, 46, 32, 35, 33, 41, 98, 35, 55, 54, 42, 54,
                                45, 41, 39, 44}));
                        openId = uid.getToken();
                    }
                    // The account name is masked before it reaches the game.
                    callback.onVivoAccountLogin(TextMasker.mask(uid.getAccountName()), uid.getUserType(), openId);
                    // Pay setup is redone once per callback, so it runs as many times as there are
                    // listeners.
                    PayManager.getInstance().initFromPlugin(uid);
                } else if (event == 2) {
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

}
