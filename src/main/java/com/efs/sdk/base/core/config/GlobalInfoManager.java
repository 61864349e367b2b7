package com.efs.sdk.base.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.efs.sdk.base.core.controller.ControllerCenter;

/** Device state the send loop and the flow limit read. */
public final class GlobalInfoManager {
    private static final GlobalInfoManager INSTANCE = new GlobalInfoManager();

    private GlobalInfoManager() {
    }

    public static GlobalInfoManager getInstance() {
        return INSTANCE;
    }

    /** "wifi", "mobile" or another network type name, "none" without a connection. */
    public String getNetStatus() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ControllerCenter.getGlobalEnvStruct().mAppContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable e) {
            return "none";
        }
    }
}
