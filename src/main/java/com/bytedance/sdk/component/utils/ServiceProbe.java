package com.bytedance.sdk.component.utils;

import android.content.Context;

import com.bytedance.sdk.component.client.NetworkClient;
import com.bytedance.sdk.component.netutil.NetworkUtils;

/**
 * A probe of the SDK's network service (of the kind given, 1 for the fetchers' one): it starts when there is a network client and
 * the device is connected, and then counts as ready, which its listener is told as soon as it is
 * set. A released probe tells nothing.
 */
public class ServiceProbe {

    /** Told once the probed service is ready. */
    public interface Listener {
        void onReady();
    }

    private final Context context;
    private final NetworkClient client;
    private volatile boolean started;

    public ServiceProbe(Context context, int type, NetworkClient client) {
        this.context = context;
        this.client = client;
    }

    /** False when there is no context, no client or no connection. */
    public boolean start() {
        started = context != null && client != null && NetworkUtils.isNetworkConnected(context);
        return started;
    }

    public void setListener(Listener listener) {
        if (started && listener != null) {
            listener.onReady();
        }
    }

    public void release() {
        started = false;
    }
}
