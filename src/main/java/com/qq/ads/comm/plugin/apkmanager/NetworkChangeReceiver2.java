package com.qq.ads.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.ads.comm.plugin.util.NetworkUtils;

/**
 * Hears the connectivity broadcasts the download service registers it for and tells the service
 * whether the device is now connected or not.
 */
public class NetworkChangeReceiver2 extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    private final NetworkChangeListener listener;

    public NetworkChangeReceiver2(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkConnected()) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }
}
