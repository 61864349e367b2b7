package com.tencent.turingfd.sdk.ams.au;

import android.os.Build;

public class Identifiers {

    // Build identifiers of the device.
    public static String read() {
        return Build.ID + "," + Build.DISPLAY + "," + Build.HARDWARE;
    }
}
