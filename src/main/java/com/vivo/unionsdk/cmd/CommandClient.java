package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.callback.ServiceReplyCallback;
import com.vivo.unionsdk.service.DownloadCallback;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.utils.LOG;

/**
 * The command channel to the service app: commands go out through the session's bound service
 * (or wait in the session for the next connection), and commands coming back go to the Callback
 * registered for their number.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    static final int SDK_VERSION = 4870;
    private static final CommandClient INSTANCE = new CommandClient();
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private DownloadCallback invoker;
    private boolean repliesHandled;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    /** Also makes, once, the handlers of the service app's answers. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        synchronized (this) {
            if (!repliesHandled) {
                repliesHandled = true;
                new ResultCallback();
                new PayCallback();
                for (int commandNo : ServiceReplyCallback.COMMANDS) {
                    new ServiceReplyCallback(commandNo);
                }
            }
        }
    }

    /** The session commands go through from now on. */
    public void onInvokerChanged(DownloadCallback invoker) {
        this.invoker = invoker;
    }

    synchronized void register(Callback callback) {
        callbacks.put(callback.getCommandNo(), callback);
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof RemoteServiceClient ? ((RemoteServiceClient) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = service();
        try {
            if (service != null) {
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
            } else if (invoker instanceof RemoteServiceClient) {
                ((RemoteServiceClient) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no service session, dropped " + command);
            }
        } catch (Exception e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    /** Whether the service app supports the ability; false without a bound service. */
    public boolean checkApkAbility(String abilityUrl) {
        ExecuteServiceAIDL service = service();
        try {
            return service != null && service.checkApkAbility(abilityUrl, null, null);
        } catch (Exception e) {
            LOG.e(TAG, "checkApkAbility failed", e);
            return false;
        }
    }

    public void onReceiveServerCommand(int commandNo, String json, boolean isAppAlive) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(commandNo);
        }
        if (callback == null) {
            LOG.w(TAG, "no handler for command " + commandNo);
            return;
        }
        callback.exec(context, json, isAppAlive);
    }
}
