package com.tencent.turingfd.sdk.ams.au;

import android.Manifest;
import android.content.Context;

// The network gate: requests go out only with the INTERNET permission.
public class Orion {

    public static boolean isAllowed(Context context) {
        return Scorpius.checkPermission(context, Manifest.permission.INTERNET) == 0;
    }

    // 1 when allowed, 0 when not.
    public static byte getState(Context context) {
        return (byte) (isAllowed(context) ? 1 : 0);
    }
}
