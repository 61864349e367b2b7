/*
 * Binds this app to a plugin service over AIDL and relays account, payment and command callbacks
 * from that service back to the local SDK. connect() may first start a plugin activity, then binds
 * after a short delay on the main thread; failed binds go through reconnect(), which retries up to
 * three times before reporting state 3. Once bound, onServiceConnected registers either the legacy
 * callback stubs or the IClient stub, chosen by sdkVersion. On a reconnection it then sends the
 * reconnect command, a saved login message and any pendingCommand to the server. The flags
 * reconnecting, retryCount, activityStarted and registerRetries, plus pendingCommand, are the
 * state these paths share.
 */
package com.vivo.unionsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * Description: ServiceClient本地代理<br>
 */

public class RemoteServiceClient extends DownloadCallback {

    /**
     * Proxy for the plugin service; null until the first connection and again after each
     * disconnect.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Whether startPluginActivity succeeded in the current retry cycle; reset when a bind is
     * accepted or when a cycle gives up.
     */
    private boolean activityStarted = false;
    /**
     * Fixed at construction; below 600 selects the legacy registration path in onServiceConnected.
     */
    private int sdkVersion = 0;
    /**
     * Bind attempts in the current reconnect() cycle; returns to 0 when a bind is accepted or
     * after the third failure.
     */
    private int retryCount;
    /**
     * Set by onServiceDisconnected and cleared by a successful registration; it chooses between
     * notifying the listener and replaying state to the server.
     */
    private boolean reconnecting = false;
    /** Failed registrations retried on a fresh bind since the last success; at most three. */
    private int registerRetries;
    /**
     * Latest command handed to sendCommand, held until a reconnection sends it.
     */
    private BaseCommand pendingCommand = null;
    /**
     * The same ServiceConnection instance is passed to every bind and unbind, so
     * unbindService(this) releases the binding made by bindPluginService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String tag = decrypt_string
                    .decrypt(new int[]{40477,78,121,118,73,114,92,109,118,84,115,107,114,118,120,111});
            // Assigned before registration, so getExecuteService() returns this proxy even when
            // the registration below throws.
            executeService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Below 600 the plugin gets the three separate callback stubs plus the current
                // screen orientation. From 600 on it gets the single IClient stub, whose
                // doCommandCallback feeds CommandClient, followed by a fresh Binder through
                // registerProcessDeath.
                if (sdkVersion < 600) {
                    executeService.registerCallBack(context.getPackageName(),accountCallBack,
                            payCallBack,context.getResources().getConfiguration().orientation,singlePayCallBack);
                } else {
                    executeService.registerClient(clientCallback, context.getPackageName(), appKey,clientVersion,4870);
                    executeService.registerProcessDeath(new Binder(),context.getPackageName());
                }
            } catch (Exception e) {
                LOG.e(tag, decrypt_string
                        .decrypt(new int[]{60171, 100, 101, 88, 110, 121, 125, 98, 104, 110, 72, 100, 101, 101, 110, 104, 127, 110, 111, 39, 43, 89, 110, 102, 100, 127, 110, 78, 115, 104, 110, 123, 127, 98, 100, 101, 43, 121, 110, 104, 100, 101, 101, 110, 104, 127, 95, 100, 88, 110, 121, 125, 110, 121, 43, 102, 66, 120, 88, 99, 100, 124, 91, 126, 103, 103, 74, 104, 127, 98, 125, 98, 127, 114, 43, 54, 43})
                                + activityStarted + decrypt_string
                                .decrypt(new int[]{5635, 47, 35, 110, 81, 102, 119, 113, 122, 64, 108, 118, 109, 119, 35, 62, 35})
                                + retryCount);
                // Post-increment: with registerRetries at 0, 1 and 2 the connection is unbound
                // before rebinding; from 3 on it stays bound and only reconnect() runs. The
                // counter returns to 0 only after a registration succeeds.
                if (registerRetries++ < 3) {
                    context.unbindService(this);
                }
                // reconnect() starts a new bind cycle. The return skips the notification and
                // replay below, so reconnecting keeps its value for the next onServiceConnected.
                reconnect();
                e.printStackTrace();
                return;
            }
            LOG.i(tag, decrypt_string
                    .decrypt(new int[]{16088, 183, 182, 139, 189, 170, 174, 177, 187, 189, 155, 183, 182, 182, 189, 187, 172, 189, 188, 244, 248, 181, 145, 171, 138, 189, 187, 183, 182, 182, 189, 187, 172, 248, 229, 248})
                            + reconnecting);
            // reconnecting is false on a first connection, so the listener learns of success
            // through state 0. After onServiceDisconnected has set it, the listener is not
            // notified and the replay branch runs instead.
            if (!reconnecting) {
                eventListener.onStateChanged(0);
            } else {
                // SDK重连绑定服务进程成功，发送消息给服务进程，通知服务进程重新和SDK进程建立连接
                CommandClient.getInstance().sendCommandToServer(
                        context.getPackageName(),
                        new ClientReconnectRemoteCommand());
                // 发送重连命令后，需发送记录的保存登录状态时的消息
                PushMessage message = MessageRegistry.getInstance().findMessageByAlias(context.getPackageName());
                // loginResult registers a message with this same package name as its first
                // argument. Null here means nothing is found, and the restore command is skipped.
                if (message != null) {
                    LOG.d(tag, decrypt_string
                            .decrypt(new int[]{57284, 171, 170, 151, 161, 182, 178, 173, 167, 161, 135, 171, 170, 170, 161, 167, 176, 161, 160, 232, 228, 168, 171, 163, 173, 170, 228, 171, 180, 173, 160, 249})
                            + message.getUri());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(message);

                    // When the message refers to another one, that parent is attached too; a
                    // missing parent is skipped and the command is still sent with the child
                    // alone.
                    if (message.hasRefKey()) {
                        PushMessage parentMessage = MessageRegistry.getInstance().getMessage(message.getRefKey());
                        if (parentMessage != null) {
                            LOG.d(tag, decrypt_string
                                    .decrypt(new int[]{7, 104, 105, 84, 98, 117, 113, 110, 100, 98, 68, 104, 105, 105, 98, 100, 115, 98, 99, 43, 39, 119, 117, 115, 39, 104, 119, 110, 99, 58}) + parentMessage.getUri());
                            command.addParentParam(parentMessage);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
                // pendingCommand is cleared once sent, so it is not sent again after a later
                // reconnection. It is sent only on this reconnection
                // path, never on a first connection.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared after every successful registration, first connection or not, so only a
            // later disconnect routes the next connection into the replay branch.
            reconnecting = false;
            registerRetries = 0;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The tag ends with the disconnected component name.
            String tag = decrypt_string.decrypt(new int[]{49663, 144, 145, 172, 154, 141, 137, 150, 156, 154, 187, 150, 140, 156, 144, 145, 145, 154, 156, 139, 154, 155, 211, 223, 145, 158, 146, 154, 223, 194, 223}) + name;
            LOG.i(decrypt_string.decrypt(new int[]{63099, 40, 31, 16, 47, 20, 58, 11, 16, 50, 21, 13, 20, 16, 30, 9}), tag);
            // Only the proxy is dropped; the binding stays in place, and Android calls
            // onServiceConnected again on this connection when the service comes back, which then
            // takes the replay branch because of the flag set next.
            executeService = null;
            reconnecting = true;

            // Runs on each disconnect, on the main thread where ServiceConnection callbacks
            // arrive.
            SdkController.getInstance().recoverPendingOrders();
        }
    };
    private IClient clientCallback = new IClient.Stub() {

        @Override
        public void doCommandCallback(int commandNo, String jsonStr) {
            // Forwards each server command unchanged, with true for every command that comes
            // through this stub. Unlike the other stubs this does not post to mainHandler, so it
            // runs on the binder thread that delivered the call.
            CommandClient.getInstance().onReceiveServerCommand(commandNo, jsonStr, true);
        }

    };
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void loginResult(final String name, final String alias, final String openId) {
            LOG.i(decrypt_string
                            .decrypt(new int[]{16625, 162, 149, 154, 165, 158, 176, 129, 154, 184, 159, 135, 158, 154, 148, 131}),
                    decrypt_string
                            .decrypt(new int[]{4946, 17, 61, 63, 34, 51, 38, 114, 19, 49, 49, 61, 39, 60, 38, 114, 17, 51, 62, 62, 48, 51, 49, 57, 104, 114, 62, 61, 53, 59, 60, 0, 55, 33, 39, 62, 38, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127}));
            // The three login values travel in PushMessage fields: name in extra, alias in title,
            // openId in content.
            final PushMessage message = new PushMessage();
            message.setExtra(name);
            message.setTitle(alias);
            message.setContent(openId);
            // Posting moves the registry update and the login onto the main thread, in that order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 更新消息注册表
                    MessageRegistry.getInstance().register(context.getPackageName(), message, null);
                    SdkController.getInstance().login(message);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(decrypt_string
                            .decrypt(new int[]{56919, 4, 51, 60, 3, 56, 22, 39, 60, 30, 57, 33, 56, 60, 50, 37}),
                    decrypt_string
                            .decrypt(new int[]{10564, 7, 43, 41, 52, 37, 48, 100, 5, 39, 39, 43, 49, 42, 48, 100, 7, 37, 40, 40, 38, 37, 39, 47, 126, 100, 40, 43, 35, 45, 42, 7, 37, 42, 39, 33, 40, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // loginCancel and updateCancel both end in notifyLogout, each passing its own
                    // fixed code string.
                    SdkController.getInstance().notifyLogout(decrypt_string.decrypt(new int[]{15725,93}));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(decrypt_string
                            .decrypt(new int[]{7563, 216, 239, 224, 223, 228, 202, 251, 224, 194, 229, 253, 228, 224, 238, 249}),
                    decrypt_string
                            .decrypt(new int[]{36834, 161, 141, 143, 146, 131, 150, 194, 163, 129, 129, 141, 151, 140, 150, 194, 161, 131, 142, 142, 128, 131, 129, 137, 216, 194, 151, 146, 134, 131, 150, 135, 161, 131, 140, 129, 135, 142, 207, 207, 207, 207, 207, 207, 207, 207, 207, 207, 207, 207, 207}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkController.getInstance().notifyLogout(decrypt_string.decrypt(new int[]{29897,249}));
                }
            });
        }
    };
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean success, final String errorMsg, final String extr1, final String extra) {
            String tag = decrypt_string
                    .decrypt(new int[]{35576, 187, 151, 149, 136, 153, 140, 216, 168, 153, 129, 216, 187, 153, 148, 148, 154, 153, 155, 147, 194, 216, 136, 153, 129, 170, 157, 139, 141, 148, 140, 212, 216, 140, 216, 197, 216}) + transNo
                    + decrypt_string.decrypt(new int[]{53802, 6, 10, 88, 79, 89, 95, 70, 94, 117, 73, 69, 78, 79, 10, 23, 10}) + errorMsg;
            LOG.i(decrypt_string
                    .decrypt(new int[]{24127, 108, 91, 84, 107, 80, 126, 79, 84, 118, 81, 73, 80, 84, 90, 77}), tag);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only transNo goes into the result; extr1 and extra are not passed on.
                    OrderResultInfo result = new OrderResultInfo.Builder()
                            .transNo(transNo).build();
                    if (success) {
                        SdkController.getInstance().notifyPayResult(result, false);
                    } else {
                        // The fixed string is compared against errorMsg rather than the reverse,
                        // so a null errorMsg reaches notifyPayResultWithCode instead of throwing.
                        // A match reports the failure through notifyPayResultSilently.
                        if (decrypt_string.decrypt(new int[]{41507, 21, 19, 19, 18}).equals(errorMsg)) {
                            SdkController.getInstance().notifyPayResultSilently(result, false, false);
                        } else {
                            SdkController.getInstance().notifyPayResultWithCode(result, errorMsg, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean success, final String errorMsg, final String extr1, final String extra) {
            String tag = decrypt_string
                    .decrypt(new int[]{12525, 174, 130, 128, 157, 140, 153, 205, 191, 136, 142, 133, 140, 159, 138, 136, 205, 174, 140, 129, 129, 143, 140, 142, 134, 215, 205, 159, 136, 142, 133, 140, 159, 138, 136, 191, 136, 158, 152, 129, 153, 193, 205, 159, 136, 158, 152, 129, 153, 178, 142, 130, 137, 136, 205, 208, 205}) + errorMsg;
            LOG.i(decrypt_string
                    .decrypt(new int[]{27598, 157, 170, 165, 154, 161, 143, 190, 165, 135, 160, 184, 161, 165, 171, 188}), tag);
            // Unlike payResult no OrderResultInfo is built: every branch passes null as the
            // result, so transNo is not passed on.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        SdkController.getInstance().notifyPayResult(null, false);
                    } else {
                        if (decrypt_string.decrypt(new int[]{50395, 237, 235, 235, 234}).equals(errorMsg)) {
                            SdkController.getInstance().notifyPayResultSilently(null, false, false);
                        } else {
                            SdkController.getInstance().notifyPayResultWithCode(null, errorMsg, false);
                        }
                    }
                }
            });
        }
    };
    /**
     * Registered only on the below-600 path, next to payCallBack, and maps success and errorMsg to
     * SdkController the same way.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean success, final String errorMsg, final String extr1, final String extra) {
            String tag = decrypt_string
                    .decrypt(new int[]{51486, 93, 113, 115, 110, 127, 106, 62, 77, 119, 121, 112, 114, 123, 62, 78, 127, 103, 62, 93, 127, 114, 114, 124, 127, 125, 117, 36, 62, 110, 127, 103, 76, 123, 109, 107, 114, 106, 50, 62, 106, 62, 35, 62}) + transNo
                    + decrypt_string.decrypt(new int[]{27611, 247, 251, 169, 190, 168, 174, 183, 175, 132, 184, 180, 191, 190, 251, 230, 251}) + errorMsg;
            LOG.i(decrypt_string
                    .decrypt(new int[]{63010, 113, 70, 73, 118, 77, 99, 82, 73, 107, 76, 84, 77, 73, 71, 80}), tag);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo result = new OrderResultInfo.Builder()
                            .transNo(transNo).build();
                    if (success) {
                        SdkController.getInstance().notifyPayResult(result, false);
                    } else {
                        if (decrypt_string.decrypt(new int[]{1629, 107, 109, 109, 108}).equals(errorMsg)) {
                            SdkController.getInstance().notifyPayResultSilently(result, false, false);
                        } else {
                            SdkController.getInstance().notifyPayResultWithCode(result, errorMsg, false);
                        }
                    }
                }
            });
        }
    };
    /**
     * Bound to the main looper in the constructor. The stubs above are created earlier, as field
     * initializers, but read this field only when a callback runs.
     */
    private Handler mainHandler;

    public RemoteServiceClient(Context context, String appKey, int clientVersion,
            int sdkVersion, DownloadEventListener eventListener) {
        super(context, appKey, clientVersion, eventListener);
        this.sdkVersion = sdkVersion;
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Threshold 620, unlike the 600 that picks the registration path in onServiceConnected.
     */
    public boolean isLegacySdk() {
        return sdkVersion < 620;
    }

    /**
     * Builds an explicit intent with action, package and component, and binds with
     * BIND_AUTO_CREATE so the service is created if it is not running. The return value only says
     * whether the bind request was accepted; the proxy arrives later in onServiceConnected.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(decrypt_string
                .decrypt(new int[]{12287, 156, 144, 146, 209, 137, 150, 137, 144, 209, 143, 147, 138, 152, 150, 145, 209, 158, 150, 155, 147, 209, 140, 154, 141, 137, 150, 156, 154}));
        String pluginPkg = decrypt_string
                .decrypt(new int[]{4743, 228, 232, 234, 169, 241, 238, 241, 232, 169, 244, 227, 236, 247, 235, 242, 224, 238, 233});
        intent.setPackage(pluginPkg);
        intent.setComponent(new ComponentName(pluginPkg, decrypt_string
                .decrypt(new int[]{19496, 75, 71, 69, 6, 94, 65, 94, 71, 6, 88, 68, 93, 79, 65, 70, 6, 73, 65, 76, 68, 6, 100, 71, 79, 65, 70, 105, 75, 75, 97, 70, 78, 71, 123, 77, 90, 94, 65, 75, 77})));
        return context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    decrypt_string
                            .decrypt(new int[]{20481, 98, 110, 108, 47, 119, 104, 119, 110, 47, 114, 101, 106, 113, 109, 116, 102, 104, 111}),
                    decrypt_string
                            .decrypt(new int[]{1603, 32, 44, 46, 109, 53, 42, 53, 44, 109, 48, 39, 40, 51, 47, 54, 36, 42, 45, 109, 32, 44, 49, 38, 109, 32, 44, 46, 51, 54, 45, 32, 55, 42, 44, 45, 48, 109, 34, 32, 55, 42, 53, 42, 55, 58, 109, 19, 54, 47, 47, 2, 32, 55, 42, 53, 42, 55, 58})));
            // Required because context need not be an Activity, and starting an activity from a
            // non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Set only after startActivity returns; if it throws, the flag stays false and the
            // next reconnect() tries the activity again.
            activityStarted = true;
        } catch (Exception exc) {
            LOG.e(decrypt_string
                    .decrypt(new int[]{45707, 216, 239, 224, 223, 228, 202, 251, 224, 194, 229, 253, 228, 224, 238, 249}),
                    decrypt_string
                            .decrypt(new int[]{2115, 34, 45, 55, 42, 19, 54, 47, 47, 22, 51, 99, 42, 48, 99, 37, 34, 42, 47, 38, 39}));
        }
    }

    /**
     * Retries the bind synchronously, with no delay between attempts. retryCount is raised before
     * each bind, so from 0 there are at most three binds. If the binds at counts 1, 2 and 3 all
     * fail, the counter and activityStarted are reset and the listener gets onStateChanged(3). The
     * plugin activity starts at most once per cycle because activityStarted stays true until the
     * cycle ends.
     */
    private void reconnect() {
        if (!activityStarted) {
            startPluginActivity();
        }
        retryCount++;
        boolean bResult = bindPluginService();
        // Acceptance ends the cycle and resets both fields even though onServiceConnected has not
        // run yet.
        if (bResult) {
            retryCount = 0;
            activityStarted = false;
        } else {
            if (retryCount < 3) {
                reconnect();
            } else {
                retryCount = 0;
                activityStarted = false;
                if (eventListener != null) {
                    eventListener.onStateChanged(3);
                }
            }
        }
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // 非vivo设备先启动一次插件进程的前台activity
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        // 延时绑定插件服务
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindPluginService();
                String tag = decrypt_string
                        .decrypt(new int[]{21022, 119, 112, 119, 106, 87, 112, 104, 113, 117, 123, 108, 50, 62, 115, 95, 110, 117, 72, 123, 108, 109, 119, 113, 112, 62, 35, 62}) + sdkVersion
                        + decrypt_string.decrypt(new int[]{32025, 53, 57, 107, 124, 106, 108, 117, 109, 36}) + result;
                LOG.i(decrypt_string
                        .decrypt(new int[]{11454, 237, 218, 213, 234, 209, 255, 206, 213, 247, 208, 200, 209, 213, 219, 204}), tag);
                // 绑定失败时重试
                if (!result && retryCount < 3) {
                    reconnect();
                }
            }
        }, 100);

    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Null before the first connection and after a disconnect; set even when registration then
     * fails.
     */
    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    /**
     * Same threshold as the registration choice in onServiceConnected.
     */
    public boolean isBelow600() {
        return sdkVersion < 600;
    }

    public void sendCommand(BaseCommand command) {
        LOG.i(decrypt_string
                .decrypt(new int[]{52754, 65, 118, 121, 70, 125, 83, 98, 121, 91, 124, 100, 125, 121, 119, 96}), decrypt_string
                .decrypt(new int[]{9524, 70, 81, 87, 91, 90, 90, 81, 87, 64, 20, 70, 81, 89, 91, 64, 81, 20, 71, 81, 70, 66, 81, 70, 26, 26, 20, 87, 91, 89, 89, 85, 90, 80, 20, 9, 20}) + command);
        // Only one command is held: a second call before a reconnection replaces the first. It is
        // not sent here; onServiceConnected sends it on the replay branch.
        pendingCommand = command;

        // Starts a bind cycle, which may start the plugin activity if the current cycle has not
        // already done so.
        reconnect();
    }

    public void updateSdkVersion(int sdkVersion) {
        try {
            // The argument is stored in clientVersion, and registerClient is called again with
            // that value.
            this.clientVersion = sdkVersion;
            // When executeService is null, before connecting or after a disconnect, this call
            // throws and the catch only logs it; clientVersion keeps the new value and the next
            // connection registers with it.
            executeService.registerClient(clientCallback, context.getPackageName(), appKey,clientVersion,4870);
        }catch (Exception exc) {
            String tag = decrypt_string
                    .decrypt(new int[]{42770, 87, 106, 113, 119, 98, 102, 123, 125, 124, 62, 50, 119, 50, 47, 50}) + exc;
            LOG.e(decrypt_string
                    .decrypt(new int[]{12385, 50, 5, 10, 53, 14, 32, 17, 10, 40, 15, 23, 14, 10, 4, 19}), tag);
        }
    }

}
