package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy created by YDSDK from a class name in the manifest meta-data.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
