package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Logs which client the loader picked: type 0 the bundled one, 1 the plugin's, 2 a plugin that
 * failed validation.
 */
public class PluginLoadReporter {

    public static void report(Context context, int type, String pluginName, int count) {
        LOG.i("PluginLoadReporter", "client type " + type + " plugin " + pluginName + " x" + count);
    }
}
