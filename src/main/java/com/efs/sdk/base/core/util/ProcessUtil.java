package com.efs.sdk.base.core.util;

import android.app.Application;
import android.os.Build;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getCurrentProcessName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
}
