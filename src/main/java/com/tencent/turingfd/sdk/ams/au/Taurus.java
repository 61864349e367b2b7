package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

// Tamper checks.
public class Taurus {

    // A debugger is attached.
    public static boolean checkSystem() {
        return Debug.isDebuggerConnected();
    }

    // The app runs as debuggable.
    public static boolean checkContext(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
