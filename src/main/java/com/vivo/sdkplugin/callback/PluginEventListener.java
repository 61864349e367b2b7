package com.vivo.sdkplugin.callback;

/**
 * Told the service's answer code to an account request sent for the plugin (0 = accepted).
 */
public interface PluginEventListener {
    void onEvent(int code);
}
