/*
 * Implements ISdkClient by initializing the SDK in the configured main process and routing
 * requests to singleton managers. initSdk must run first: it stores the context that
 * reportRoleInfo needs and checks the process. In the main process it then starts the managers and
 * ConfigCache, requests config to set a device flag, and installs hooks. Hook completion applies
 * the config map, moves the activity-stack state from 1 to 2 and reports init finished. Later
 * calls delegate to AuthVerifier, ChannelManager, PayManager or CallHandlerFactory, or answer
 * their callback at once.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthVerifier;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.activity.ActivityStackManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.action.handlers.CallHandlerFactory;
import com.vivo.unionsdk.core.config.ConfigApplier;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ContextProvider;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared client logic. The vibrate, cool-light and reset calls are empty here and do nothing unless a
 * subclass overrides them.
 */
public abstract class BaseSdkClient implements ISdkClient {

    /**
     * Set by initSdk; reportRoleInfo drops its report while this is null.
     */
    protected Context context;
    /**
     * Once set true by checkProcess, initSdk returns before starting any manager.
     */
    protected boolean notMainProcess;
    /**
     * Created in the constructor so initSdk can fill it from the init map.
     */
    protected VivoConfigInfo configInfo;

    public BaseSdkClient() {
        configInfo = new VivoConfigInfo();
    }

    /**
     * Throws IllegalArgumentException off the main thread or for an empty openId, before any
     * manager is started. It also rewrites an app type of -1 to 1 on the passed config. initSdk
     * ignores the return value and reads notMainProcess instead.
     */
    private boolean checkProcess(Context context, String openId, VivoConfigInfo vivoConfigInfo) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{52773, 76, 75, 76, 81, 118, 65, 78, 5, 72, 80, 86, 81, 5, 76, 75, 5, 72, 68, 76, 75, 5, 81, 77, 87, 64, 68, 65, 4}));
        }

        if (TextUtils.isEmpty(openId)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{51718, 103, 118, 118, 79, 98, 38, 107, 115, 117, 114, 38, 104, 105, 114, 38, 100, 99, 38, 104, 115, 106, 106, 39}));
        }

        String processName = vivoConfigInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            // An empty configured process name means the default process, whose name is the
            // package name.
            processName = context.getPackageName();
        }
        
        if (vivoConfigInfo.getAppType() == -1){
        	vivoConfigInfo.setAppType(1);
        }

        String curProcessName = Helpers.getCurrentProcessNameNew(context);
        String message = decrypt_string.decrypt(new int[]{55612, 85, 82, 85, 72, 111, 88, 87, 16, 28, 76, 78, 83, 95, 89, 79, 79, 28, 1, 28}) + processName + decrypt_string.decrypt(new int[]{10066, 126, 114, 49, 39, 32, 32, 55, 60, 38, 2, 32, 61, 49, 55, 33, 33, 28, 51, 63, 55, 114, 111, 114}) + curProcessName;
        LOG.d(decrypt_string.decrypt(new int[]{34223, 237, 206, 220, 202, 236, 195, 198, 202, 193, 219}), message);
        // With no configured name, package "com.x.game" and current process "com.x.game:remote",
        // the names differ and the process is treated as secondary.
        if (!processName.equals(curProcessName)) {
            notMainProcess = true;
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void gameVibrate(int value) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void showCoolLight(int param) {
    }

    @Override
    public void doAuthentication(final AuthenticCallback callback, final Activity activity, final String cookStr) {
        AuthVerifier.getInstance().startVerify(callback, activity, cookStr);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelManager.getInstance().addCallback(callback);
    }

    /**
     * The throwable goes to StabilityReporter with its second argument set to true.
     */
    @Override
    public void onCrash(Throwable throwable) {
        StabilityReporter.getInstance().report(throwable, true);
    }

    /**
     * Skips when a stored boolean under the package name is already true; otherwise marks the
     * package, then reports the launch.
     */
    @Override
    public void onPrivacyAgreed(final Context context) {
        if (AccountManager.getInstance(context).getBoolean(context.getPackageName(), false)) {
            // 已经报告过一次
            return;
        }

        AccountManager.getInstance(context).markReported(context.getPackageName());
        ShortcutManager2.getInstance().reportLaunch(context);
    }

    /**
     * In a secondary process this returns after the process check, so sdkInitCallback is never
     * called there.
     */
    @Override
    public void initSdk(final Context context, String openId, final Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        this.context = context;
        // The map is read into configInfo before ShortcutManager2 and checkProcess use it.
        this.configInfo.fromMap(map);
        this.configInfo.setInitCallback(initCallback);

        ShortcutManager2.getInstance().setEnabledAndChannel(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());

        this.checkProcess(context, openId, this.configInfo);
        if(notMainProcess){   //不是主进程, 直接返回
            return;
        }

        Wave.init();
        ContextProvider.init(context);
        ChannelManager.getInstance().init(context);
        // ConfigCache must be initialized before updateVivoFlag calls requestConfig.
        ConfigCache.getInstance().init(context);

        updateVivoFlag(context);

        AuthVerifier.getInstance().setOpenId(openId);
        // State 1 marks init in progress until the hook task sets 2; registerLoginInfo acts only
        // while the state is at most 2.
        ActivityStackManager.getInstance().setState(1);
        HookInstaller.install(context,
                map.get(decrypt_string.decrypt(new int[]{43933, 252, 237, 246, 205, 252, 233, 245})),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(decrypt_string.decrypt(new int[]{8141, 143, 172, 190, 168, 142, 161, 164, 168, 163, 185}),
                                decrypt_string.decrypt(new int[]{10651, 232, 255, 240, 187, 243, 244, 244, 240, 187, 253, 242,
                                        245, 242, 232, 243, 254, 255}));
                        // Uses ContextProvider's context, set earlier in initSdk, so the config is
                        // applied only after the hooks are installed.
                        ConfigApplier.apply(ContextProvider.getContext(), map);
                        ActivityStackManager.getInstance().setState(2);
                        sdkInitCallback.onInitFinished();
                    }
                });
    }

    /**
     * 跳转到游戏中心
     */
    @Override
    public void jumpGameCenter(Activity context) {
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{63879, 237, 216, 243, 254, 247, 226}), decrypt_string.decrypt(new int[]{56762, 139}));
        // The activity's package name goes under two keys and is also passed directly to
        // jumpToGameCenter.
        String packageName = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{29001, 61, 22, 47, 59, 38, 36}), packageName);
        String packageName1 = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{24374, 70, 93, 81, 120, 87, 91, 83}), packageName1);
        params.put(decrypt_string.decrypt(new int[]{20862, 17, 12, 23, 25, 23, 16}), decrypt_string.decrypt(new int[]{49546, 178, 190, 187}));
        params.put(decrypt_string.decrypt(new int[]{50159, 154, 129, 134, 128, 129, 176, 128, 157, 134, 136, 134, 129}), decrypt_string.decrypt(new int[]{6317, 156, 156, 149}));

        String packageName2 = context.getPackageName();
        JumpUtils.jumpToGameCenter(context, decrypt_string.decrypt(new int[]{34346, 92, 67, 92, 69, 77, 75, 71, 79, 16, 5, 5, 77, 75, 71, 79, 4, 92, 67, 92, 69, 4, 73, 69, 71, 5, 69, 90, 79, 68, 64, 95, 71, 90}), packageName2, params);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String openIdType, String params, String
            remoteCallObject) {
        // Only a state of at most 2 advances, through 3 to 4; once at 4, later calls change
        // nothing.
        if(ActivityStackManager.getInstance().getState() <= 2){
            ActivityStackManager.getInstance().setState(3);
            ActivityStackManager.getInstance().setState(4);
        }
    }

    /**
     * 角色信息数据上报接口
     * 游戏中的角色信息数据（如角色名称、所选区服等），游戏内进行相应的操作时通过该接口进行数据上报。
     */
    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        // Before initSdk the context is null, so a role report sent that early is dropped.
        if (vivoRoleInfo == null || this.context == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{13157, 14, 0, 28}), decrypt_string.decrypt(new int[]{20499, 39, 39, 34}));
        String roleId = vivoRoleInfo.getRoleId();
        params.put(decrypt_string.decrypt(new int[]{41598, 12, 17, 18, 27, 33, 23, 26}), roleId);
        String roleName = vivoRoleInfo.getRoleName();
        params.put(decrypt_string.decrypt(new int[]{56853, 103, 122, 121, 112, 74, 123, 116, 120, 112}), roleName);
        String serviceAreaId = vivoRoleInfo.getServiceAreaID();
        params.put(decrypt_string.decrypt(new int[]{40539, 60, 58, 54, 62, 4, 58, 41, 62, 58, 4, 50, 63}), serviceAreaId);
        String serviceAreaName = vivoRoleInfo.getServiceAreaName();
        params.put(decrypt_string.decrypt(new int[]{22141, 26, 28, 16, 24, 34, 28, 15, 24, 28, 34, 19, 28, 16, 24}), serviceAreaName);
        // Adds the shared base parameters, taken from the stored context, to the role fields.
        PayReporter.fillBaseParams(params, this.context);
    }

    /**
     * Without a service app to carry the command, it is answered at once, as SdkController answers
     * it for a service app too old to take commands.
     */
    @Override
    public void sendCommand(Context context, String param2, String param3, VivoCallback payListener) {
        payListener.onCallbackResult(param2, decrypt_string.decrypt(new int[]{658, 191, 163}), decrypt_string.decrypt(new int[]{18884}));
    }

    /** A game payment goes through the pay page, as payV2 does. */
    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoParams, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().startPay(activity, vivoParams, vivoPayCallback);
    }

    /** Withholding needs the service app: it fails at once, as recharge does without it. */
    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoParams, VivoPayCallback vivoPayCallback) {
        vivoPayCallback.onVivoPayResult(-1, null);
    }

    /** Signing an agreement needs the service app: it fails at once, as recharge does without it. */
    @Override
    public void paySign(Activity activity, SignPayInfo signInfo, SignPayResultCallback callback) {
        callback.onSignPayResult(-1, null);
    }

    @Override
    public String getVersion() {
        // Returns a fixed constant, not a value read from the device.
        return decrypt_string.decrypt(new int[]{38357, 225, 251, 237, 251, 226, 251, 229});
    }

    @Override
    public void doCall(SdkCall client) {
        // The factory picks a handler for this call, and the handler receives this client to act
        // on.
        CallHandlerFactory.createHandler(client).handle(this, client);
    }

    @Override
    public void reset() {

    }

    /**
     * Chooses one of two keys by Helpers.isVivoMobile, requests config and, once the callback
     * fires, stores under that key whether this device matches the configured list.
     */
    private void updateVivoFlag(Context context) {
        final String vivoKey = Helpers.isVivoMobile() ?
                decrypt_string.decrypt(new int[]{14943, 23, 106, 18, 48, 59, 58, 51, 19, 54, 44, 43}) :
                decrypt_string.decrypt(new int[]{51027, 18, 3, 24, 30, 60, 55, 54, 63, 31, 58, 32, 39});
        final ConfigCache cache = ConfigCache.getInstance();
        // With an earlier config update, this callback runs on cached values before the fetch
        // ends, so fetched values affect the flag only on a later requestConfig.
        cache.requestConfig(context.getPackageName(), new ConfigCache.LoadCallback() {
            @Override
            public void onFinished() {
                String vivoMobiles = cache.getConfig(vivoKey, decrypt_string.decrypt(new int[]{58499}));

                boolean isVivo = false;
                if(!TextUtils.isEmpty(vivoMobiles)) {
                    // The match is by substring: with product name "X1" and a list "A,X1,B",
                    // isVivo becomes true; an empty list leaves it false.
                    if (vivoMobiles.contains(decrypt_string.decrypt(new int[]{26991, 14, 3, 3})) || vivoMobiles.contains(Device.getProductName())) {
                        isVivo = true;
                    }
                }

                AccountManager.getInstance(context).putBoolean(vivoKey, isVivo);
            }
        });
    }

}
