package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ad.model.ScreenMetrics;
import com.vivo.mobilead.util.ClientInfoUtil;

/**
 * The device's screen size for ad requests, read once and then kept (the screen does not change
 * while the app runs).
 */
public class ScreenInfoManager {
    private static final ScreenInfoManager instance = new ScreenInfoManager();
    private volatile ScreenMetrics metrics;

    private ScreenInfoManager() {
    }

    public static ScreenInfoManager getInstance() {
        return instance;
    }

    public ScreenMetrics getScreenMetrics(Context context) {
        if (metrics == null && context != null) {
            metrics = new ScreenMetrics(ClientInfoUtil.getScreenWidth(context), ClientInfoUtil.getScreenHeight(context));
        }
        return metrics;
    }
}
