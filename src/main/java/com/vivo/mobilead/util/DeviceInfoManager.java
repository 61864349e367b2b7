package com.vivo.mobilead.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Facts about the device the ad requests carry: the browser user agent, and whether the app may
 * read the phone state (needed before a hardware id is sent).
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    private volatile String userAgent;

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        if (userAgent == null) {
            Context context = VivoAdHelper.from().getContext();
            try {
                userAgent = context == null ? System.getProperty("http.agent") : WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }

    public boolean isPermissionGranted() {
        Context context = VivoAdHelper.from().getContext();
        return context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
