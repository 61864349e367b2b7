package com.qq.e.comm.managers.status;

/**
 * Versions of the host SDK and of the plugin built into it. The plugin is compiled into the app
 * rather than shipped as an asset archive, so no built-in plugin version is declared (0).
 */
public class SDKStatus {

    private static final String SDK_VERSION = "5.0.0";
    private static final int BUILD_IN_PLUGIN_VERSION = 0;

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static int getBuildInPluginVersion() {
        return BUILD_IN_PLUGIN_VERSION;
    }

    /**
     * The version of the plugin in use: the compiled-in one.
     */
    public static int getPluginVersion() {
        return BUILD_IN_PLUGIN_VERSION;
    }
}
