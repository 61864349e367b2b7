package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current network type and the listeners told of network changes. Types: 0 none, 1 wifi,
 * 2 mobile, 3 other.
 */
public class NetworkUtils {
    private static final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface NetworkChangeListener {
        void onNetworkChanged(Context context, Intent intent, int netType);
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            }
            return 3;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    public static void registerNetworkListener(NetworkChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterNetworkListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The last activity is gone: nobody is left to tell of network changes.
     */
    public static void onAppExit() {
        listeners.clear();
    }
}
