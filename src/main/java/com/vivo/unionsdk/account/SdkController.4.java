package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PluginEventListener;
import com.vivo.sdkplugin.callback.PluginPayCallback;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.service.AccountInfo;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.service.StateController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Handles account, pay, exit, community, role and miss-order calls. Most public methods return
 * early on null input and do their work in runnables passed to postToHandler.
 */
public class SdkController {
    private FillRealNameCallback realNameCallback;
    Context context;
    private Handler handler;
    private StateController loginHelper;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private CommandDispatcher commandDispatcher;
    private MissOrderEventHandler missOrderHandler;
    private Thread workerThread = null;
    private MissOrderManager pluginAccount;
    /**
     * Keyed by info.getCallbackKey(), so a second pay with the same key replaces the earlier
     * callback.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * -1 means no deferred call. init3 sets 6, pay sets 1 and payWithExtra sets 2 when not ready,
     * and each resets it to -1 once ready.
     */
    private int pendingAction = -1;
    private Activity pendingActivity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private int orderStatus;
    private boolean initialized;
    private PluginPayCallback payCallback2;
    private PluginEventListener accountCallback;

    /**
     * 注册补单事件处理器
     */
    public void init3(Context context, MissOrderEventHandler handler) {
        // A failed pay version check is reported, clears initialized and returns before the
        // context and handler checks, so submitMissedOrders only logs while initialized stays
        // false.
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
        // Reached only when the pay version check passed. From here a missing context or handler
        // throws instead of returning.
        if (this.context == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{33856, 13, 53, 51, 52, 96, 35, 33, 44, 44, 96,
                    41, 46, 41, 52, 19, 36, 43, 96, 38, 41, 50, 51, 52}));
        }

        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{1266, 191, 155, 129, 129, 189, 128, 150, 151,
                    128, 183, 132, 151, 156, 134, 186, 147, 156, 150, 158, 151, 128, 210, 156, 157, 134, 210, 156, 135,
                    158, 158}));
        }

        // When not ready, the handler is kept and the call is recorded as pending action 6.
        // Nothing is bound now.
        if (!isReady()) {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(tag,
                    decrypt_string.decrypt(new int[]{36258, 193, 202, 199, 193, 201, 241, 198, 201, 235, 204, 203, 214,
                    130, 159, 130, 196, 195, 206, 209, 199}));
            return;
        } else {
            pendingAction = -1;
            // A handler stored by an earlier call made before the SDK was ready takes precedence;
            // the handler passed now is used only if none was stored.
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
        // With no listener set, the code is dropped.
        if (accountCallback != null) {
            accountCallback.onEvent(code);
        }
    }

    /**
     * 移除指定前缀的动态快捷方式
     *
     * @param context 上下文
     */
    private void removeOldShortcuts(Context context) {
        String tag = decrypt_string.decrypt(new int[]{32918, 195, 248, 255, 249, 248, 219, 247, 248, 247, 241, 243, 228});
        // Shortcut APIs exist only from API level 25. Below that an error is logged and nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 25) {
            String serviceName = decrypt_string.decrypt(new int[]{45353, 90, 65, 70, 91, 93, 74, 92, 93});
            try {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(serviceName);
                List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
                List<String> shortcutIds = new ArrayList<String>();
                for (ShortcutInfo shortcutInfo : shortcutInfos) {
                    String shortcutId = shortcutInfo.getId();
                    // Only dynamic shortcuts whose ids start with this prefix are collected.
                    // Others are left alone.
                    if (shortcutId.startsWith(decrypt_string.decrypt(new int[]{14875, 109, 114, 109, 116, 68, 110, 117,
                            114, 116, 117, 68, 104, 115, 116, 105, 111, 120, 110, 111, 68}))) {
                        shortcutIds.add(shortcutInfo.getId());
                    }
                }
                // With no matching ids, no disable or remove call is made and nothing is logged.
                if (shortcutIds.isEmpty()) {
                    return;
                }
                // Disabling before removing also affects pinned copies of these shortcuts, which
                // removeDynamicShortcuts alone leaves in place.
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
        String tag = decrypt_string.decrypt(new int[]{44387, 54, 13, 10, 12, 13, 46, 2, 13, 2, 4, 6, 17});
        // A null or empty list, or a call while not initialized, only logs an error.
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
            // Initialized with no order manager is treated as a programming error and throws.
            if (pluginAccount == null) {
                throw new RuntimeException(decrypt_string.decrypt(new int[]{25620, 89, 97, 103, 96, 52, 119, 117, 120,
                        120, 52, 102, 113, 115, 125, 103, 96, 113, 102, 91, 102, 112, 113, 102, 70, 113, 103, 97, 120,
                        96, 81, 98, 113, 122, 96, 92, 117, 122, 112, 120, 113, 102, 52, 114, 125, 102, 103, 96}));
            }
            // The completion is only posted, while the containment check and the report below run
            // straight away, so they can run before sendCompleteOrders has handled these ids.
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    pluginAccount.sendCompleteOrders(orderIds);
                }
            });

            // Ids are joined with a separator between them. Three ids give id1, sep, id2, sep,
            // id3, with nothing after the last.
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < orderIds.size(); i++) {
                builder.append(orderIds.get(i));
                if (i < orderIds.size() - 1) {
                    builder.append(decrypt_string.decrypt(new int[]{21890, 174}));
                }
            }
            boolean flag = pluginAccount.containsAnyOrder(orderIds);
            // The joined text can still be empty if every id is empty, and then nothing is
            // reported.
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
        // A null activity drops the request, and the exit callback is never invoked.
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                SdkController.this.exitCallback = exitCallback;
                // Non-remote handlers, and remote ones reporting isBelow600, confirm exit at once
                // and clear the callback. Only the jump-command path keeps it stored.
                AccountInfo s = loginHelper.getHandler();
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
     * Reports the status, then fires and clears the callback, so one stored callback gets one
     * result.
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
        // Null callbacks are ignored. The set is created inside the posted task, and adding the
        // same callback twice keeps one entry.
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
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Unlike pay, a community request made before ready is dropped, not deferred, and
                // its callback is never called.
                if (!isReady()) {
                    return;
                } else {
                    SdkController.this.communityCallback = communityCallback;
                    AccountInfo s = loginHelper.getHandler();
                    // Legacy remote SDKs get an immediate (false, null, null) result instead of a
                    // command.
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
        // Fires at most once per stored callback. Results arriving with none stored are ignored.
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

        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {

                // Role info sent before ready is dropped, not queued.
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
        // Clears only payCallback2. The other callbacks keep their references.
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
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // For appType 2 the registration id is set before posting, so it happens even if the pay
        // is later deferred or stops early.
        if (appType == 2) {
            MessageRegistry.getInstance().setRegistrationId(info.getExtUid());
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                // When not ready, the whole request is stored as pending action 1 and a loading
                // view is shown. A later pay call made before ready overwrites the stored request.
                if (!isReady()) {
                    pendingAction = 1;
                    pendingActivity = activity;
                    payInfo = info;
                    payCallback = vivoPayCallback;
                    showLoading(activity);
                    return;
                }

                pendingAction = -1;

                if (info.hasSecondNum() && !commandDispatcher.isApkVersionSupportedV2(activity)) {
                    return;
                }

                // A false result stops before the callback is stored or any command is sent.
                if (!commandDispatcher.startPay(activity, info, vivoPayCallback, appType)) {
                    return;
                }

                String cpOrderNo = info.getExtUid();
                reportEvent2(cpOrderNo);

                payCallbacks.put(info.getCallbackKey(), vivoPayCallback);

                JumpCommand command = null;

                // The installed app's version code picks the command. 1500 is the cut-off between
                // the older and newer paths.
                int versionCode = Helpers.getAppVersionCode(context,
                        decrypt_string.decrypt(new int[]{18785, 2, 14, 12, 79, 23, 8, 23, 14, 79, 18, 5, 10, 17, 13, 20,
                        6, 8, 15}));
                // Withhold pay is checked first, then pays with neither ext uid nor access openid,
                // and everything else takes the standard path.
                if (info.isWithHoldPay()) {
                    command = new JumpCommand(activity, 45, buildPayParams(info));
                } else if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                    if (versionCode < 1500) {
                        // Below 1500 the amounts are converted before toMapParams, so the map
                        // carries the converted values.
                        info.unitConvert();
                        AccountInfo s = loginHelper.getHandler();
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
                        // An unset appType (-1) is sent as 1 when the app is below 1500.
                        if (sdkType == -1) {
                            sdkType = 1;
                        }
                        AccountInfo s = loginHelper.getHandler();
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
                    // Pending action 2 also keeps addition in orderStatus.
                    pendingAction = 2;
                    pendingActivity = activity;
                    payInfo = info;
                    payCallback = vivoPayCallback;
                    orderStatus = addition;

                    showLoading(activity);
                    return;
                }

                pendingAction = -1;

                // This is true whenever an ext uid is present and is read before any unitConvert.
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

                // The same key carries addition in every branch as a decimal string, so 3 becomes
                // "3".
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
                        AccountInfo s = loginHelper.getHandler();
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
                    // Unlike pay, this path does not look at the app version and builds command 40
                    // only for a RemoteServiceClient.
                    AccountInfo s = loginHelper.getHandler();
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

}
