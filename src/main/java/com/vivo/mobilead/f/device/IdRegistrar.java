package com.vivo.mobilead.f.device;

import android.content.Context;
import android.os.Build;

/**
 * Reads the OAID from the device vendor's id service and reports it to the callback. The vendors'
 * services (bound through the oaid aidl interfaces) are not named anywhere in the project, so no
 * service can be bound: the callback is told the read failed.
 */
public final class IdRegistrar {
    private IdRegistrar() {
    }

    public static void register(Context context, IdCallback callback) {
        if (callback == null) {
            return;
        }
        DebugLogger.log("no OAID service known for " + Build.MANUFACTURER);
        callback.onFailure(new UnsupportedOperationException("no OAID service known for " + Build.MANUFACTURER));
    }
}
