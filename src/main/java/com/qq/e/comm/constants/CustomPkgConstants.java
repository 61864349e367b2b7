package com.qq.e.comm.constants;

/**
 * Overrides for a repackaged SDK build: component names and the asset plugin's XOR key. This
 * build names its own download service (the one in the app's manifest); every other getter gives
 * null, so the callers use their built-in names and copy the asset unchanged.
 */
public class CustomPkgConstants {

    private CustomPkgConstants() {
    }

    public static String getADActivityName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    public static String getDownLoadServiceName() {
        return com.qq.e.comm.DownloadHostService.class.getName();
    }

    public static String getAssetPluginXorKey() {
        return null;
    }
}
