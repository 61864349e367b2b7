package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

public class ContextInfo {
    // How long the last collect took, in milliseconds.
    public static volatile long lastDuration;

    // Package, data directory and target SDK of the app.
    public static String collect(Context context) {
        long start = System.currentTimeMillis();
        String info = context.getPackageName() + "," + context.getApplicationInfo().dataDir + ","
                + context.getApplicationInfo().targetSdkVersion;
        lastDuration = System.currentTimeMillis() - start;
        return info;
    }
}
