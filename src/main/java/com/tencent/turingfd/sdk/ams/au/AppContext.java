package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

// The application context the module works with; read and written under the class monitor.
public class AppContext {
    public static Context context;
}
