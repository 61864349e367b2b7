package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import android.content.Context;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.BundleCallbackDispatcher;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.CallbackBroadcaster;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.MediaCallbackManager;

/**
 * Hands out the main process's callback services by type: 3 download events
 * (MediaCallbackManager), 4 one-shot callbacks (CallbackBroadcaster), 5 bundle requests
 * (BundleCallbackDispatcher). The SDK runs in the main process only (MultiProcessUtils), so each
 * type is answered with the local service itself; a type without a service here gives null.
 */
public final class RemoteServiceProvider {
    private static volatile RemoteServiceProvider instance;

    private RemoteServiceProvider() {
    }

    public static RemoteServiceProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteServiceProvider.class) {
                if (instance == null) {
                    instance = new RemoteServiceProvider();
                }
            }
        }
        return instance;
    }

    public IBinder getBinder(int type) {
        switch (type) {
            case 3:
                return MediaCallbackManager.getInstance();
            case 4:
                return CallbackBroadcaster.getInstance();
            case 5:
                return BundleCallbackDispatcher.getInstance();
            default:
                return null;
        }
    }
}
