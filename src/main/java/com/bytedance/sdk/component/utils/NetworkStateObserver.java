package com.bytedance.sdk.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.sdk.component.netutil.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One connectivity receiver for the whole SDK: on each connectivity broadcast every registered
 * listener learns whether a network is connected and the new type code of
 * NetworkUtils.getNetworkType (0 none, 2 2G, 3 3G, 4 Wi-Fi, 5 4G, 1 other).
 */
public final class NetworkStateObserver {

    public interface Listener {
        void onNetworkChanged(Context context, Intent intent, boolean connected, int networkType);
    }

    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    private NetworkStateObserver() {
    }

    /** Adds listener; the receiver is registered on the application context with the first one. */
    public static synchronized void register(Listener listener, Context context) {
        if (listener == null || context == null) {
            return;
        }
        LISTENERS.addIfAbsent(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    boolean connected = NetworkUtils.isNetworkConnected(ctx);
                    int type = NetworkUtils.getNetworkType(ctx);
                    for (Listener each : LISTENERS) {
                        each.onNetworkChanged(ctx, intent, connected, type);
                    }
                }
            };
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }
}
