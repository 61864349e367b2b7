package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;

import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PayEventListener;
import com.vivo.sdkplugin.callback.PluginEventListener;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.core.SdkModule;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制类
 */
public class SdkController {

    /**
     * The host package answers from this controller's own login type; any other package asks
     * CommandServer for the type recorded under thirdAppName.
     */
    public static int getAppType2(Context context, String thirdAppName) {
        int appType;
        if (isHostPackage(context)) {
            appType = SdkController.getInstance().getLoginType();
        } else {
            appType = CommandServer.getInstance(context).getAppType(thirdAppName);
        }

        return appType;
    }

    Context context;

    private FillRealNameCallback realNameCallback;
    private PayFlow commandDispatcher;
    private SdkModule sdkModule;
    private String appId;
    private FaceVerifyCallback faceVerifyCallback;
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();

    /**
     * <br>功能简述:查询是否实名制回调
     */
    private VivoRealNameInfoCallback realNameInfoCallback;

    /**
     * A null activity returns without calling the callback. If isReady() is false when the posted
     * task runs, nothing is sent and the callback is never called.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    // Only one real-name callback is held, so a second query made before the first
                    // result arrives replaces the first callback.
                    SdkController.this.realNameInfoCallback = realNameInfoCallback;
                    int versionCode = Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{52807, 36, 40, 42, 105, 49, 46, 49, 40, 105, 52, 35, 44, 55, 43, 50, 32, 46, 41}));
                    // An account service version from 1 to 639 fails at once without sending a
                    // command. A version of 0 or less, or 640 and above, goes on to send the
                    // query.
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
        // The callback is cleared after one result, so each query gets at most one answer and
        // later results with no pending query are dropped.
        if (realNameInfoCallback != null) {
            // A result of -1 means the query failed. Any other value, including 0, is passed to
            // the success callback unchanged.
            if (-1 == isVerify) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(vivoEnv, isVerify);
            }
            realNameInfoCallback = null;
        }
    }

    private Map<String, VivoCallback> callbacks = new HashMap<String, VivoCallback>();
    private PluginEventListener accountCallback;
    private PayEventListener payCallback2;
    private Handler handler;

    /**
     * 发送消息给服务器
     *
     * @param context     上下文
     * @param commandName 命令key
     * @param commandData 命令数据
     * @param callback    结果回调
     */
    public void sendUnionCommand(final Context context, final String commandName, final String commandData, final VivoCallback callback) {
        LOG.d(decrypt_string.decrypt(new int[]{45219, 246, 205, 202, 204, 205, 238, 194, 205, 194, 196, 198, 209}), decrypt_string.decrypt(new int[]{14833, 130, 149, 154, 209, 130, 148, 159, 149, 209, 146, 158, 156, 144, 159, 149, 221, 209, 146, 158, 149, 148, 209, 204, 209}) + commandName);

        // A null context returns without calling the callback.
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    // 账户服务版本过低时不发送命令，直接回调结果
                    int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{22053, 70, 74, 72, 11, 83, 76, 83, 74, 11, 86, 65, 78, 85, 73, 80, 66, 76, 75}));
                    // This limit is inclusive, unlike the real-name query, so version 640 is
                    // answered here without a command. Versions of 0 or less are answered the same
                    // way.
                    if (versionCode <= 640) {
                        callback.onCallbackResult(commandName, decrypt_string.decrypt(new int[]{658, 191, 163}), decrypt_string.decrypt(new int[]{18884}));
                        return;
                    }

                    // Callbacks are keyed by command name. A second command with the same name
                    // sent before the first result replaces the first callback, and that first
                    // callback is never called.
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
        // The entry is removed even when no callback was found, so each pending command is
        // answered at most once.
        VivoCallback callback = callbacks.get(callbackName);
        if (callback != null) {
            callback.onCallbackResult(callbackName, resultCode, resultMsg);
        }
        callbacks.remove(callbackName);
    }

    private ProgressDialog progressDialog; // 请稍候
    private int pendingAction = -1;
    private int appType;
    private SdkCallback sdkCallback;

    private SecretaryHandler secretaryHandler;

    private void dismissProgressDialog(Activity activity) {
        // When the activity is finishing, the dialog is left as is and is not dismissed here.
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private String pendingCallbackTag;
    private String pendingOrderId;
    private Activity pendingActivity;

    private String extra;
    private String headline;

    /**
     * 注册通知栏登录
     */
    public void registerLogin(final Activity activity, final String title, final String content, final String extra, final String headline) {
        // This checks the controller's context field, not the activity parameter. If that field is
        // unset, the call returns without registering or queuing anything.
        if (context == null) {
            return;
        }

        if (isReady()) {
            // This clears any queued action so a later ready event does not run a stale request.
            pendingAction = -1;
            final PushMessage message = new PushMessage();
            message.setTitle(title);
            message.setContent(content);
            message.setExtra(extra);
            message.setHeadline(headline);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The message is registered locally before the command is sent. Both steps run
                    // on the handler thread, in that order.
                    MessageRegistry.getInstance().register(context.getPackageName(), message, null);
                    RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                    registerLoginCommand.setCommandParams(title, content, extra, headline);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerLoginCommand);
                }
            });

        } else {
            // Action 4 marks a queued login registration. The title is kept in pendingCallbackTag
            // and the content in pendingOrderId, so those fields must be read that way when the
            // action is replayed.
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
        final String TAG = decrypt_string.decrypt(new int[]{28990, 107, 80, 87, 81, 80, 115, 95, 80, 95, 89, 91, 76});
        if (jumpType == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{18946, 104, 119, 111, 114, 34, 114, 99, 112, 99, 111, 113, 34, 107, 113, 34, 108, 119, 110, 110}));
            return;
        }

        if (context == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{34956, 252, 224, 233, 237, 255, 233, 172, 239, 237, 224, 224, 172, 229, 226, 229, 248, 223, 232, 231, 172, 234, 229, 254, 255, 248}));
            return;
        }

        // Only FORUM and SECRETARY are handled; any other value does nothing.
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
        // A null handler throws instead of returning, because every result is delivered through
        // it.
        if (onSecretaryEnable == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{47920, 99, 85, 83, 66, 85, 68, 81, 66, 73, 101, 94, 66, 85, 81, 84, 120, 81, 94, 84, 92, 85, 66, 16, 94, 95, 68, 16, 94, 69, 92, 92}));
        }
        secretaryHandler = onSecretaryEnable;
        // Status 1 means the SDK is not available. Status 2 means it is available but
        // hasPayAbilityAlt() is false.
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

    private VibrateStatusCallback vibrateStatusCallback;

    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // The callback is stored before the checks so that onVibrateStatus can report to
                // it. Status 1 means not ready, and status 2 means hasPayAbilityExt() is false.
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

    public void sendAccountCommand(BaseCommand command, com.vivo.sdkplugin.callback.PluginEventListener l, String targetPackage) {
        // Only one account listener is held; each call replaces the previous one.
        accountCallback = l;
        AuthVerifier.getInstance().sendCommand(targetPackage, command);
    }

    public void sendPayCommand(BaseCommand command, com.vivo.sdkplugin.callback.PayEventListener l, String targetPackage) {
        // Only one pay listener is held; each call replaces the previous one, and notifyPayResult
        // reports only to the latest.
        payCallback2 = l;
        AuthVerifier.getInstance().sendCommand(targetPackage, command);
    }

    public void notifyPayResult(VivoPayInfo info) {
        if (payCallback2 != null) {
            payCallback2.notifyPayResult(info);
        }
    }

    /**
     * This is null until updateDynamicShortcuts first runs. After that it holds the last isLogged
     * value, even when that update failed.
     */
    public Boolean dynamicShortcutsEnabled = null;  // null表示未设置

    /**
     * 功能简述: 更新当前应用的动态快捷入口
     *
     * @param appContext 游戏的上下文
     * @param isLogged   当前是否已登录
     * @param callback   获取Shortcut设置结果的Callback
     */
    public void updateDynamicShortcuts(final Context appContext, final boolean isLogged, final DynamicShortcutsCallback callback) {

        // All shortcut work runs on the UI thread. The checks run in order, and the first one that
        // fails decides the status code.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // This is set before any check, so it records the request rather than whether the
                // update succeeded.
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

                // ShortcutManager exists only from API 25 (N_MR1), so older devices get status -2.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{41131, 216, 206, 223, 239, 210, 197, 202, 198, 194, 200, 248, 195, 196, 217, 223, 200, 222, 223, 216, 145, 139, 248, 239, 224, 244, 226, 229, 255, 139, 151, 139, 153, 158}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-2);
                    }
                    return;
                }

                // The second argument is the value used when the config is absent.
                String vShowStatus = com.vivo.unionsdk.cache.ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{31815, 36, 40, 41, 51, 34, 63, 51, 10, 34, 41, 50, 20, 48, 46, 51, 36, 47}), decrypt_string.decrypt(new int[]{10154, 155}));
                if (decrypt_string.decrypt(new int[]{56166, 86}).equals(vShowStatus)) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{32807, 84, 66, 83, 99, 94, 73, 70, 74, 78, 68, 116, 79, 72, 85, 83, 68, 82, 83, 84, 29, 7, 68, 75, 72, 84, 66, 7, 99, 94, 73, 70, 74, 78, 68, 116, 79, 72, 85, 83, 68, 82, 83, 84}));
                    // When the config says to hide shortcuts, existing dynamic shortcuts are
                    // removed as well as being refused, and the status is -4.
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
                        final List<ShortcutInfo> infoList = shortcutManager.getDynamicShortcuts();
                        List<ShortcutInfo> dynamicList = new ArrayList<ShortcutInfo>();
                        // Dynamic shortcuts whose id starts with this prefix are left out of the
                        // count, so only the other dynamic shortcuts reduce the room left.
                        for (ShortcutInfo info : infoList) {
                            String id = info.getId();
                            if (!id.startsWith(decrypt_string.decrypt(new int[]{18460, 106, 117, 106, 115, 67, 105, 114, 117, 115, 114, 67, 111, 116, 115, 110, 104, 127, 105, 104, 67}))) {
                                dynamicList.add(info);
                            }
                        }
                        int dynamicSize = dynamicList.size();
                        LOG.d(TAG, decrypt_string.decrypt(new int[]{21635, 228, 226, 238, 230, 163, 226, 239, 241, 230, 226, 231, 250, 163, 226, 231, 231, 163, 238, 226, 237, 234, 229, 230, 240, 247, 208, 235, 236, 241, 247, 224, 246, 247, 240, 205, 246, 238, 163}) + manifestSize + decrypt_string.decrypt(new int[]{22672, 176, 244, 233, 254, 241, 253, 249, 243, 195, 248, 255, 226, 228, 243, 229, 228, 227, 222, 229, 253, 176}) + dynamicSize);
                        int totalSize = shortcutManager.getMaxShortcutCountPerActivity();
                        // Capped at 4 slots. Example: a system limit of 5, 1 manifest shortcut and
                        // 1 counted dynamic shortcut give min(4, 5) - 1 - 1 = 2 free slots.
                        int maxSize = Math.min(4, totalSize);
                        enableSize = maxSize - manifestSize - dynamicSize;
                        LOG.d(TAG, decrypt_string.decrypt(new int[]{53393, 252, 240, 233, 208, 245, 245, 194, 249, 254, 227, 229, 242, 228, 229, 210, 254, 228, 255, 229, 177}) + totalSize + decrypt_string.decrypt(new int[]{6330, 154, 200, 223, 215, 219, 211, 212, 233, 210, 213, 200, 206, 217, 207, 206, 249, 213, 207, 212, 206, 154}) + enableSize);
                    } catch (Exception e) {
                        // On any exception enableSize stays 0, so the code below removes the
                        // shortcuts and reports -5.
                        LOG.e(TAG, decrypt_string.decrypt(new int[]{34377, 46, 44, 61, 105, 59, 44, 36, 40, 32, 39, 26, 33, 38, 59, 61, 42, 60, 61, 10, 38, 60, 39, 61, 105, 44, 59, 59, 38, 59}), e);
                    }

                    // When there is no room, the dynamic shortcuts are removed rather than left as
                    // they are, and the status is -5.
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
                    // When logged out, the dynamic shortcuts are removed and status 1 is reported.
                    removeDynamicShortcuts(appContext);
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{26494, 12, 27, 19, 17, 8, 27, 58, 7, 16, 31, 19, 23, 29, 45, 22, 17, 12, 10, 29, 11, 10, 13, 94, 58, 39, 48, 63, 51, 55, 61, 33, 45, 54, 49, 44, 42, 61, 43, 42, 45, 33, 49, 46, 59, 44, 63, 42, 55, 49, 48, 33, 45, 43, 61, 61, 59, 45, 45}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(1);
                    }
                }
            }
        });

    }

}
