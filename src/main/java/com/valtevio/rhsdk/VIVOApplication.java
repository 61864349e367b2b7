/*
 * Application-level listener that, when the proxied Application is created, logs and passes
 * YDSDK's SDKParams to VIVOSDK.parseSDKParams. The attach, configuration-change and terminate
 * hooks do nothing.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;

/**
 * Application 接口对接类。
 */
public class VIVOApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        Log.d(decrypt_string.decrypt(new int[]{18883, 154, 135, 144, 135, 136}), decrypt_string.decrypt(new int[]{27475, 5, 26, 5, 28, 18, 35, 35, 63, 58, 48, 50, 39, 58, 60, 61, 115, 126, 126, 109, 115, 60, 61, 3, 33, 60, 43, 42, 16, 33, 54, 50, 39, 54}));
        //在onCreate中解析VIVOSDK参数
        VIVOSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {}

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onProxyTerminate() {}
}
