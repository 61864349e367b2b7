package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether WeChat can take the ad's jumps to a mini program (its open API): WeChat must be
 * installed on the device. The answer is the same for every app id, so one instance serves all.
 */
public class WxApiManager {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static volatile WxApiManager instance;
    private final Context context;

    private WxApiManager(Context context) {
        this.context = context;
    }

    public static WxApiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WxApiManager.class) {
                if (instance == null) {
                    instance = new WxApiManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isSupportOpenApi(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
