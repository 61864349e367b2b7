package com.vivo.mobilead.f.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.IdProviderFactory;

/**
 * Reads the OAID from the device maker's id service (IdProviderFactory picks the reader by
 * manufacturer and waits a short time for it) and reports it to the callback. A maker without a
 * reader gives the factory's fallback answer, which is reported as a failed read.
 */
public final class IdRegistrar {
    private IdRegistrar() {
    }

    public static void register(Context context, IdCallback callback) {
        if (callback == null) {
            return;
        }
        String id = new IdProviderFactory(context).getId();
        // a factory without a reader answers its fallback at once
        if (TextUtils.isEmpty(id) || id.equals(new IdProviderFactory().getId())) {
            DebugLogger.log("no OAID read for " + Build.MANUFACTURER);
            callback.onFailure(new IllegalStateException("no OAID read for " + Build.MANUFACTURER));
        } else {
            callback.onSuccess(id);
        }
    }
}
