package com.vivo.mobilead.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.bridge.HostInterface;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.Map;

/**
 * What a loader asks of the place the SDK runs in: whether it runs outside the app's main process,
 * the plugin host, and extra request values.
 */
public class AdViewBuilder {

    /** True when this process isn't the app's main process (named after the package). */
    public static boolean useMultiProcess() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        return !context.getPackageName().equals(Application.getProcessName());
    }

    /** The bundled SDK runs without a plugin host. */
    public static HostInterface getHostInterface() {
        return null;
    }

    /** No extra request values are configured. */
    public static Map<String, String> getRequestExtra() {
        return null;
    }
}
