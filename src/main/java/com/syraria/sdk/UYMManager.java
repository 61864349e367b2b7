package com.syraria.sdk;

import android.content.Context;

import com.syraria.NetworkScanner;

/**
 * The SDK's switches. Each call keeps the application context for the SDK's stores and records
 * whether that collection is enabled.
 */
public class UYMManager {

    public static volatile boolean ym3Enabled = true;
    public static volatile boolean ym4Enabled = true;

    public static void enableYm3(Context context, boolean enable) {
        setContext(context);
        ym3Enabled = enable;
    }

    public static void enableYm4(Context context, boolean enable) {
        setContext(context);
        ym4Enabled = enable;
    }

    private static void setContext(Context context) {
        if (context != null && NetworkScanner.appContext == null) {
            NetworkScanner.appContext = context.getApplicationContext();
        }
    }
}
