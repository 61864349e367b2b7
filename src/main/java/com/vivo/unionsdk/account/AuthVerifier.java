/*
 * Runs one verification at a time and routes commands either to a bound remote service or to
 * CommandClient. startVerify stores the callback, activity and caller key, loads plugin info,
 * fills extraParams, reports an event and calls initPlugin. In dynamic mode initPlugin creates a
 * RemoteServiceClient with this object as its listener, so the plugin starts from onStateChanged;
 * otherwise startVerify starts it directly. onVerifyOk and onVerifyFailed notify the callback,
 * report an event and then reset the stored per-call state. sendCommand and checkApkAbility2 use
 * the remote service only in dynamic mode.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.service.DownloadCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthVerifier implements DownloadCallback.DownloadEventListener {
    private String openId;
    /**
     * A single map is reused across verifications; fillParams overwrites only its three keys and
     * nothing clears it.
     */
    private HashMap<String, String> extraParams;
    private String pluginPackage;
    private String pluginVersion;
    private String callerKey;
    private Activity activity;
    private RemoteServiceClient client;
    private AuthenticCallback callback;
    /**
     * Created when the singleton is first built, so it is bound to that thread's Looper; a Handler
     * built on a thread with no Looper throws.
     */
    private Handler handler = new Handler();
    /**
     * Acts as a one-second guard against repeated starts: it is set in startVerify and cleared
     * only by the delayed task, never by reset.
     */
    private boolean verifying = false;


    static class InstanceHolder {
        static AuthVerifier instance = new AuthVerifier();
    }

    private AuthVerifier() {
        extraParams = new HashMap<>();
    }

    public static AuthVerifier getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null when no client exists, for example outside dynamic mode or after onStateChanged
     * cleared it. It also returns null when the client has no service bound yet.
     */
    private ExecuteServiceAIDL getRemoteService() {
        if (null != client && null != client.getExecuteService()) {
            return client.getExecuteService();
        }
        return null;
    }

    /**
     * The event must be sent before reset, because reset sets the activity to null.
     */
    public void onVerifyFailed(int errCode) {
        String errMsg = decrypt_string.decrypt(new int[]{17059, 199, 204, 131, 224, 203, 198, 192, 200, 131, 197, 194, 202, 207,
                143, 131, 224, 204, 199, 198, 131, 158, 131}) + errCode;
        LOG.d(decrypt_string.decrypt(new int[]{21132, 205, 249, 248, 228, 233, 226, 248, 229,
                239, 162, 205, 249, 248, 228, 233, 226, 248, 229, 239, 193, 237, 226, 237, 235, 233, 254}), errMsg);
        if (null != callback) {
            callback.verifyFailed(errCode);
        }
        PayReporter.sendEvent(activity, decrypt_string.decrypt(new int[]{8298, 89, 90, 91}), new String[]{String.valueOf(errCode)});
        reset();

    }

    public void onVerifyOk() {
        LOG.d(decrypt_string.decrypt(new int[]{6776, 57, 13, 12, 16, 29, 22, 12, 17, 27, 86, 57, 13, 12, 16, 29, 22, 12, 17, 27, 53, 25, 22, 25, 31, 29, 10}) ,
                decrypt_string.decrypt(new int[]{63741, 153, 146, 221, 190, 149, 152, 158, 150, 221, 178, 150, 221, 220}));
        if (null != callback) {
            callback.verifyOk();
        }
        PayReporter.sendEvent(activity, decrypt_string.decrypt(new int[]{53693, 142, 141, 140}), new String[]{decrypt_string.decrypt(new int[]{49605, 245})});
        reset();
    }

    @Override
    public void onStateChanged(int state) {
        if (state != 0) {
            client = null;
        }
        PluginContext2.create(callback, activity, callerKey, openId, pluginPackage, pluginVersion).start();
    }

    /**
     * Clears only the per-call activity, client and callback; openId, callerKey, plugin info and
     * extraParams survive into the next verification.
     */
    private void reset() {
        activity = null;
        client = null;
        callback = null;
        SdkController.getInstance().clearEventListener();
        SdkController.getInstance().releasePluginHelper();
    }

    /**
     * When no message matches the package, the plugin package and version from an earlier call
     * stay in place.
     */
    private void loadPluginInfo(String pkg) {
        PushMessage message = MessageRegistry.getInstance().findMessageByAlias(pkg);
        if (message != null) {
            pluginPackage = message.getDisplayTitle();
            pluginVersion = message.getVersion();
        }
    }

    /**
     * Must run after loadPluginInfo, since it copies those fields. HashMap accepts null, so unset
     * values are stored as null.
     */
    private void fillParams() {
        extraParams.put(decrypt_string.decrypt(new int[]{53864, 9, 24, 24, 33, 12}), openId);
        extraParams.put(decrypt_string.decrypt(new int[]{36339, 156, 131, 150, 157, 186, 151}), pluginPackage);
        extraParams.put(decrypt_string.decrypt(new int[]{14457, 13, 22, 18, 28, 23}), pluginVersion);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isDynamicMode() {
        return ClientInfo.getInstance().isDynamic();
    }

    /**
     * A second call within 1000 ms of an accepted one returns with no effect. For example, calls
     * at 0 ms and 500 ms start only once, and a call at 1200 ms starts again even if the first
     * verification has not finished. The activity must be non-null, because its package name is
     * read right away.
     */
    public void startVerify(final AuthenticCallback callback, final Activity activity, String callerKey) {
        if (verifying) {
            return;
        }
        LOG.d(decrypt_string.decrypt(new int[]{22922, 203, 255, 254, 226, 239, 228, 254, 227, 233, 164, 203, 255, 254, 226, 239, 228, 254, 227, 233, 199, 235, 228, 235, 237, 239, 248}),
                decrypt_string.decrypt(new int[]{20636, 248, 243, 221, 233, 232, 244, 249, 242, 232, 245, 255, 221, 255, 232, 245, 243, 242, 188, 239, 232, 253, 238, 232, 188, 189, 188, 204, 253, 255, 247, 253, 251, 249, 210, 253, 241, 249, 188, 161, 188}) + activity.getPackageName());
        // Ignore repeated calls within one second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifying = false;
            }
        }, 1000L);
        verifying = true;
        this.callback = callback;
        this.activity = activity;
        this.callerKey = callerKey;
        loadPluginInfo(activity.getPackageName());
        fillParams();
        PayReporter.sendEvent(this.activity, decrypt_string.decrypt(new int[]{60797, 78, 77, 77}), new String[0]);
        initPlugin(activity);
        // In dynamic mode initPlugin() has just set a client, so the start is left to
        // onStateChanged(); otherwise it starts here.
        if (client == null) {
            PluginContext2.create(callback, activity, callerKey, openId, pluginPackage, pluginVersion).start();
        }
    }

    private void sendCommandToPlugin(String packageName, BaseCommand command) {
        try {
            if (getRemoteService() != null) {
                // Failures are only logged: a RemoteException or a missing service drops the
                // command without telling the caller.
                getRemoteService().doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4870);
            }
        } catch (RemoteException e) {
            LOG.i(decrypt_string.decrypt(new int[]{11451, 250, 206, 207, 211, 222, 213, 207, 210, 216, 149, 250, 206, 207, 211, 222, 213, 207, 210, 216, 246, 218, 213, 218, 220, 222, 201}),decrypt_string.decrypt(new int[]{52078, 29, 11, 0, 10, 45, 1, 3, 3, 15, 0, 10, 58, 1, 61, 11, 28, 24, 11, 28, 78, 11, 22, 13, 11, 30, 26, 7, 1, 0, 84, 78}), e);
        }
    }

    private boolean checkApkAbilityFromPlugin(String apkMethodUrl) {
        try {
            if (getRemoteService() != null) {
                // Gives false both when no service is bound and when the remote call throws, so a
                // false result does not tell the caller which happened.
                return getRemoteService().checkApkAbility(apkMethodUrl, null, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initPlugin(Context context) {
        if (isDynamicMode()) {
            // The installed version code of one package is passed to the client as its maximum
            // version. The client reports back through onStateChanged, because this object is its
            // listener.
            int maxVersionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{22280, 107, 103, 101, 38, 126, 97, 126, 103, 38, 123, 108, 99, 120, 100, 125, 111, 97, 102}));
            client = new RemoteServiceClient(context, decrypt_string.decrypt(new int[]{31550, 19, 15}), 1, maxVersionCode, this);
            client.connect();
            CommandClient.getInstance().init(context);
        } else {
            // Clearing the client is what makes startVerify start the plugin itself.
            client = null;
        }
    }


    public void sendCommand(String packageName, BaseCommand command) {
        if (isDynamicMode()) {
            sendCommandToPlugin(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean checkApkAbility2(String apkMethodUrl) {
        if (isDynamicMode()) {
            return checkApkAbilityFromPlugin(apkMethodUrl);
        } else {
            return CommandClient.getInstance().checkApkAbility(apkMethodUrl);
        }
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes persist into later
     * verifications.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }
}
