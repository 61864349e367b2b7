package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PluginEventListener;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.AuthHelper;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.cache2.EventCache;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.service.StateController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SDK state set up by init2 and the callbacks awaiting results. Most single callbacks
 * are cleared once they have been delivered.
 */
public class SdkController  {
    Context context;

    /**
     * 应用类型
     */
    private int appType;

    private FillRealNameCallback fillRealNameCallback;
    private Handler handler;
    private StateController loginHelper;
    private String packageName;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private SdkCallback sdkCallback2;
    private PayFlow commandDispatcher;
    private AuthHelper authHelper;
    private ProgressDialog progressDialog;
    private SecretaryHandler secretaryHandler;
    private MissOrderManager missOrderManager;
    private VibrateStatusCallback vibrateStatusCallback;
    private PluginEventListener accountCallback;
    private boolean autoPayEnabled = true;
    private boolean enableRetry = true;
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    private Map<String, VivoCallback> callbackMap = new HashMap<>();

    /**
     * 初始化
     */
    public void init2(Context context, String appId, boolean useOnlineUrl,
                     VivoConfigInfo configInfo) {
        // Runs on every call, before the repeat-call guard below, so it gets the field's current
        // value and not the context argument.
        EventCache.prepare(this.context);

        String tag = decrypt_string.decrypt(new int[]{47549, 232, 211, 212, 210, 211, 240, 220, 211, 220, 218, 216,
                207});
        // A set context means init2 already ran. A repeat call only flushes cached events and
        // returns, so its appId and configInfo are ignored and the first configuration stays in
        // effect.
        if (this.context != null) {
            LOG.w(tag, decrypt_string.decrypt(new int[]{665, 239, 240, 239, 246, 185, 234, 253, 242, 185, 241, 248,
                    234, 185, 240, 247, 240, 237, 248, 240, 245, 252, 253, 184}));
            EventCache.flush(false, this.context);
            return;
        }

        // Only the application context is kept, so no Activity is held by this controller.
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        // Reset to true on each first-time init.
        this.autoPayEnabled = true;
        AuthConfig.getInstance().init(context, appId, configInfo);
        // Retry is tied to the config's self-check flag.
        this.enableRetry = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.packageName = appContext.getPackageName();
        LOG.i(tag, decrypt_string.decrypt(new int[]{60309, 214, 197, 181, 252, 251, 227, 250, 254, 240, 181, 252, 251,
                252, 225, 185, 181, 229, 254, 242, 181, 168, 181}) + this.packageName);
        // Tasks posted here, such as vibrate, cancel and the loading timeout, run on the main
        // thread.
        this.handler = new Handler(appContext.getMainLooper());
        this.authHelper = new AuthHelper(appContext, appType);
        this.commandDispatcher = new PayFlow(appContext);
        this.loginHelper = new StateController(appContext, appId, appType);
        // The state controller is created either way but started only when ShortcutManager2 is
        // enabled.
        if (ShortcutManager2.getInstance().isEnabled()) {
            this.loginHelper.start();
        }
        if (AccountManager.getInstance(context).isPackageEnabled(context.getPackageName(), false)) {
            ShortcutManager2.getInstance().reportLaunch(context);
        }
        // Runs last, once every helper field above has been assigned.
        registerCallbacks();
    }

    /**
     * 获取userToken
     */
    public String getUserToken() {
        return AccountManager.getInstance(context).getUserToken();
    }

    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String cpOpenId = null;
        String localOpenId = null;

        if (appType == 1) {
            // Read before setExtUid below overwrites it, so the local open id is always the
            // caller's original value.
            localOpenId = payInfo.getExtUid();

            // When a message is registered for this package, its values replace uid, extUid and
            // token on the caller's payInfo object itself.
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
        // This key is always put. Its value is null unless appType is 1 and a message was found.
        mapParams.put(decrypt_string.decrypt(new int[]{2459, 232, 255, 240, 212, 235, 254, 245, 242, 255}), cpOpenId);

        // The null test is already covered by isEmpty. The key is added only for a non-empty id.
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
        // A missing payInfo or an empty cp order number ends at once with code -1 through the pay
        // callback.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }

        // Marked before the hand-off, so the shared pay path sees it.
        payInfo.setPushBySdk(true);
        payWithExtra(activity, payInfo, payCallback, showLoading);
    }

    public void pay2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        startPay(activity, payInfo, payCallback);
    }

    public void setAccountId(String uid) {
        // A local copy, so the null check and the call use the same reference.
        MissOrderManager missOrderManager = this.missOrderManager;
        if (missOrderManager != null) {
            missOrderManager.handleQueryResult(uid);
        }
    }

    /**
     * 震动状态回调
     */
    public void onVibrateStatus(int status) {
        // One-shot: the callback gets only the first status and later statuses are ignored.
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
        boolean isHostPackage = false;
        String hostPackage = getInstance().getPackageName();
        // An empty or null stored package name always yields false.
        if (!TextUtils.isEmpty(hostPackage)) {
            isHostPackage = hostPackage.equals(context.getPackageName());
        }
        return  isHostPackage;
    }

    public void clearEventListener() {
        accountCallback = null;
    }

    /**
     * 同步用户登出
     */
    public void requestLogout(int reason) {
        // Only types other than 0 and 2 notify the server. Types 0 and 2 just reset the local pay
        // state.
        if(appType != 0 && appType != 2){
            // Context is null until init2 has run, and nothing is sent before then.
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
            // The logout command is sent if the installed app's version code is 1500 or above, or
            // if a push message is registered for this package. Otherwise only the log line above
            // is written.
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
        // Posted to the main-looper handler, so readiness is checked when the task runs, not when
        // vibrateEffect is called.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Checked before commandDispatcher is used.
                if (!isReady()) {
                    return;
                }

                // Without this ability the request is logged and dropped, and no command is sent.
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
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Same order as vibrateEffect: readiness first, then the ability check, then the
                // command.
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
        String firstState = decrypt_string.decrypt(new int[]{39567, 191});
        String tag = decrypt_string.decrypt(new int[]{59401, 92, 103, 96, 102, 103, 68, 104, 103, 104, 110, 108, 123});
        // Catching Throwable keeps a failing callback or report from reaching the caller. If
        // onSdkResult throws, the clearing line is skipped and the callback stays set.
        try {
            // The result callback is one-shot. It is cleared after delivery, so later results are
            // dropped until a new callback is set.
            if (sdkCallback2 == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{5663, 112, 113, 88, 122, 107, 82, 108, 92, 119, 126, 113, 113,
                    122, 115, 77, 122, 108, 106, 115, 107, 51, 63, 124, 119, 126, 113, 113, 122, 115, 63, 34, 63})
                    + token);
            Map<String, String> map = new HashMap<String, String>();
            map.put(decrypt_string.decrypt(new int[]{24255, 218, 205, 205, 252, 208, 219, 218}), state);
            // Token and msg are added only when non-empty. State is always added, even when null.
            if (!TextUtils.isEmpty(token)) {
                map.put(decrypt_string.decrypt(new int[]{12933, 232, 246, 218, 230, 237, 228, 235, 235, 224, 233}),
                        token);
            }
            if (!TextUtils.isEmpty(msg)) {
                map.put(decrypt_string.decrypt(new int[]{4927, 90, 77, 77, 118, 81, 89, 80}), msg);
            }
            sdkCallback2.onSdkResult(map);
            sdkCallback2 = null;

            String thirdState = decrypt_string.decrypt(new int[]{43611, 108});
            String secondState = decrypt_string.decrypt(new int[]{24262, 243});
            // Only these three states build a report map, and only the first state records the
            // token.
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
        String message = decrypt_string.decrypt(new int[]{14521, 214, 215, 234, 208, 222, 215, 233, 216, 192, 235, 220,
                202, 204, 213, 205, 149, 153, 203, 220, 202, 204, 213, 205, 250, 214, 221, 220, 132}) + code
                + decrypt_string.decrypt(new int[]{44999, 231, 235, 166, 160, 181, 162, 162, 170, 162, 169, 179, 137,
                168, 250}) + msg + decrypt_string.decrypt(new int[]{31688, 232, 228, 171, 184, 137, 175, 186, 173,
                173, 165, 173, 166, 188, 134, 167, 245}) + token;
        String tag = decrypt_string.decrypt(new int[]{36769, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196,
                211});
        LOG.d(tag, message);
        if (!TextUtils.isEmpty(token)) {
            // Stays -100 when the code is empty or not a valid int, including values that overflow
            // int. Integer.valueOf accepts a leading sign, so "-3" gives -3.
            int stateCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    stateCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(tag, e.toString());
            }
            // Removing by token makes each sign-pay callback fire at most once. A token with no
            // registered callback is dropped without notice.
            SignPayResultCallback signResultCb = this.signPayCallbacks.remove(token);
            if (signResultCb != null) {
                signResultCb.onSignPayResult(stateCode, msg);
            }
        }
    }

    private boolean isReady() {
        return isSdkAvailable(true);
    }

    /**
     * 用户取消退出
     * @param token
     */
    public void onExitCancel(String token) {
        String message = decrypt_string.decrypt(new int[]{21708, 163, 162, 153, 162, 165, 163, 162, 137, 180, 165, 184,
                136, 165, 173, 160, 163, 171, 136, 165, 191, 161, 165, 191, 191, 224, 236, 188, 167, 171, 130, 173,
                161, 169, 236, 241, 236}) + token;
        LOG.d(decrypt_string.decrypt(new int[]{60330, 255, 196, 195, 197, 196, 231, 203, 196, 203, 205, 207, 216}),
                message);
        // One-shot: the exit callback is cleared after the first cancel.
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    private void showLoading(final Activity activity) {
        // Null or finishing activities get no dialog and no timeout task.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog. Only the delayed task below closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(GlobalConfig.resolveText(decrypt_string.decrypt(new int[]{26790, 131, 195, 144, 131,
                199, 194, 131, 199, 149, 131, 195, 147, 131, 159, 197, 131, 199, 158, 131, 195, 147, 131, 158, 158,
                131, 159, 194, 131, 195, 147, 131, 199, 145, 131, 158, 196, 131, 195, 147, 131, 158, 197, 131, 159,
                144, 131, 195, 192, 131, 196, 197, 131, 158, 197, 131, 195, 158, 131, 199, 192, 131, 196, 145, 131,
                195, 145, 131, 199, 158, 131, 158, 194, 131, 195, 147, 131, 158, 150, 131, 159, 159})));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Runs after 3 * 1000 = 3000 ms, whether or not the dialog was closed earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog(activity);

                // The toast appears only when a state controller exists and its state is non-zero.
                // It uses the application context, so the activity may already be gone.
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
}
